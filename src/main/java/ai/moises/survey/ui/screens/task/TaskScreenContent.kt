/*
 * Draws the task screen's root surface for a composable slot that receives PaddingValues. It fills
 * the screen with a gray900 background that drops keyboard focus on taps. It then hands every
 * constructor value unchanged to TaskScreenBody, which renders the content. The mutable states for
 * the sheet layout, dialog, dialog visibility, web view and return flag belong to the caller, so
 * any writes made further down are seen by whoever holds them.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskReviewInfo
import ai.moises.survey.domain.model.Worker
import android.content.Context
import android.os.Handler
import android.view.View
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager

/**
 * Keeps everything the body needs as constructor values, so the object can be passed wherever a
 * composable taking PaddingValues is expected; the Task is stored as info and forwarded under the
 * name task.
 */
internal class TaskScreenContent(
    private val batch: Batch,
    private val review: Boolean,
    private val taskReviewInfo: TaskReviewInfo?,
    private val info: Task,
    private val userPositionStatuses: List<PositionStatus>,
    private val continueBatch: (Int, String, Boolean, Boolean) -> Unit,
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
    private val onFatalError: () -> Unit,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Read during composition and captured by the tap handler below; because pointerInput is
        // keyed on Unit, the detector is not restarted on recomposition and keeps the focus
        // manager it first captured.
        val localFocusManager = LocalFocusManager.current

        // Only the top inset from the padding is applied; the bottom, start and end padding are
        // not used, so the surface reaches those edges.
        Surface(
            modifier = Modifier
                .padding(top = paddingValues.calculateTopPadding())
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Tapping outside an input field drops its focus.
                    detectTapGestures(onTap = { localFocusManager.clearFocus() })
                },
            color = gray900,
        ) {
            // A new TaskScreenBody is built on each run of invoke and invoked at once inside the
            // surface, so it always works with this object's current values.
            TaskScreenBody(
                batch = batch,
                review = review,
                taskReviewInfo = taskReviewInfo,
                task = info,
                userPositionStatuses = userPositionStatuses,
                continueBatch = continueBatch,
                currentWorker = currentWorker,
                viewModel = viewModel,
                state = state,
                loadingBack = loadingBack,
                loadingNext = loadingNext,
                handler = handler,
                view = view,
                context = context,
                navigateNext = navigateNext,
                navigateEndScreen = navigateEndScreen,
                sheetLayout = sheetLayout,
                currentDialog = currentDialog,
                showDialog = showDialog,
                showWebView = showWebView,
                returned = returned,
                onFatalError = onFatalError,
            ).invoke()
        }
    }
}
