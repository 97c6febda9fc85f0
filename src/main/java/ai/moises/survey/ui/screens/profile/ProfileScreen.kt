/*
 * Builds the profile screen as Jetpack Compose UI, stacking account, statistics, settings,
 * organization and skill sections in one vertically scrolling column. ProfileScreen owns the
 * screen-level state: it collects skills and orgs from the view model and keeps two local flags
 * that open the delete-account dialog and the org-info bottom sheet. The smaller section
 * composables hold almost no state and report taps back through callbacks. Navigation only happens
 * through the lambdas passed in, so the caller decides what each route means.
 */
package ai.moises.survey.ui.screens.profile

import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.component.ScalaSwitch
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.domain.model.Org
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.ui.composables.SkillCard
import ai.moises.survey.ui.util.formatRoundingSeconds
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.dropUnlessResumed
import kotlinx.coroutines.launch

/**
 * Entry composable; the view model defaults to a Hilt-provided instance, and the four navigation
 * lambdas are the screen's only way to leave.
 */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel = hiltViewModel(),
    navigateBack: (fallbackRoute: String?) -> Unit,
    navigateToLogin: () -> Unit,
    navigateToSkills: () -> Unit,
    navigateToStatistics: () -> Unit,
) {
    // Read directly on each recomposition rather than collected, so every field below is whatever
    // the view model holds at that moment.
    val state = viewModel.state
    // Coroutine scope tied to this composition, used to launch logout and handed to the dialog and
    // sheet helpers.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Both flows start as empty lists, so the org and skill sections render empty until the first
    // emission arrives.
    val userSkills by viewModel.userSkills.collectAsState(initial = emptyList())
    val userOrgs by viewModel.userOrgs.collectAsState(initial = emptyList())

    // The sheet state is remembered even while the sheet is hidden, so it exists as soon as the
    // sheet is first composed.
    val sheetState = rememberModalBottomSheetState()
    // The MutableState holder is kept alongside the delegated var so the holder itself can be
    // passed to helpers that need to read and write the same flag.
    val showOrgInfoSheetState = remember { mutableStateOf(false) }
    var showOrgInfoSheet by showOrgInfoSheetState

    val showDeleteAccountDialogState = remember { mutableStateOf(false) }
    var showDeleteAccountDialog by showDeleteAccountDialogState

    // A system back press calls navigateBack with a null fallback route.
    BackHandler { navigateBack(null) }

    // The dialog exists only while the flag is true; dismissing outside or pressing Cancel clears
    // it.
    if (showDeleteAccountDialog) {
        // The confirm button gets the dialog's state holder, scope and login navigation, so
        // closing and navigating are handled by the callee.
        AlertDialog(
            onDismissRequest = { showDeleteAccountDialog = false },
            confirmButton = {
                ProfileDeleteAccountButton(scope, viewModel, navigateToLogin, showDeleteAccountDialogState)
            },
            dismissButton = {
                Button(
                    onClick = {
                        showDeleteAccountDialog = false
                    }
                ) {
                    Text(text = stringResource(R.string.cancel))
                }
            },
            title = {
                Text(text = "Delete account")
            },
            text = {
                Text(text = "Your account and your answers will be deleted.")
            },
        )
    }
    if (showOrgInfoSheet) {
        // An empty dragHandle removes the handle, and the alpha is forced to 1 so the sheet is
        // opaque whatever alpha the theme color carries.
        ModalBottomSheet(
            onDismissRequest = {
                showOrgInfoSheet = false
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = ScalaTheme.colors.backgroundAlpha.copy(alpha = 1f),
            dragHandle = {},
        ) {
            ProfileSheetContent(state, scope, sheetState, navigateBack, showOrgInfoSheetState)
        }
    }

    // Keyed on the message, so the effect restarts only when the text changes; the same error
    // shown twice in a row does not show a second snackbar.
    LaunchedEffect(state.errorMessage) {
        // A snackbar appears only when hasError is set and the message is non-null; showSnackbar
        // suspends, and a new key cancels the running effect.
        state.errorMessage
            .takeIf { state.hasError && it !== null }
            ?.also { snackbarHostState.showSnackbar(message = it) }
    }

    // Only the top scaffold padding is applied; the bottom is covered by the 56dp spacer at the
    // end of the column.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(text = stringResource(R.string.profile), color = ScalaTheme.colors.text03, style = ScalaTheme.typography.display20)
                },
                navigationIcon = {
                    ProfileBackButton(navigateBack)
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = ScalaTheme.colors.background01,
                ),
                windowInsets = WindowInsets(top = 24.dp)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = ScalaTheme.colors.background01,
    ) { scaffoldPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = scaffoldPadding.calculateTopPadding())
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // The logout lambda is wrapped in dropUnlessResumed, so it runs only while the
            // lifecycle is resumed, which stops repeated taps during navigation.
            Account(
                onLogout = dropUnlessResumed {
                    scope.launch { logoutAndNavigate(viewModel, navigateToLogin) }
                },
                userEmail = state.userEmail
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            // Null time stays null here, which Statistics treats as still loading.
            val formattedStatistics: String? = state.timeThisMonth?.formatRoundingSeconds()
            Statistics(
                timeThisMonth = formattedStatistics,
                onClick = { navigateToStatistics() },
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            Settings(
                needsConfirmation = state.needsConfirmation,
                onToggleConfirmation = sendConfirmationSetter(viewModel),
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            // A tap stores the chosen org on the view model first, then raises the flag that
            // composes the sheet.
            OrgsList(
                userOrgs = userOrgs,
                onOrgClicked = {
                    viewModel.setSheetOrg(it)
                    showOrgInfoSheet = true
                }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            SkillsList(
                userSkills = userSkills,
                onEdit = { navigateToSkills() }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            // This only opens the confirmation dialog; nothing is deleted until the dialog's
            // confirm button acts.
            DeleteButton(onClick = { showDeleteAccountDialog = true })
            Spacer(modifier = Modifier.height(56.dp))
        }
    }
}

/**
 * Shows the "Account" header with a logout button and the user's email below it.
 */
@Composable
fun Account(
    onLogout: () -> Unit,
    userEmail: String,
) {
    Column(
        modifier = Modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.account),
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.display20,
            )
            // The handler passed in is wrapped again in dropUnlessResumed, so a tap is dropped
            // unless the lifecycle is resumed.
            ScalaButton(
                onClick = dropUnlessResumed { onLogout() },
                style = ScalaTheme.buttonStyle.secondary.ghost.pill.medium,
            ) {
                Text(text = stringResource(R.string.logout))
            }
        }
        Text(
            text = userEmail,
            modifier = Modifier,
            color = ScalaTheme.colors.text00,
            style = ScalaTheme.typography.text16,
        )
    }
}

