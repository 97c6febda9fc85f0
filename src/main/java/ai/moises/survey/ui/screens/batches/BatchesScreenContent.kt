/*
 * Draws the batches screen: a header with logo and profile button, then either a search bar and a
 * pull-to-refresh pager of batch pages, or an empty state, with a full-screen spinner overlay on
 * top. BatchesScreenContent takes every collaborator through its constructor, and its invoke
 * composable reads BatchesState and the view model on each recomposition. Top-level helpers build
 * the lambdas passed to LaunchedEffect, Crossfade and HorizontalPager. Focusing the search bar
 * turns on searching, which swaps the status tabs for filter pills and stops pager swiping.
 * Tapping a tab writes tabIndexDelegate and scrolls pagerState to the same index.
 */
package ai.moises.survey.ui.screens.batches

import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.R
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.ui.composables.SearchBar
import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.dropUnlessResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.moises.survey.domain.model.Batch
import androidx.compose.foundation.pager.PagerScope
import ScalaTab

/**
 * Holds all screen inputs as properties so the caller can build one instance and call it like a
 * composable function; the three MutableState delegates are handed on unchanged to every pager
 * page.
 */
@ExperimentalMaterialApi
internal class BatchesScreenContent(
    private val state: BatchesState,
    private val viewModel: BatchesViewModel,
    private val pullRefreshState: PullRefreshState,
    private val navigateToProfile: () -> Unit,
    private val tabIndexDelegate: MutableIntState,
    private val tabs: List<TabOption>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val refreshing: Boolean,
    private val lazyListState: LazyListState,
    private val navigateToTask: (batchId: String, taskId: String) -> Unit,
    private val navigateToReviewDetails: (reviewId: String) -> Unit,
    private val context: Context,
    private val navigatingDelegate: MutableState<Boolean>,
    private val proceedDelegate: MutableState<() -> Unit>,
    private val showDialogDelegate: MutableState<Boolean>
) {
    /**
     * Being an operator, invoke lets an instance be called as content(), and it recomposes
     * whenever the state objects it reads change.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.music_lab_logo),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp)
                )
                // dropUnlessResumed runs the navigation only while the lifecycle is resumed, so
                // taps made during a screen transition are dropped.
                IconButton(onClick = dropUnlessResumed { navigateToProfile() }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_person),
                        contentDescription = "Profile"
                    )
                }
            }
            Spacer(Modifier.size(24.dp))
            // The search and pager branch needs at least one user batch and no error; otherwise
            // the empty-state branch below is shown, still with pull-to-refresh.
            if (!viewModel.userBatches.isEmpty() && !state.hasError) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // remember keeps one interaction source across recompositions; SearchBar
                    // reports focus into it and collectIsFocusedAsState reads it back.
                    val interactionSource = remember { MutableInteractionSource() }
                    val focusedState = interactionSource.collectIsFocusedAsState()
                    // Keyed on the current focus value, the effect restarts each time focus
                    // changes; gaining focus while not searching turns searching on, while losing
                    // focus leaves it as it is.
                    LaunchedEffect(
                        isFocused(focusedState),
                        batchesScreenEffect(state, viewModel, focusedState)
                    )

                    // The second callback is the only place in this code that turns searching off
                    // again.
                    SearchBar(
                        state.searchText,
                        "Search & Filter",
                        Modifier.padding(horizontal = 24.dp),
                        { searchText -> viewModel.setSearchText(searchText) },
                        { viewModel.setSearching(false) },
                        interactionSource
                    )

                    // Crossfade animates between the tabs (false) and the filter pills (true)
                    // whenever state.searching flips.
                    Crossfade(
                        targetState = state.searching,
                        content = crossfadeContent(
                            viewModel = viewModel,
                            tabIndexDelegate = tabIndexDelegate,
                            tabs = tabs,
                            state = state,
                            scope = scope,
                            pagerState = pagerState
                        )
                    )
                }
                // The pager is fed the filtered list, not userBatches, so a search with no matches
                // shows EmptyBatchesFilter under the search bar rather than the full empty state.
                val batchesTabFilteredList = viewModel.filteredBatches

                Box(
                    modifier = Modifier.pullRefresh(
                        state = pullRefreshState,
                        enabled = true
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (batchesTabFilteredList.isNotEmpty()) {
                        // The pager is hidden while a refresh is running
                        if (!refreshing) {
                            // Swiping is disabled while searching, so the page can change only
                            // through tab taps once searching ends.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier.fillMaxSize(),
                                verticalAlignment = Alignment.Top,
                                userScrollEnabled = !state.searching,
                                pageContent = pagerContent(
                                    lazyListState = lazyListState,
                                    filteredList = batchesTabFilteredList,
                                    state = state,
                                    tabs = tabs,
                                    viewModel = viewModel,
                                    navigateToTask = navigateToTask,
                                    navigateToReviewDetails = navigateToReviewDetails,
                                    context = context,
                                    navigatingDelegate = navigatingDelegate,
                                    proceedDelegate = proceedDelegate,
                                    showDialogDelegate = showDialogDelegate
                                )
                            )
                        }
                    } else {
                        EmptyBatchesFilter()
                    }

                    // Declared after the content so it paints above the pager, centred at the top
                    // of the Box.
                    PullRefreshIndicator(
                        refreshing = refreshing,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            } else {
                Box(
                    modifier = Modifier.pullRefresh(
                        state = pullRefreshState,
                        enabled = true
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The flag is true only when there is an error and hasSkills is also set; any
                    // other combination passes false.
                    EmptyBatches(state.hasError && state.hasSkills)

                    PullRefreshIndicator(
                        refreshing = refreshing,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            }
        }

        // Full-screen spinner overlay while loading or navigating
        if (state.loadingTask || state.loadingBatches || state.loadingSkills || navigatingDelegate.value) {
            // The opaque gray900 background hides the screen underneath while any of the three
            // loading flags or navigatingDelegate is true.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = gray900),
                contentAlignment = Alignment.Center
            ) {
                CustomSpinner(
                    modifier = Modifier.size(64.dp)
                )
            }
        }
    }

    companion object {
        /**
         * Reading State.value during composition subscribes the caller, so a focus change
         * recomposes invoke and hands LaunchedEffect a new key.
         */
        private fun isFocused(focusedState: State<Boolean>): Boolean {
            return focusedState.value
        }
    }
}

