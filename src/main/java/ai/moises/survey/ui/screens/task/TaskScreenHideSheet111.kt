package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Suspends until the hide animation finishes; needs a coroutine scope.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterReport(sheetState: SheetState) {
    sheetState.hide()
}
