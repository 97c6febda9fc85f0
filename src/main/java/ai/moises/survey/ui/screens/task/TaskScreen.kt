/*
 * Holds the task screen's UI state in remembered holders: the sheet layout, the dialog kind, the
 * dialog flag, the web view flag and the returned flag. TaskScreen passes these same holders to
 * TaskSheetContent, TaskScreenContent and TaskDialog, so a write by any of them changes what
 * TaskScreen shows. TaskDialog maps each Dialogs value to a title, a text and buttons.
 * sendResultAndContinueBatch chains the ViewModel's sendResult into navigation, clearing the
 * players before the screen leaves for the next task or the batch end. ReviewBlockList and
 * NavigationWebView are standalone pieces the content can show.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchType
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskReviewInfo
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.ui.screens.task.beatdownbeat.BeatDownBeatViewModel
import ai.moises.survey.ui.screens.task.daw.DAWViewModel
import ai.moises.survey.ui.screens.task.lyricsalignment.LyricsAlignmentViewModel
import ai.moises.survey.ui.screens.task.modular.ModularViewModel
import ai.moises.survey.ui.screens.task.sections.SectionsViewModel
import ai.moises.survey.util.findActivity
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The shell every task type opens in: it picks the task's ViewModel by the batch type, starts the
 * task, pauses and resumes it with the lifecycle, and owns the sheets, the dialogs and the
 * instructions page. In review mode it also moves between workers and positions.
 */
