package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Suspends the caller until the sheet finishes hiding or is cancelled.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterResult(sheetState: SheetState) {
    sheetState.hide()
}