/**
 * Focusing the search bar starts searching.
 */
private fun batchesScreenEffect(
    state: BatchesState,
    viewModel: BatchesViewModel,
    focusedState: State<Boolean>
): suspend CoroutineScope.() -> Unit = {
    if (focusedState.value && !state.searching) viewModel.setSearching(true)
}

/**
 * The filter pills while searching, the status tabs otherwise; a tab scrolls the pager to its page.
 */
private fun crossfadeContent(
    viewModel: BatchesViewModel,
    tabIndexDelegate: MutableIntState,
    tabs: List<TabOption>,
    state: BatchesState,
    scope: CoroutineScope,
    pagerState: PagerState
): @Composable (Boolean) -> Unit = { searching ->
    if (searching) {
        // The pills and the toggle come straight from the view model; toggling a pill changes
        // filteredBatches, which the pager reads.
        FilterRow(filterPills = viewModel.filterPills, onToggleFilterPill = viewModel::toggleFilterPill)
    } else {
        // Tapping index 2 sets intValue to 2 at once and then launches animateScrollToPage(2) in
        // the given scope, since that call suspends; the order of tabs must therefore match the
        // order of pager pages.
        ScalaTab(
            tabs = tabs.map { it.text },
            selectedTabIndex = tabIndexDelegate.intValue,
            onTabSelected = { index ->
                tabIndexDelegate.intValue = index
                scope.launch { pagerState.animateScrollToPage(index) }
            }
        )
    }
}

/**
 * Returns the per-page lambda that HorizontalPager calls with each page index; everything is
 * forwarded by position to BatchesPageContent, so the argument order must match its parameters,
 * and every page shares the same lazyListState and filtered list.
 */
private fun pagerContent(
    lazyListState: LazyListState,
    filteredList: List<Batch>,
    state: BatchesState,
    tabs: List<TabOption>,
    viewModel: BatchesViewModel,
    navigateToTask: (String, String) -> Unit,
    navigateToReviewDetails: (String) -> Unit,
    context: Context,
    navigatingDelegate: MutableState<Boolean>,
    proceedDelegate: MutableState<() -> Unit>,
    showDialogDelegate: MutableState<Boolean>
): @Composable PagerScope.(Int) -> Unit = { page ->
    BatchesPageContent(
        page, lazyListState, filteredList, state, tabs, viewModel, navigateToTask, navigateToReviewDetails,
        context, navigatingDelegate, proceedDelegate, showDialogDelegate
    )
}