@Composable
fun TaskScreen(
    task: Task,
    batch: Batch,
    defaultTaskScreen: Boolean = false,
    isReview: Boolean = false,
    previousAvailable: Boolean = false,
    nextAvailable: Boolean = false,
    isCurrentTask: Boolean = true,
    workerPositionStatuses: List<PositionStatus> = emptyList(),
    workersAnswerAmount: List<Worker> = emptyList(),
    navigateToNextTask: (Int, String, Boolean, Boolean) -> Unit = { _, _, _, _ -> },
    navigateToPreviousTask: (Task) -> Unit = {},
    navigateNext: (Task) -> Unit = {},
    navigateBack: () -> Unit,
    navigateEnd: () -> Unit,
) {
    // Each task of the review pager keeps its own ViewModel.
    val key = task.taskReviewInfo?.resultReferenceId ?: task.id
    // Every branch is typed as TaskViewModel, so the code below works the same for any batch type.
    // Any batch type not listed gets ModularViewModel.
    val viewModel: TaskViewModel = when (batch.batchType) {
        BatchType.DAW -> hiltViewModel<DAWViewModel>(key = key)
        BatchType.BeatDownBeat -> hiltViewModel<BeatDownBeatViewModel>(key = key)
        BatchType.Sections -> hiltViewModel<SectionsViewModel>(key = key)
        BatchType.LyricsAlignment -> hiltViewModel<LyricsAlignmentViewModel>(key = key)
        else -> hiltViewModel<ModularViewModel>(key = key)
    }
    // Read again on each recomposition; the error snackbar effect below keys on its errorMessage.
    val state = viewModel.generalState
    val context = LocalContext.current
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered, so one handler serves the whole time the screen is shown. Posting the
    // faulty-task dialog runs it on a later main-looper turn instead of inside the ViewModel's
    // callback.
    val handler = remember { Handler(Looper.getMainLooper()) }
    // Tied to the composition, so a snackbar launched here is cancelled when TaskScreen leaves it.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // skipPartiallyExpanded makes the sheet open fully, with no half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Null means no sheet. Any non-null value picks the layout and composes the ModalBottomSheet
    // below.
    val sheetLayout = remember { mutableStateOf<SheetLayout?>(null) }
    // Info is only the starting kind; nothing shows until showDialog becomes true.
    val currentDialog = remember { mutableStateOf(Dialogs.Info) }
    // Closing sets only this flag to false, so currentDialog keeps its last kind until it is next
    // assigned.
    val showDialog = remember { mutableStateOf(false) }
    val showWebView = remember { mutableStateOf(false) }
    // Keyed on task.id, so it resets when another task arrives. It starts as true only when the
    // review info is waiting for an update; without review info it is false.
    val returned = remember(task.id) { mutableStateOf(task.taskReviewInfo?.waitingForUpdate == true) }
    // Null when no entry in workersAnswerAmount has the review's worker id.
    val currentWorker = workersAnswerAmount.find { it.id == task.taskReviewInfo?.workerId }
    // Switches to the error dialog, whose Back button closes it and navigates back. Remembering
    // keeps one instance for initTask and the children across recompositions.
    val onFatalError = remember(navigateBack) {
        {
            currentDialog.value = Dialogs.Error
            showDialog.value = true
        }
    }

    // Restarts, cancelling the previous run, when the task or its current-page status changes. For
    // example, leaving a review page pauses it, and coming back to it calls initTask again.
    LaunchedEffect(task.id, isCurrentTask) {
        if (isCurrentTask) {
            viewModel.setVisibility(true)
            // Errors open the error dialog. A faulty task posts FaultyTaskDialogRunnable with the
            // dialog holders, and messages become snackbars on the composition scope.
            viewModel.initTask(
                task,
                context,
                onError = onFatalError,
                onFaultyTask = { handler.post(FaultyTaskDialogRunnable(currentDialog, showDialog)) },
                showSnackbar = { message -> scope.launch { showTaskSnackbar(snackbarHostState, message) } },
            )
        } else {
            // A page that is not current is paused without the lifecycle flag, unlike the
            // lifecycle pauses below.
            viewModel.pause()
        }
    }

    // Keyed on the owner and the ViewModel, so the observer is registered again if either changes.
    // The returned disposable runs when keys change or the screen leaves.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Leaving the foreground hides the task and pauses it as a lifecycle pause.
                Lifecycle.Event.ON_PAUSE -> {
                    viewModel.setVisibility(false)
                    viewModel.pause(byLifecycle = true)
                }
                // Returning shows the task again only if it is the current page, then undoes the
                // lifecycle pause.
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.setVisibility(isCurrentTask)
                    viewModel.unPause(byLifecycle = true)
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // A batch that blocks screen capture keeps the window secure while its task shows; Batches
    // clears the flag again.
    LaunchedEffect(batch.captureBlocked) {
        // Runs once per captureBlocked value. A false value adds nothing and does not clear a flag
        // set earlier.
        if (batch.captureBlocked) {
            context.findActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    // Keyed on the message, so the same message twice in a row shows once; a null message shows
    // nothing.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let { showTaskSnackbar(snackbarHostState, it) }
    }

    if (sheetLayout.value != null) {
        // Dismissing sets the layout to null, which removes the sheet from composition. The
        // theme's background color is forced fully opaque for the sheet.
        ModalBottomSheet(
            onDismissRequest = { sheetLayout.value = null },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = ScalaTheme.colors.backgroundAlpha.copy(alpha = 1f),
        ) {
            // A new TaskSheetContent is built each time the sheet composes, and its Content runs
            // as a member with all the shared holders.
            with(
                TaskSheetContent(
                    viewModel, scope, sheetState, task, isReview, navigateToNextTask, task.taskReviewInfo,
                    currentWorker, navigateNext, navigateEnd, state, sheetLayout, currentDialog, showDialog,
                    onFatalError, workersAnswerAmount, workerPositionStatuses, returned
                )
            ) { Content() }
        }
    }

    // Composed only while the flag is true; which dialog appears comes from currentDialog.
    if (showDialog.value) {
        TaskDialog(
            dialog = currentDialog.value,
            viewModel = viewModel,
            task = task,
            batch = batch,
            review = isReview,
            state = state,
            showDialog = showDialog,
            navigateNext = navigateNext,
            navigateBack = navigateBack,
            navigateEnd = navigateEnd,
            onFatalError = onFatalError,
        )
    }

    // TaskScreenContent is rebuilt on each composition and invoked with the Scaffold's inner
    // padding. Both loading flags are always false from here.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { paddingValues ->
        TaskScreenContent(
            batch, isReview, task.taskReviewInfo, task, workerPositionStatuses, navigateToNextTask, currentWorker,
            viewModel, state, loadingBack = false, loadingNext = false, handler, view, context, navigateNext,
            navigateEnd, sheetLayout, currentDialog, showDialog, showWebView, returned, onFatalError
        ).invoke(paddingValues)
    }
}