/**
 * A null timeThisMonth means loading: a spinner is shown and the chevron to the statistics screen
 * is hidden.
 */
@Composable
fun Statistics(
    timeThisMonth: String?,
    onClick: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Statistics",
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.display20,
            )
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The spinner sits beside the text rather than replacing it, so the row keeps its
                // height while loading.
                if (timeThisMonth == null) {
                    CustomSpinner(
                        modifier = Modifier.size(19.dp),
                        color = ScalaTheme.colors.text01,
                    )
                }
                // With a null time this renders " this month" after the spinner; with "2h" it
                // renders "2h this month".
                Text(
                    text = "${timeThisMonth ?: " "} this month",
                    color = ScalaTheme.colors.text01,
                    style = ScalaTheme.typography.text16,
                )
            }
        }
        // The chevron, and so navigation to statistics, appears only once a time value exists.
        timeThisMonth.takeIf { it != null }?.let {
            IconButton(
                onClick = dropUnlessResumed { onClick() },
                modifier = Modifier.size(24.dp)
            ) {
                Icon(imageVector = Icons.Outlined.ChevronRight, contentDescription = "Statistics", tint = ScalaTheme.colors.text03)
            }
        }
    }
}

/**
 * Stateless: the switch shows needsConfirmation, and each toggle passes the new value to the
 * callback without changing anything locally.
 */
@Composable
fun Settings(
    needsConfirmation: Boolean,
    onToggleConfirmation: (confirm: Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Settings",
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display20,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier,
                text = "Enable sending confirmation",
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.text16,
            )
            ScalaSwitch(
                isChecked = needsConfirmation,
                onCheckedChange = onToggleConfirmation
            )
        }
    }
}

/**
 * The collapsed flag is local to this composable, so it resets to collapsed whenever OrgsList
 * leaves and re-enters the composition.
 */
@Composable
fun OrgsList(
    userOrgs: List<Org>,
    onOrgClicked: (Org) -> Unit
) {
    var collapsed: Boolean by remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Your Organizations",
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display20,
        )

        // Only the first five organizations are shown while collapsed
        val orgs = userOrgs.take(if (collapsed) 5 else userOrgs.size)
        // Each org row splits the width evenly between name and slug, and both truncate to one
        // line with an ellipsis.
        orgs.forEach { org ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Only the name text is clickable; tapping the slug does nothing.
                Text(
                    text = org.name,
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            onOrgClicked(org)
                        },
                    color = ScalaTheme.colors.text03,
                    style = ScalaTheme.typography.text16,
                    textAlign = TextAlign.Start,

                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = "@${org.slug}",
                    modifier = Modifier
                        .weight(1f),
                    color = ScalaTheme.colors.text01,
                    style = ScalaTheme.typography.text16,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // With 8 orgs, 5 show while collapsed and the button reveals all 8; with 5 or fewer the
        // button is never shown.
        if (userOrgs.size > 5)
            ScalaButton(
                onClick = { collapsed = !collapsed },
                style = ScalaTheme.buttonStyle.secondary.ghost.pill.medium,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text(text = if (collapsed) "Show More" else "Show Less")
            }
    }
}

/**
 * The header's edit button navigates away; the cards below show only skills that have a level.
 */
@Composable
fun SkillsList(
    userSkills: List<Skill>,
    onEdit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.your_skills),
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.display20,
            )
            ScalaButton(
                onClick = dropUnlessResumed { onEdit() },
                style = ScalaTheme.buttonStyle.secondary.stroke.medium.pill,
            ) {
                Text(text = stringResource(R.string.edit_skills))
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Skills with a null level are skipped entirely, so an empty or all-unleveled list
            // leaves this column blank.
            userSkills
                .filter { it.level != null }
                .forEach {
                    // A skill named exactly "Listener Only" is drawn in compact form; every other
                    // skill uses the full card.
                    SkillCard(
                        skill = it,
                        isCompact = it.name == "Listener Only"
                    )
                }
        }
    }
}

/**
 * Text-style button drawn in the theme's error color; it only reports the tap through onClick.
 */
@Composable
fun DeleteButton(
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The -8dp offset moves the button left inside the full-width box, and the custom content
        // padding sets its touch area.
        TextButton(
            onClick = onClick,
            modifier = Modifier.offset(x = (-8).dp),
            colors = ButtonDefaults.textButtonColors(
                contentColor = ScalaTheme.colors.colorError
            ),
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
        ) {
            Text(text = "Delete account")
        }
    }
}
