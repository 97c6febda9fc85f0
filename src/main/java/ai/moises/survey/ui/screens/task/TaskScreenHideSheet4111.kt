package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Suspends until hidden; cancelling the caller interrupts the hide animation.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterIndices(sheetState: SheetState) {
    sheetState.hide()
}
