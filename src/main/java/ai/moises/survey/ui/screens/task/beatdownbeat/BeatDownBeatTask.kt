/*
 * Shows a beat/downbeat marking task: a waveform with beat markers and a playback slider sits
 * above two large buttons that add beat or downbeat markings, and every gesture is forwarded to
 * BeatDownBeatViewModel. The composable reads generalState and bdbState from the view model, and
 * reads the button labels from the batch's BeatDownbeat module. Clearing all markings runs through
 * a local showDeleteDialog flag, which either opens a confirmation dialog or deletes at once,
 * depending on bdbState.showDeleteMessage.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat

import ai.moises.scalaui.compose.theme.white15A
import ai.moises.scalaui.compose.theme.white40A
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.ui.composables.task.beatdownbeat.BeatButton
import ai.moises.survey.ui.composables.task.beatdownbeat.HandleType
import ai.moises.survey.ui.composables.task.beatdownbeat.WaveformMarkerView
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun BeatDownBeatTask(modifier: Modifier, viewModel: BeatDownBeatViewModel, batch: Batch) {
    val state = viewModel.generalState
    val bdbState = viewModel.bdbState
    // The batch must contain a BeatDownbeat module: if none is found, firstOrNull yields null and
    // the cast to the non-null type throws.
    val downbeat = batch.batchModules.firstOrNull { it is BatchModule.BeatDownbeat } as BatchModule.BeatDownbeat
    // Kept only in this composable and set by the Clear All button; it is not stored in the view
    // model, so it resets when the composable leaves composition.
    var showDeleteDialog by remember { mutableStateOf(false) }
    if (showDeleteDialog) {
        // When the user has turned off the delete prompt, the else branch deletes during this same
        // composition and clears the flag, so no dialog appears.
        if (bdbState.showDeleteMessage) {
            Dialog(
                onDismissRequest = { showDeleteDialog = false },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                // The first callback cancels. The second confirms and gets the dialog's checkbox
                // value: markings are deleted first, and only a checked box calls onNotShowDelete.
                DeleteDialog(
                    { showDeleteDialog = false },
                    { showMessageCheck ->
                        showDeleteDialog = false
                        viewModel.deleteMarkings()
                        if (showMessageCheck) {
                            viewModel.onNotShowDelete()
                        }
                    }
                )
            }
        } else {
            viewModel.deleteMarkings()
            showDeleteDialog = false
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Body
        Column(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This column, the waveform box and the button row all use weight(1f), so the waveform
            // and the buttons split the leftover height equally, while requiredHeightIn keeps the
            // waveform at least 116.dp tall.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .requiredHeightIn(116.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Arguments are positional, so their order must match WaveformMarkerView's
                    // parameter list: marker callbacks, dimming, the two colors, a modifier, then
                    // playback progress, slider callbacks and zoom.
                    WaveformMarkerView(
                        viewModel.scaledWaveform,
                        !bdbState.loadingWaveform,
                        viewModel.beatMarkers,
                        viewModel::onMarkerTapped,
                        viewModel::onMarkerDeleted,
                        viewModel::onMarkerDragged,
                        viewModel::onMarkerDragStopped,
                        bdbState.dimmedPercentage,
                        white40A,
                        white15A,
                        Modifier,
                        state.progress,
                        {
                            // Playback is paused before the view model is told a slider drag has
                            // begun, so progress does not advance under the user's finger.
                            viewModel.pause(true)
                            viewModel.onStartDrag()
                        },
                        viewModel::onReleaseSlider,
                        viewModel::onDragSlider,
                        viewModel::updateZoom,
                    )
                    // Toggles
                    if (!state.playing && bdbState.buttonsVisible) {
                        // These overlay toggles are drawn only while playback is stopped and
                        // bdbState.buttonsVisible is true.
                        Column(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 16.dp)
                                .align(Alignment.TopStart),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            PlainButton(
                                "Clicks: " + if (bdbState.clicks) "ON" else "OFF",
                                viewModel::onClicksToggled
                            )
                            // Clear All only appears when there are markers; tapping it sets the
                            // flag that the delete logic at the top handles.
                            if (viewModel.beatMarkers.isNotEmpty())
                                PlainButton("Clear All") { showDeleteDialog = true }
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Read once here and shared by both buttons, so each tap that adds a marking
                    // also gives a long-press haptic pulse.
                    val feedback = LocalHapticFeedback.current
                    // The left button adds BEAT markings and the right adds DOWNBEAT markings, and
                    // both are disabled while state.loading is true.
                    BeatButton(
                        downbeat.leftTag,
                        {
                            viewModel.onBeatClicked(HandleType.BEAT)
                            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        },
                        !state.loading,
                        Brush.verticalGradient(listOf(Color(0xFF4C3FE2), secondaryColor).reversed()),
                        Modifier.weight(1f)
                    )

                    BeatButton(
                        downbeat.rightTag,
                        {
                            viewModel.onBeatClicked(HandleType.DOWNBEAT)
                            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        },
                        !state.loading,
                        Brush.verticalGradient(listOf(Color(0xFF0053F4), primaryColor).reversed()),
                        Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
