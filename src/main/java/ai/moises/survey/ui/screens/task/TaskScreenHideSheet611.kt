package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Suspends until the sheet's hide animation completes or is cancelled.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterAnswerAgain(sheetState: SheetState) {
    sheetState.hide()
}
