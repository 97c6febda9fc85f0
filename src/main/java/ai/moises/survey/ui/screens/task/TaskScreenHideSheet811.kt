package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Suspends the caller until the sheet finishes its hide animation.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterLeaks(sheetState: SheetState) {
    sheetState.hide()
}