/**
 * Builds an AlertDialog for the given kind: a title and text per Dialogs value, a confirm button
 * that depends on the kind, and Cancel only for HomeConfirm and Skip.
 */
@Composable
private fun TaskDialog(
    dialog: Dialogs,
    viewModel: TaskViewModel,
    task: Task,
    batch: Batch,
    review: Boolean,
    state: TaskState,
    showDialog: MutableState<Boolean>,
    navigateNext: (Task) -> Unit,
    navigateBack: () -> Unit,
    navigateEnd: () -> Unit,
    onFatalError: () -> Unit,
) {
    // Only hides the dialog; currentDialog is left as it is.
    val close = { showDialog.value = false }
    // Used as an expression without an else branch, so this compiles only while the cases cover
    // every Dialogs value.
    val (title, text) = when (dialog) {
        // The message comes from the ViewModel's minSecondsListen.
        Dialogs.ListeningPercent -> "Keep listening" to viewModel.minSecondsListen()
        Dialogs.SectionNoGap -> "Sections incomplete" to "The sections must cover the whole track, up to its end."
        Dialogs.HomeConfirm -> "Leave the task?" to "Your answer to this task will be lost."
        Dialogs.AnswerAgain -> "Answer again" to state.answerAgainText
        Dialogs.Skip -> "Task reported" to "Thank you for the report. You can skip this task now."
        Dialogs.FaultyTask -> "Faulty task" to "This task can't be played. Report it to skip it."
        // Empty text when the batch has no instructions.
        Dialogs.Info -> "Instructions" to batch.instructions?.content.orEmpty()
        // Uses the fixed text when the state has no error message.
        Dialogs.Error -> "Something went wrong" to (state.errorMessage ?: "The task could not be loaded.")
        // Formatted as "category: comment", for example "Audio: clipped"; empty when there is no
        // review info or no report.
        Dialogs.Reported -> "Reported" to task.taskReviewInfo?.taskReport?.let { "${it.category}: ${it.comment}" }.orEmpty()
    }
    // Tapping outside or pressing back only closes. The Cancel button also calls unPause for
    // HomeConfirm, and only closes for Skip.
    AlertDialog(
        onDismissRequest = close,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = {
            when (dialog) {
                // Closes before navigating, so the flag is already false when the screen is left.
                Dialogs.HomeConfirm -> TextButton(onClick = { close(); navigateBack() }) { Text("Leave") }
                Dialogs.Error -> TextButton(onClick = { close(); navigateBack() }) { Text("Back") }
                // Skip's confirm button is TaskScreenSkipButton, which gets the dialog flag and
                // the navigation callbacks.
                Dialogs.Skip -> TaskScreenSkipButton(viewModel, task, review, navigateNext, navigateEnd, state, showDialog, onFatalError)
                else -> TextButton(onClick = close) { Text("OK") }
            }
        },
        dismissButton = if (dialog == Dialogs.HomeConfirm || dialog == Dialogs.Skip) {
            { TextButton(onClick = { close(); if (dialog == Dialogs.HomeConfirm) viewModel.unPause() }) { Text("Cancel") } }
        } else null,
    )
}

