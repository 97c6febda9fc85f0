/*
 * Renders a multi-track waveform task screen and opens a modal tag sheet when a layer is tapped.
 * Layers, waveforms, progress and the normalize flag come from the view model, and drag, mute,
 * solo and tap events go back to it. Tapping a layer sets up the view model's tag state first and
 * then shows the sheet, and dismissing the sheet hides it again.
 */
package ai.moises.survey.ui.screens.task.daw

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.ui.composables.task.daw.WaveformDAWView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DAWTask(
    modifier: Modifier,
    viewModel: DAWViewModel,
    batch: Batch,
) {
    val generalState = viewModel.generalState
    val dawState = viewModel.dawState
    // Requires the batch to hold a DAW module, because a missing one gives null here and the cast
    // to the non-null type throws.
    val daw = batch.batchModules.firstOrNull { it is BatchModule.DAW } as BatchModule.DAW
    val hapticFeedback = LocalHapticFeedback.current
    // Kept only in composition, so the sheet's open state is lost if this composable leaves the
    // composition.
    var showBottomSheet by remember { mutableStateOf(false) }

    if (showBottomSheet) {
        // Skipping the partial state makes the sheet open fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val roundCorners = 16.dp
        val cornerRadius = RoundedCornerShape(
            topStart = roundCorners,
            topEnd = roundCorners,
        )

        ModalBottomSheet(
            onDismissRequest = { showBottomSheet = false },
            sheetState = sheetState,
            shape = cornerRadius,
        ) {
            DAWTagSheet(
                viewModel = viewModel,
                tagTree = daw.availableTags,
            )
        }
    }

    // The selected index is -1 whenever the sheet layer is not in the stems. On a tap, the search
    // query is cleared and the tags are filtered and marked for the new layer before the flag is
    // set, so the sheet shows that layer's tags when it opens.
    WaveformDAWView(
        modifier = modifier,
        layers = viewModel.stems,
        progress = generalState.progress,
        waveforms = viewModel.waveforms,
        waveformWindowsMaxes = viewModel.waveformWindowsMaxes,
        selectedLayer = viewModel.stems.indexOf(dawState.sheetLayer),
        normalize = dawState.normalize,
        timeRanges = viewModel.stemsListeningTracker,
        onDragStart = viewModel::onStartDrag,
        onProgressChange = viewModel::onDragSlider,
        onDragEnd = viewModel::onReleaseSlider,
        onMuteLayer = { index ->
            viewModel.onMuteLayer(index)
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        },
        onSoloLayer = { index ->
            viewModel.onSoloLayer(index)
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        },
        onClickLayer = { index ->
            viewModel.setSearchQuery("")
            viewModel.setSheetLayer(viewModel.stems[index])
            viewModel.filterTags(daw.availableTags)
            viewModel.markSelectedParents(daw.availableTags)

            showBottomSheet = true
        }
    )
}
