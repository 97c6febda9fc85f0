/*
 * Shows the task screen's bottom sheet, choosing what to draw from a sheet-layout state shared
 * with the caller. Each sheet's confirm callback does its work through the view model or the batch
 * callback, then launches a hide animation on the sheet state. The layout is reset to null only
 * when that hide coroutine completes. With no layout set, an effect hands the layout holder to
 * observeSheetLayout. The layout, dialog, show-dialog and returned values are caller-owned
 * MutableState holders that this class reads and writes.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskReviewInfo
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.ui.screens.task.beatdownbeat.BeatDownBeatViewModel
import ai.moises.survey.ui.screens.task.beatdownbeat.ResultSheet
import ai.moises.survey.ui.screens.task.daw.DAWLeaksSheet
import ai.moises.survey.ui.screens.task.daw.DAWViewModel
import ai.moises.survey.ui.screens.task.review.AnswerAgainSheet
import ai.moises.survey.ui.screens.task.review.ReviewIndicesSheet
import ai.moises.survey.ui.screens.task.review.ReviewWorkersSheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class TaskSheetContent(
	private val viewModel: TaskViewModel,
	private val scope: CoroutineScope,
	private val sheetState: SheetState,
	private val task: Task,
	private val review: Boolean,
	private val continueBatch: ((Int, String, Boolean, Boolean) -> Unit)?,
	private val taskReviewInfo: TaskReviewInfo?,
	private val currentWorker: Worker?,
	private val navigateNext: (Task) -> Unit,
	private val navigateEndScreen: () -> Unit,
	private val state: TaskState,
	private val sheetLayoutDelegate: MutableState<SheetLayout?>,
	private val currentDialogDelegate: MutableState<Dialogs>,
	private val showDialogDelegate: MutableState<Boolean>,
	private val onFatalError: () -> Unit,
	private val usersAnswerAmount: List<Worker>,
	private val userPositionStatuses: List<PositionStatus>,
	private val returnedDelegate: MutableState<Boolean>
) {
	/**
	 * Property delegation reads and writes the caller's MutableState directly, so every assignment
	 * here reaches its owner and triggers recomposition.
	 */
	private var sheetLayout by sheetLayoutDelegate
	private var currentDialog by currentDialogDelegate
	private var showDialog by showDialogDelegate
	private var returned by returnedDelegate

	@Composable
	fun ColumnScope.Content() {
		when(sheetLayout) {
			// The constant null key keeps the effect from restarting on recomposition. It starts
			// once each time this branch enters composition and is cancelled when a layout is set.
			null -> LaunchedEffect(null) {
				observeSheetLayout(scope, sheetState, sheetLayoutDelegate)
			}
			SheetLayout.Report -> {
				ReportSheet(viewModel.reportCategories) { reportBody, reportReason ->
					scope.launch { hideSheetAfterReport(sheetState) }.invokeOnCompletion { sheetLayout = null }
					// Runs without waiting for the hide coroutine above. The report and the Skip
					// dialog happen at once, while only the layout reset waits for the animation.
					viewModel.reportTask(task, reportBody, reportReason)
					currentDialog = Dialogs.Skip
					showDialog = true
				}
			}
			SheetLayout.Result -> {
				// The hard cast to BeatDownBeatViewModel requires that view model type whenever
				// the Result layout is shown.
				ResultSheet(onConfirm = {
					sendResultAndContinueBatch(
						viewModel,
						task,
						review,
						navigateEndScreen,
						continueBatch,
						taskReviewInfo,
						currentWorker,
						onFatalError,
						navigateNext
					)
					scope.launch { hideSheetAfterResult(sheetState) }.invokeOnCompletion { sheetLayout = null }
				}, viewModel = viewModel as BeatDownBeatViewModel)
			}
			SheetLayout.Workers -> {
				// With no review info, neither the Workers nor the ReviewIndices sheet is drawn.
				taskReviewInfo?.also {
					ReviewWorkersSheet(workers = usersAnswerAmount, currentWorkerId = currentWorker?.id ?: "") { player ->
						Timber.d(usersAnswerAmount.map { it.id }.toString())
						// Continues the batch at 1 for the picked worker's id. A null callback
						// skips this step, but the players are still cleared.
						continueBatch?.invoke(1, player.id, false, true)
						viewModel.clearPlayers()
						scope.launch {
							hideSheetAfterWorkers(sheetState)
						}.invokeOnCompletion {
							sheetLayout = null
						}
					}
				}
			}
			SheetLayout.ReviewIndices -> {
				taskReviewInfo?.also {
					// The review info's position is passed so the sheet can mark it. A tapped
					// index continues the batch as the current worker, or as "" when there is
					// none.
					ReviewIndicesSheet(indices = userPositionStatuses, position = it.position, onClick = { index ->
						continueBatch?.invoke(index, currentWorker?.id ?: "", false, true)
						viewModel.clearPlayers()
						scope.launch {
							hideSheetAfterIndices(sheetState)
						}.invokeOnCompletion {
							sheetLayout = null
						}
					})
				}
			}
			SheetLayout.AnswerAgain -> {
				AnswerAgainSheet(text = state.answerAgainText, onTextChange = TaskScreenSetAnswerAgainText(viewModel)) {
					// Without review info or a reference id, an empty string is sent.
					viewModel.askAnswerAgain(task.taskReviewInfo?.resultReferenceId ?: "")
					returned = true
					scope.launch {
						hideSheetAfterAnswerAgain(sheetState)
					}.invokeOnCompletion {
						sheetLayout = null
					}
				}
			}
			SheetLayout.Leaks -> {
				// The safe cast gives an empty stem list when the view model is not a
				// DAWViewModel.
				DAWLeaksSheet(
					(viewModel as? DAWViewModel)?.stems.orEmpty(),
					{
						// The first callback only hides the sheet. The second sends the result
						// before hiding.
						scope.launch {
							hideSheetAfterStems(sheetState)
						}.invokeOnCompletion {
							sheetLayout = null
						}
					},
					{
						sendResultAndContinueBatch(
							viewModel,
							task,
							review,
							navigateEndScreen,
							continueBatch,
							taskReviewInfo,
							currentWorker,
							onFatalError,
							navigateNext
						)
						scope.launch {
							hideSheetAfterLeaks(sheetState)
						}.invokeOnCompletion {
							sheetLayout = null
						}
					}
				)
			}
		}
	}
}
