package ai.moises.survey.ui.screens.task

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Hides the sheet and clears its layout once hiding has completed.
internal fun CoroutineScope.hideSheet(
    sheetState: SheetState,
    sheetLayout: MutableState<SheetLayout?>,
) {
    // invokeOnCompletion also runs when hide() is cancelled, so the layout is cleared either way.
    launch {
        sheetState.hide()
    }.invokeOnCompletion {
        sheetLayout.value = null
    }
}