/**
 * Sends the answer, then goes on: in review mode to the worker's next position, otherwise to the
 * batch's next task, or to the batch's end after its last task.
 */
internal fun sendResultAndContinueBatch(
    viewModel: TaskViewModel,
    task: Task,
    review: Boolean,
    navigateEndScreen: () -> Unit,
    continueBatch: ((Int, String, Boolean, Boolean) -> Unit)?,
    taskReviewInfo: TaskReviewInfo?,
    currentWorker: Worker?,
    onFatalError: () -> Unit,
    navigateNext: (Task) -> Unit,
) {
    // sendResult decides which callback runs. In review mode the worker's next position opens, and
    // the players are cleared after that callback; otherwise getNextTask fetches the next task,
    // and navigateNextScreen clears the players before navigating.
    viewModel.sendResult(
        task,
        review,
        continueBatch = {
            if (review && taskReviewInfo != null) {
                // The position moves up by one, for example from 3 to 4. The current worker's id
                // wins over the review info's. With a null continueBatch nothing navigates, but
                // the players are still cleared.
                continueBatch?.invoke(taskReviewInfo.position + 1, currentWorker?.id ?: taskReviewInfo.workerId, true, false)
                viewModel.clearPlayers()
            } else {
                // A failed fetch opens the error dialog through onFatalError.
                viewModel.getNextTask(task.id, { nextTask -> navigateNextScreen(navigateNext, viewModel, nextTask) }, onFatalError)
            }
        },
        // The last task stops its players and the play-time tracking before BatchEnd.
        navigateEnd = { viewModel.clearPlayers(); navigateEndScreen() },
    )
}

/**
 * The next task replaces the current one, whose players stop first.
 */
internal fun navigateNextScreen(navigateNext: (Task) -> Unit, viewModel: TaskViewModel, nextTask: Task) {
    // The players of the task being left stop before the next task is shown.
    viewModel.clearPlayers()
    navigateNext(nextTask)
}

internal fun observeSheetLayout(scope: CoroutineScope, sheetState: SheetState, sheetLayout: MutableState<SheetLayout?>) {
    scope.hideSheet(sheetState, sheetLayout)
}

/**
 * Shown over a task that is not open to answering: its review status and, for a reported task,
 * a button that shows the report.
 */
@Composable
internal fun ReviewBlockList(
    done: Boolean,
    returned: Boolean,
    qualificationDone: Boolean,
    inReview: Boolean,
    reported: Boolean,
    onReportedClick: () -> Unit,
) {
    // Labels stack at the bottom of the screen, 8dp apart and centered, with 24dp padding all
    // round.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each flag that is true adds its label in this fixed order; all false gives no labels.
        // For example, done and inReview give "Reviewed" then "Control task".
        listOfNotNull(
            "Reviewed".takeIf { done },
            "Asked to answer again".takeIf { returned },
            "Qualification task".takeIf { qualificationDone },
            "Control task".takeIf { inReview },
        ).forEach { label ->
            Text(
                text = label,
                modifier = Modifier
                    .background(ScalaTheme.colors.background02, RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.text14,
            )
        }
        // The report button comes after the labels.
        if (reported) {
            TextButton(onClick = onReportedClick) { Text("Reported: see why") }
        }
    }
}

/**
 * The instructions page in a full-screen dialog; closing it calls [onClose].
 */
@Composable
internal fun NavigationWebView(url: String, onClose: () -> Unit) {
    // Turning off the platform width lets the dialog fill the screen. Back and outside taps also
    // call onClose.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.fillMaxSize().background(ScalaTheme.colors.background01)) {
            TextButton(onClick = onClose) { Text("Close") }
            // The factory runs once per AndroidView, so url is loaded when the view is created; a
            // different url on recomposition does not load.
            AndroidView(factory = { WebView(it).apply { loadUrl(url) } }, modifier = Modifier.fillMaxSize())
        }
    }
}
