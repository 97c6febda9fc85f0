package ai.moises.survey.ui.screens.task

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Must be launched from a coroutine; returns after the sheet hides.
 */
@ExperimentalMaterial3Api
internal suspend fun hideSheetAfterWorkers(sheetState: SheetState) {
    sheetState.hide()
}
