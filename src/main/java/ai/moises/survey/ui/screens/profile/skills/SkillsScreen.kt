/*
 * Renders the skill selection screen: a list of skill cards from the view model, a modal sheet for
 * choosing a level, a snackbar for errors and a save button. The first skill appears as a compact
 * card wired to onListenerOnlyClicked. Every other skill opens the level sheet, after
 * setSheetSkill stores it in the model's state. The sheet needs both the local flag and a non-null
 * state.sheetSkill before it shows. Leaving the screen through the back press or the icon depends
 * on hasSkills, while leaving after saving is handed to the model.
 */
package ai.moises.survey.ui.screens.profile.skills

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.ui.composables.DefaultButton
import ai.moises.survey.ui.composables.SkillCard
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.items
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.dropUnlessResumed
import kotlin.collections.drop
import kotlin.collections.first

/**
 * This composable function represents the main screen for selecting and managing user skills.
 * It handles the UI interactions, displays information, and coordinates with the ViewModel
 * to manage the state of the screen.
 *
 * @param hasSkills Whether the user already has skills; only then can the screen be left
 * through the back action or the navigation icon.
 *
 * @param model The ViewModel responsible for managing the state and logic of the SkillsScreen.
 * It is injected using the `hiltViewModel()` function, which automatically provides an
 * instance of the ViewModel. You can optionally pass a different ViewModel instance if
 * you have a specific use case.
 *
 * @param navigateBack A callback function that is triggered when the user navigates back
 * from the SkillsScreen.
 *
 * @see SkillsViewModel
 * @see hiltViewModel
 * @see Scaffold
 * @see ModalBottomSheet
 * @see LazyColumn
 * @see SkillCard
 * @see SkillLevelSheet
 * @see SnackbarHost
 */
@Composable
fun SkillsScreen(
    hasSkills: Boolean,
    model: SkillsViewModel = hiltViewModel(),
    navigateBack: () -> Unit
) {
    // Read again on each recomposition; sheetSkill, hasError and errorMessage drive the sheet and
    // the snackbar below.
    val state = model.state
    val snackbarHostState = remember { SnackbarHostState() }
    val allSkills = model.allSkills

    // With skipPartiallyExpanded set to true, the sheet opens fully instead of stopping at a
    // half-height position.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This is a local UI flag, kept apart from the model's sheetSkill; plain remember keeps it
    // across recompositions but not across configuration changes.
    var showSkillLevelSheet by remember { mutableStateOf(false) }

    // The lambda is keyed on hasSkills and navigateBack, so it is rebuilt when either changes;
    // without the keys the handler would keep reading the first hasSkills value.
    val onBack = remember(hasSkills, navigateBack) {
        {
            // When hasSkills is false the back press is taken and nothing happens, so the user
            // stays on this screen.
            if (hasSkills) {
                navigateBack()
            }
        }
    }

    // BackHandler is enabled by default, so it intercepts system back even when hasSkills is
    // false, and that is what blocks leaving.
    BackHandler(onBack = onBack)

    // A true flag with a null sheetSkill draws nothing. Dismissing the sheet clears only the flag,
    // and the model's sheetSkill is left as it was.
    if (showSkillLevelSheet && state.sheetSkill != null) {
        ModalBottomSheet(
            onDismissRequest = { showSkillLevelSheet = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = ScalaTheme.colors.backgroundAlpha.copy(alpha = 1f),
            dragHandle = {},
            content = {
                SkillLevelSheet(
                    skill = state.sheetSkill,
                    onLevelClicked = model::onSheetLevelClicked
                )
            }
        )
    }

    // The effect restarts only when the message text changes, so the same message arriving twice
    // in a row does not start a second snackbar.
    LaunchedEffect(state.errorMessage) {
        if (state.hasError && state.errorMessage != null) {
            // showSnackbar suspends until the snackbar goes away, or until a new errorMessage
            // cancels this effect.
            snackbarHostState.showSnackbar(state.errorMessage!!)
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.skills),
                        style = ScalaTheme.typography.textBold16
                    )
                },
                navigationIcon = {
                    if (hasSkills) {
                        // dropUnlessResumed ignores clicks made while the lifecycle is not
                        // RESUMED, such as clicks during a navigation transition.
                        IconButton(
                            modifier = Modifier.padding(start = 16.dp),
                            onClick = dropUnlessResumed { navigateBack() },
                            content = {
                                Icon(
                                    painter = painterResource(id = R.drawable.ico_back),
                                    contentDescription = null,
                                    tint = ScalaTheme.colors.text01
                                )
                            }
                        )
                    }
                },
                windowInsets = WindowInsets(top = 24.dp),
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = ScalaTheme.colors.background01)
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = ScalaTheme.colors.background01
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding() + 15.dp)
        ) {
            Text(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = ScalaTheme.typography.text16,
                color = ScalaTheme.colors.text01,
                text = stringResource(id = R.string.tell_musical_skills)
            )
            // This check also guards first() below, which would throw on an empty list. With no
            // skills, the button box sits directly under the heading.
            if (allSkills.isNotEmpty()) {
                // weight(1f) gives the list all the remaining height, which pushes the button box
                // to the bottom of the column.
                LazyColumn(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Only the first skill gets the compact card and the listener-only handler; it
                    // never opens the level sheet.
                    item {
                        SkillCard(
                            modifier = Modifier.clickable(onClick = model::onListenerOnlyClicked),
                            skill = model.allSkills.first(),
                            isCompact = true
                        )
                    }
                    // drop(1) skips the card already shown above, so a list with exactly one skill
                    // produces no items here.
                    items(model.allSkills.drop(1)) { skill ->
                        val onClick = remember(model, skill) {
                            {
                                // Both state writes finish before the next recomposition, so the
                                // sheet opens already showing this skill.
                                model.setSheetSkill(skill)
                                showSkillLevelSheet = true
                            }
                        }

                        SkillCard(
                            modifier = Modifier.clickable(onClick = onClick),
                            skill = skill
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ScalaTheme.colors.background02,
                        shape = RoundedCornerShape(
                            topStart = 24.dp,
                            topEnd = 24.dp
                        )
                    )
                    .padding(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // For example, if every skill has a null level, the button is disabled and shows
                // the select-a-skill label; one non-null level switches it to done.
                val enabled = model.allSkills.any { it.level != null }

                // The click hands navigateBack to saveUserSkills, so whether and when the screen
                // closes after saving is up to the model; dropUnlessResumed also ignores clicks
                // made while the screen is not resumed.
                DefaultButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = if (enabled) {
                        stringResource(R.string.done)
                    } else {
                        stringResource(R.string.select_a_skill)
                    },
                    onClick = dropUnlessResumed { model.saveUserSkills(navigateBack) },
                    enabled = enabled
                )
            }
        }
    }
}
