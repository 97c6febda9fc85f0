/*
 * Shows a review list of tasks from ReviewManagerViewModel in a horizontal pager, with one
 * TaskScreen per task. A spinner appears while the list is empty, and error messages appear in a
 * snackbar. Page changes go through currentPagerIndex: TaskScreen callbacks set it, and a
 * LaunchedEffect keyed on it animates the pager to that page. Moving forward first asks the model
 * to fetch tasks for the next worker, and the pager moves only in the fetch's completion callback.
 */
package ai.moises.survey.ui.screens.task.review

import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.ui.screens.task.TaskScreen
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch

@Composable
fun ReviewManagerScreen(model: ReviewManagerViewModel = hiltViewModel(), navigateBack: () -> Unit, navigateEnd: () -> Unit) {
    val state = model.state
    val coroutineScope = rememberCoroutineScope()
    val snackBarHostState = remember { SnackbarHostState() }

    // The page count is Int.MAX_VALUE, so the pager is not bounded by the loaded list; pages with
    // no task render nothing.
    val pagerState = rememberPagerState(initialPage = 0) { Int.MAX_VALUE }
    var currentPagerIndex by remember { mutableIntStateOf(0) }
    // Restarts on every change of currentPagerIndex and scrolls to that page over 500 ms.
    LaunchedEffect(currentPagerIndex) {
        coroutineScope.launch {
            pagerState.animateScrollToPage(
                page = currentPagerIndex,
                animationSpec = tween(durationMillis = 500)
            )
        }
    }
    val errorMessage = state.errorMessage

    // Keyed on the message text, so this runs again only when the text changes. The snackbar shows
    // only when hasError is also set.
    LaunchedEffect(errorMessage) {
        if (state.hasError && state.errorMessage != null) {
            snackBarHostState.showSnackbar(
                message = state.errorMessage
            )
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackBarHostState) }
    ) {
        // The firstOrNull() check also covers a list whose first element is null.
        if (model.tasks.isEmpty() ||model.tasks.firstOrNull() == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(gray900),
                contentAlignment = Alignment.Center
            ) {
                CustomSpinner(
                    modifier = Modifier.size(64.dp),
                )
            }
            // Nothing below is composed until tasks are present.
            return@Scaffold
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            // An empty slot is keyed by its index: one "null" key for all of them made the pager
            // follow the page it had turned to (not loaded yet) past the last task once it loaded.
            key = { index -> model.tasks.getOrNull(index)?.taskReviewInfo?.resultReferenceId ?: index }
        ) { index ->

            val task = model.tasks.getOrNull(index) ?: return@HorizontalPager
            val currentWorkerIndex = index

            // The neighbours wrap around. For example, with 3 tasks, page 0 has page 2 as its
            // previous task and page 2 has page 0 as its next.
            val previousTask = model.tasks.getOrNull(
                index = (currentWorkerIndex - 1).mod(model.tasks.size)
            )

            val nextTask = model.tasks.getOrNull(
                index = (currentWorkerIndex + 1).mod(model.tasks.size)
            )

            // The task is shown with workerId replaced by the state's current worker, or "" when
            // there is none. Going back uses the previous task's position, treated as 1-based with
            // a default of 1, so position 1 of 3 maps to page 0.
            TaskScreen(
                task = task.copy(
                    taskReviewInfo = task.taskReviewInfo?.copy(
                        workerId = state.currentWorkerId ?: ""
                    )
                ),
                batch = model.batch,
                isReview = true,
                previousAvailable = previousTask != null,
                nextAvailable = nextTask != null,
                isCurrentTask = currentPagerIndex == index,
                workerPositionStatuses = model.workerPositionStatuses,
                workersAnswerAmount = model.workersAnswerAmount,
                navigateToNextTask = { currentPosition, nextWorker, isReview, reviewerId ->
                    if (isReview) {
                        // Marks this page as reviewed before the next fetch starts.
                        model.setTaskReviewed(index)
                    }
                    model.getTasks(
                        (currentPosition - 1).mod(model.tasks.size) + 1,
                        nextWorker,
                        reviewerId
                    ) {
                        // Positions are 1-based. With 3 tasks and currentPosition 4, the fetch
                        // asks for (3 mod 3) + 1 = 1 and the pager moves to page 0. With
                        // currentPosition 2, it asks for 2 and moves to page 1.
                        currentPagerIndex = (currentPosition - 1).mod(model.tasks.size)
                    }
                },
                navigateToPreviousTask = { previousTask ->
                    val previousPosition =
                        (previousTask.taskReviewInfo?.position ?: 1) - 1
                    currentPagerIndex = previousPosition.mod(model.tasks.size)
                },
                navigateBack = navigateBack,
                navigateEnd = navigateEnd
            )
        }
    }
}
