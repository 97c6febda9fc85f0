/*
 * Hides a Material 3 bottom sheet in several named variants. hideSheet launches the hide in the
 * given scope and clears the shared layout state when that job ends. Each hideSheetAfter variant
 * simply suspends its caller until the sheet has finished hiding.
 */
package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Hides the sheet and clears its layout once hiding has completed.
internal fun CoroutineScope.hideSheet(
    sheetState: SheetState,
    sheetLayout: MutableState<SheetLayout?>,
) {
    // invokeOnCompletion runs when the job ends for any reason, including cancellation, so the
    // layout is cleared even if the hide animation is interrupted.
    launch {
        sheetState.hide()
    }.invokeOnCompletion {
        sheetLayout.value = null
    }
}

/**
 * Callers must opt in to ExperimentalMaterial3Api; the same holds for every variant below.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterReport(sheetState: SheetState) {
    sheetState.hide()
}

@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterResult(sheetState: SheetState) {
    sheetState.hide()
}

@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterWorkers(sheetState: SheetState) {
    sheetState.hide()
}

@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterIndices(sheetState: SheetState) {
    sheetState.hide()
}

@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterAnswerAgain(sheetState: SheetState) {
    sheetState.hide()
}

@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterStems(sheetState: SheetState) {
    sheetState.hide()
}

@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterLeaks(sheetState: SheetState) {
    sheetState.hide()
}
