/*
 * Shows a user's statistics: a spinner until stats are loaded, then two dropdowns for listing type
 * and period, a horizontally scrolling row of summary cards, and a list of per-batch cards. All
 * data comes from the view model's state. The screen itself holds only a snackbar host and a value
 * naming the open bottom sheet, if any. Tapping a dropdown sets that value, which opens a modal
 * sheet with StatisticsSheetContent; dismissing the sheet clears it. An error message is shown as
 * a snackbar, and then the screen navigates back.
 */
package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.domain.model.UserStats
import ai.moises.survey.ui.composables.BottomSheetDropdown
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.ui.composables.DefaultInfoCard
import ai.moises.survey.ui.composables.StatsBottomSheet
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.formatRoundingSeconds

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch

@Composable
fun StatisticsScreen(
    model: StatisticsViewModel = hiltViewModel(),
    navigateBack: () -> Unit,
) {
    val state = model.state

    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Null means no sheet is open; otherwise it names which sheet to show, LISTING or PERIOD. It
    // is passed to the sheet content along with the sheet state, so the content can read or change
    // it.
    val sheetLayout = remember { mutableStateOf<StatsBottomSheet?>(null) }

    // Keyed on the message, so the effect restarts only when the message changes; the same message
    // arriving twice in a row is not shown again. showSnackbar suspends until the snackbar is
    // dismissed or times out, so navigateBack runs only after the message has been displayed.
    LaunchedEffect(state.errorMessage) {
        if (state.hasError && state.errorMessage != null) {
            snackbarHostState.showSnackbar(state.errorMessage)
            navigateBack()
        }
    }

    // The sheet is composed only while a layout is chosen, and the dismiss callback resets it to
    // null.
    if (sheetLayout.value != null) {
        ModalBottomSheet(
            onDismissRequest = { sheetLayout.value = null },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = ScalaTheme.colors.backgroundAlpha.copy(alpha = 1f),
            dragHandle = StatisticsScreenContents.dragHandle
        ) {
            StatisticsSheetContent(model, scope, sheetState, state, sheetLayout)
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = ScalaTheme.colors.background01
                ),
                title = StatisticsScreenContents.title,
                windowInsets = WindowInsets(top = 24.dp),
                navigationIcon = {
                    StatisticsNavigateBack(navigateBack)
                }
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = ScalaTheme.colors.background01,
    ) { paddings ->
        if (state.loadingStats || state.userStats == null) {
            // Shown while stats are loading or still null, so the content below always sees a
            // non-null userStats.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CustomSpinner(modifier = Modifier.size(24.dp))
            }
            // Ends the content lambda early, so the stats layout is not composed alongside the
            // spinner.
            return@Scaffold
        }

        // Only the Scaffold's top padding is applied, plus 24dp; bottom padding is not used.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddings.calculateTopPadding() + 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // Both dropdowns use weight(1f), so they split the row width equally.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.padding(horizontal = 24.dp),
                verticalAlignment = Alignment.Top
            ) {
                BottomSheetDropdown(
                    title = "Listing type",
                    text = state.listingType.text,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        sheetLayout.value = StatsBottomSheet.LISTING
                    }
                )
                BottomSheetDropdown(
                    title = "Period",
                    text = state.period.text,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        sheetLayout.value = StatsBottomSheet.PERIOD
                    }
                )
            }

            UserInfoCardRow(
                userStats = state.userStats,
            )

            UserDetailsList(
                userStats = state.userStats,
                listingType = state.listingType,
            )
        }
    }
}

@Composable
fun UserInfoCardRow(userStats: UserStats) {
    // The first card has start padding and the last has end padding, instead of padding the row.
    // This keeps a 24dp inset at rest while letting cards scroll to the screen edges.
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.Top
    ) {
        // A null score shows as 0.00. Otherwise it is rounded to two decimals, e.g. 3.456 becomes
        // "3.46", using the default locale's decimal separator.
        DefaultInfoCard(
            topText = "SCORE",
            bottomText = "%.2f".format(userStats.score ?: 0f),
            color = primaryColor,
            modifier = Modifier.padding(start = 24.dp)
        )
        DefaultInfoCard(
            topText = "TOTAL RESPONSES",
            bottomText = "${userStats.totalResponses}",
            color = Color(0xFF2079FF),
        )
        DefaultInfoCard(
            topText = "PLAY TIME",
            bottomText = userStats.totalPlayTime.formatRoundingSeconds(),
            color = Color(0xFF3C6FFF),
        )
        DefaultInfoCard(
            topText = "DAILY AVERAGE PLAY TIME",
            bottomText = userStats.dailyAveragePlayTime.formatRoundingSeconds(),
            color = Color(0xFF5C63FF),
        )
        DefaultInfoCard(
            topText = "MEDIA DURATION ANSWERED",
            bottomText = userStats.mediaDuration.formatRoundingSeconds(),
            color = Color(0xFF7C4EFF),
            modifier = Modifier.padding(end = 24.dp),
        )
    }
}

@Composable
fun UserDetailsList(userStats: UserStats, listingType: ListingType) {
    LazyColumn(
        modifier = Modifier.padding(horizontal = 24.dp)
    ) {
        // One UserStatsCard per batch, each given the selected listing type; an empty batch list
        // shows no rows.
        items(userStats.batchesStats) { batch ->
            UserStatsCard(
                batch = batch,
                listingType = listingType,
            )
        }
    }
}
