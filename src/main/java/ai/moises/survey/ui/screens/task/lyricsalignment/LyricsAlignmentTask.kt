/*
 * Builds a lyrics alignment screen that stacks an editable lyrics text field, framed by two
 * dividers, above a waveform view of the lyrics words. Both parts read their content from the view
 * model's generalState and lyricsState on each recomposition. Text edits go to setTextInput and
 * then to onSelectText with the coroutine context of this composable's scope. Every gesture on the
 * waveform is forwarded as a method reference to the view model, so the view model holds the state
 * for both parts.
 */
package ai.moises.survey.ui.screens.task.lyricsalignment

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray300
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.Task
import ai.moises.survey.ui.composables.task.lyrics.WaveformLyricsView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn

@Composable
fun LyricsAlignmentTask(
    modifier: Modifier,
    viewModel: LyricsAlignmentViewModel,
    info: Task,
    batch: Batch
) {
    val generalState = viewModel.generalState
    val lyricsState = viewModel.lyricsState
    // The scope is remembered across recompositions and cancelled when this composable leaves
    // composition, so any work that onSelectText runs in its context stops with the screen.
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier.padding(top = 8.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Weights share the height left after padding and spacing: with 1000dp, the top 8dp,
        // bottom 24dp and 16dp gap leave 952dp, giving this column about 333dp and the waveform
        // about 619dp.
        Column(
            modifier = Modifier.weight(.35f).padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Draws the dividers above and below the text field so that the editable area stands
            // out.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = gray300,
            )
            // The field shows lyricsState.textInput, and edits reach it through setTextInput, so
            // typed text or a new selection appears only once it reaches lyricsState. Lyrics
            // shorter than two characters (empty before loading, or a lone newline once cleared)
            // clamp to 1, since coerceIn throws when its maximum is below its minimum.
            BasicTextField(
                value = lyricsState.textInput,
                onValueChange = { newText ->
                    viewModel.setTextInput(newText.copy(
                        // Selection points are kept between 1 and the last index of the lyrics
                        selection = TextRange(
                            start = newText.selection.start.coerceIn(
                                1,
                                lyricsState.lyrics.lastIndex.coerceAtLeast(1)
                            ),
                            end = newText.selection.end.coerceIn(
                                1,
                                lyricsState.lyrics.lastIndex.coerceAtLeast(1)
                            )
                        )
                    ))
                    viewModel.onSelectText(scope.coroutineContext)
                },
                modifier = modifier.fillMaxWidth(),
                textStyle = ScalaTheme.typography.text20.copy(
                    color = ScalaTheme.colors.text00,
                ),
            )
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = gray300,
            )
        }
        // The arguments are passed by position, so their order must match the parameter order of
        // WaveformLyricsView.
        WaveformLyricsView(
            viewModel.waveform,
            viewModel.words,
            lyricsState.selectedRange,
            generalState.progress,
            Modifier.weight(.65f),
            viewModel::onStartDrag,
            viewModel::onReleaseSlider,
            viewModel::onDragSlider,
            viewModel::onTapWord,
            viewModel::onDoubleTapWord,
            viewModel::resizeSelection,
            viewModel::moveSelection
        )
    }
}
