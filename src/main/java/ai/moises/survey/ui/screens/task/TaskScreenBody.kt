/*
 * Renders one survey task screen: a header with position and navigation, the task title, a
 * batch-specific task body and a footer with playback and send controls. The class takes all its
 * inputs at construction and acts as a composable lambda. invoke builds the layout. Most button
 * callbacks only write to the shared MutableState holders (sheetLayout, currentDialog, showDialog,
 * showWebView), so the hosting screen decides which sheet, dialog or web view to show. Review mode
 * takes the header counters from taskReviewInfo, enables previous/next through continueBatch and
 * relabels the send button. viewModel is cast to a concrete subtype picked by batch.batchType, so
 * the two must match.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchType
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskReviewInfo
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.ui.composables.task.TaskFooter
import ai.moises.survey.ui.composables.task.TaskHeader
import ai.moises.survey.ui.composables.task.TaskTitle
import ai.moises.survey.ui.screens.task.beatdownbeat.BeatDownBeatTask
import ai.moises.survey.ui.screens.task.beatdownbeat.BeatDownBeatViewModel
import ai.moises.survey.ui.screens.task.daw.DAWTask
import ai.moises.survey.ui.screens.task.daw.DAWViewModel
import ai.moises.survey.ui.screens.task.lyricsalignment.LyricsAlignmentTask
import ai.moises.survey.ui.screens.task.lyricsalignment.LyricsAlignmentViewModel
import ai.moises.survey.ui.screens.task.modular.ModularTask
import ai.moises.survey.ui.screens.task.modular.ModularViewModel
import ai.moises.survey.ui.screens.task.sections.SectionsTask
import ai.moises.survey.ui.screens.task.sections.SectionsViewModel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.util.Base64
import android.view.View

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

import java.io.ByteArrayOutputStream

internal class TaskScreenBody(
    private val batch: Batch,
    private val review: Boolean,
    private val taskReviewInfo: TaskReviewInfo?,
    private val task: Task,
    private val userPositionStatuses: List<PositionStatus>,
    private val continueBatch: ((Int, String, Boolean, Boolean) -> Unit)?,
    private val currentWorker: Worker?,
    private val viewModel: TaskViewModel,
    private val state: TaskState,
    private val loadingBack: Boolean,
    private val loadingNext: Boolean,
    private val handler: Handler,
    private val view: View,
    private val context: Context,
    private val navigateNext: (Task) -> Unit,
    private val navigateEndScreen: () -> Unit,
    private val sheetLayout: MutableState<SheetLayout?>,
    private val currentDialog: MutableState<Dialogs>,
    private val showDialog: MutableState<Boolean>,
    private val showWebView: MutableState<Boolean>,
    private val returned: MutableState<Boolean>,
    private val onFatalError: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // SpaceBetween pins the header and title to the top and the footer to the bottom. The
        // weighted Box below takes the remaining height.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The counters use taskReviewInfo only when review is on and the info is non-null;
            // otherwise they fall back to task.position and task.totalTasksAvailable. hasTotal
            // follows review alone, so review without info still shows a total taken from the
            // task.
            TaskHeader(
                current = if (review && taskReviewInfo != null) taskReviewInfo.position else task.position,
                total = if (review && taskReviewInfo != null) taskReviewInfo.totalResponses else task.totalTasksAvailable,
                hasTotal = review,
                isLeftLoading = loadingBack,
                isRightLoading = loadingNext,
                reportAsText = state.reported,
                onHome = remember(viewModel) {
                    {
                        // Pauses playback before asking for confirmation. The dialog kind is set
                        // before showDialog is raised, so the host renders HomeConfirm content.
                        viewModel.pause()
                        currentDialog.value = Dialogs.HomeConfirm
                        showDialog.value = true
                    }
                },
                onTitleClick = if (review) {
                    // Only review mode gets a clickable title, which opens the review indices
                    // sheet.
                    remember { { sheetLayout.value = SheetLayout.ReviewIndices } }
                } else null,
                onWorkersClick = remember { { sheetLayout.value = SheetLayout.Workers } },
                onReportClick = remember(state, handler, view, viewModel) { { onReportClick(state, handler, currentDialog, showDialog, view, viewModel, sheetLayout) } },
                onPreviousClick = if (review && taskReviewInfo != null && userPositionStatuses.size > 1) remember(
                    continueBatch, taskReviewInfo, currentWorker, viewModel
                ) {
                    {
                        // Present only in review with info and more than one position status.
                        // Requests the position one below the current one, e.g. position 3 asks
                        // for 2. currentWorker!! throws if no worker is set. If continueBatch is
                        // null nothing is requested.
                        continueBatch?.invoke(
                            taskReviewInfo.position - 1,
                            currentWorker!!.id,
                            false,
                            false
                        )
                        // Runs whether or not continueBatch was set, so players are cleared even
                        // when no other position is requested.
                        viewModel.clearPlayers()
                    }
                } else null,
                onNextClick = if (review && taskReviewInfo != null && userPositionStatuses.size > 1) remember(
                    continueBatch,
                    taskReviewInfo,
                    currentWorker,
                    viewModel
                ) {
                    {
                        // Same as previous but one position up, e.g. position 3 asks for 4.
                        continueBatch?.invoke(
                            taskReviewInfo.position + 1,
                            currentWorker!!.id,
                            false,
                            false
                        )
                        viewModel.clearPlayers()
                    }
                } else null,
                onWaveformToggle = if (viewModel is DAWViewModel) remember(viewModel) { DawNormalizeWaveformsAction(viewModel) } else null
            )
            // onClick is null when the batch has no instructions, so the title is then not
            // clickable.
            TaskTitle(
                text = task.title,
                onClick = batch.instructions?.let { instructions ->
                    remember(instructions) {
                        {
                            // Non-URL instructions open the Info dialog. URL instructions raise
                            // showWebView, which the block after the column renders.
                            if (!instructions.isUrl) {
                                currentDialog.value = Dialogs.Info
                                showDialog.value = true
                            } else {
                                showWebView.value = true
                            }
                        }
                    }
                },
                worker = currentWorker
            )
            // True when the response is reviewed, a control, a qualification, or returned while in
            // review. It dims the task body, disables send and ask-again, and shows the
            // ReviewBlockList overlay.
            val doneOrInReview = (taskReviewInfo?.reviewed == true || (returned.value && review)
                    || taskReviewInfo?.control == true
                    || taskReviewInfo?.qualification == true)
            // The view model supplies both the enabled flag and the label. In review only the
            // label is replaced; the flag still applies.
            val (sendEnabled, sendText) = viewModel.sendEnabledText(context)
            val sendButton = if (review) "Review" else sendText
            // weight(1f) gives the task body the height left between the title and the footer.
            Box(Modifier.weight(1f)) {
                // Dimming to 0.7 alpha is only visual; the body below is still composed and
                // receives input.
                Box(
                    Modifier.alpha(if (doneOrInReview) 0.7f else 1f)
                ) {
                    // Each branch casts viewModel with `as`, so a view model of the wrong subtype
                    // throws ClassCastException during composition. Any batch type not listed,
                    // AudioComparison included, falls to ModularTask and needs a ModularViewModel.
                    when (batch.batchType) {
                        BatchType.DAW -> DAWTask(
                            modifier = Modifier.fillMaxSize(),
                            viewModel = viewModel as DAWViewModel,
                            batch = batch
                        )
                        BatchType.BeatDownBeat -> BeatDownBeatTask(
                            modifier = Modifier.fillMaxSize(),
                            viewModel = viewModel as BeatDownBeatViewModel,
                            batch = batch
                        )
                        BatchType.Sections -> SectionsTask(
                            modifier = Modifier.fillMaxSize(),
                            viewModel = viewModel as SectionsViewModel,
                            batch = batch
                        )
                        // LyricsAlignment and the modular body also receive the task itself,
                        // unlike the other three.
                        BatchType.LyricsAlignment -> LyricsAlignmentTask(
                            modifier = Modifier.fillMaxSize(),
                            viewModel = viewModel as LyricsAlignmentViewModel,
                            info = task,
                            batch = batch
                        )
                        else -> {
                            ModularTask(
                                modifier = Modifier.fillMaxSize(),
                                viewModel = viewModel as ModularViewModel,
                                batch = batch,
                                info = task
                            )
                        }
                    }
                }
                // The overlay is placed after the body in the same Box, so it draws on top. A
                // taskReport alone also shows it, without dimming the body.
                if ((doneOrInReview) || taskReviewInfo?.taskReport != null) {
                    // Each flag is derived separately, so several states can show at once, e.g. a
                    // reviewed control response sets both done and inReview.
                    ReviewBlockList(
                        done = taskReviewInfo?.reviewed == true,
                        returned = returned.value && review,
                        qualificationDone = taskReviewInfo?.qualification == true,
                        inReview = taskReviewInfo?.control == true,
                        reported = taskReviewInfo?.taskReport != null,
                        onReportedClick = remember {
                            {
                                currentDialog.value = Dialogs.Reported
                                showDialog.value = true
                            }
                        },
                    )
                }
            }
            // The waveform is passed only when the batch type's waveformBar is set; otherwise an
            // empty list goes in. The playback actions are remembered per viewModel.
            TaskFooter(
                state = state,
                text = sendButton,
                waveform = if (batch.batchType.waveformBar) viewModel.waveform else emptyList(),
                onSpeedChanged = remember(viewModel) { TaskPlaybackSpeedAction(viewModel) },
                onDrag = remember(viewModel) { TaskFooterDragAction(viewModel) },
                onRelease = remember(viewModel) { TaskReleaseSliderAction(viewModel) },
                onToggle = remember(viewModel) { TaskPlayPauseAction(viewModel) },
                onClick = remember(
                    viewModel,
                    review,
                    batch,
                    task,
                    continueBatch,
                    taskReviewInfo,
                    currentWorker,
                    navigateNext,
                    navigateEndScreen
                ) {
                    {
                        // Playback pauses before any check, so it stays paused even when the send
                        // is refused.
                        viewModel.pause()
                        // Nothing is sent unless the listening minimum passes. The review flag is
                        // passed in, so the check can differ in review.
                        if (viewModel.minPercentListened(review)) {
                            when {
                                // The cases are checked in order. BeatDownBeat and DAW open a
                                // sheet (Result, Leaks) instead of sending directly. Sections with
                                // an incomplete no-gap layout shows a dialog. Everything else
                                // sends immediately and navigates through the supplied callbacks,
                                // with onFatalError for failures.
                                batch.batchType == BatchType.BeatDownBeat -> sheetLayout.value = SheetLayout.Result
                                batch.batchType == BatchType.DAW -> sheetLayout.value = SheetLayout.Leaks
                                viewModel is SectionsViewModel && viewModel.checkNoGapIncomplete() -> {
                                    currentDialog.value = Dialogs.SectionNoGap
                                    showDialog.value = true
                                }
                                else -> sendResultAndContinueBatch(
                                    viewModel, task, review, navigateEndScreen, continueBatch, taskReviewInfo, currentWorker, onFatalError, navigateNext
                                )
                            }
                        } else {
                            // Shown when too little audio has been listened to; no sheet opens and
                            // nothing is sent.
                            currentDialog.value = Dialogs.ListeningPercent
                            showDialog.value = true
                        }
                    }
                },
                modifier = Modifier.padding(top = 2.dp),
                loadingText = viewModel.loadingText(),
                sendEnabled = sendEnabled && !doneOrInReview,
                showTZero = batch.batchType == BatchType.AudioComparison,
                onTZeroClick = remember(viewModel) { TaskTZeroClickAction(viewModel) },
                showAskAgain = review,
                askAgainEnabled = !doneOrInReview && currentWorker?.deleted != true,
                onAskToAnswerAgain = remember {
                    {
                        // The ask-again button appears only in review. It is enabled unless
                        // doneOrInReview is true or the current worker is marked deleted; a null
                        // worker counts as not deleted.
                        sheetLayout.value = SheetLayout.AnswerAgain
                    }
                }
            )
        }

        // Composed after the column in the same scope, so it draws above the whole screen. Its
        // close callback lowers showWebView again.
        if (showWebView.value && batch.instructions != null) {
            NavigationWebView(batch.instructions.content, remember { { showWebView.value = false } })
        }
    }

    /**
     * If the task is already reported, this shows the Skip dialog. Otherwise it posts the capture
     * to the handler, so the work runs later on the handler's thread rather than inside the click
     * callback.
     */
    private fun onReportClick(
        state: TaskState,
        handler: Handler,
        currentDialog: MutableState<Dialogs>,
        showDialog: MutableState<Boolean>,
        view: View,
        model: TaskViewModel,
        sheetLayout: MutableState<SheetLayout?>
    ) {
        if (state.reported) {
            currentDialog.value = Dialogs.Skip
            showDialog.value = true
        } else {
            // Capture the current screen as a Base64 PNG before opening the report sheet
            handler.post {
                // The bitmap uses the view's current size. createBitmap throws
                // IllegalArgumentException when either dimension is zero, e.g. before layout.
                val screenShot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(screenShot)
                // Renders the view and its children into the bitmap instead of onto the screen.
                view.draw(canvas)
                val bytes = ByteArrayOutputStream()
                // PNG is lossless, so Android ignores the quality value 100 here.
                screenShot.compress(Bitmap.CompressFormat.PNG, 100, bytes)
                // Base64.DEFAULT inserts line breaks into the encoded text, so the stored string
                // is multi-line.
                val screenshot = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
                model.setScreenshotString(screenshot)
                // The sheet is opened only after drawing and storing, so the screenshot shows the
                // screen without the report sheet.
                sheetLayout.value = SheetLayout.Report
            }
        }
    }

}
