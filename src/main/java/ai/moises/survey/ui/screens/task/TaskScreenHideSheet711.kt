package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Call from a coroutine; returns once the sheet is hidden.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterStems(sheetState: SheetState) {
    sheetState.hide()
}
