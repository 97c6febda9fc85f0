package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Call from a coroutine; returns once the sheet is hidden.
 */
@ExperimentalMaterial3Api
private suspend fun TaskScreenHideSheet6(sheetState: SheetState) {
    sheetState.hide()
}
