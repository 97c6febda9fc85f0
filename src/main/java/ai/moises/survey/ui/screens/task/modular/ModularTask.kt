/*
 * Builds a survey task screen from the modules in a batch: an audio block with a reference track,
 * option tracks and an optional MUSHRA scale, a wrapping row of selectable pills, and a text
 * field. It reads the general and modular state from ModularViewModel and sends every click,
 * slider change and text edit back to it. Everything sits in a scrollable column whose height is
 * measured after layout. When the content is taller than the minimum height, a remembered
 * multiplier is lowered and passed as the scale for track heights, so the tracks shrink on later
 * compositions.
 */
package ai.moises.survey.ui.screens.task.modular

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.BatchType
import ai.moises.survey.domain.model.Task
import ai.moises.survey.ui.composables.task.TrackOption
import ai.moises.survey.ui.composables.task.TrackReference
import ai.moises.survey.ui.composables.task.modular.Pill
import ai.moises.survey.ui.composables.task.modular.TextQuery
import ai.moises.survey.ui.screens.task.TaskState
import ai.moises.survey.util.requiredHeight
import ai.moises.survey.util.vertical
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.max

@Composable
internal fun ModularTask(
    modifier: Modifier,
    viewModel: ModularViewModel,
    batch: Batch,
    info: Task,
) {
    val generalState = viewModel.generalState
    val modularState = viewModel.modularState

    // Only the first module of each kind is used, and any later module of the same kind is
    // ignored. A missing kind gives null, and its section is not drawn.
    val audioModule = batch.batchModules.filterIsInstance<BatchModule.Audio>().firstOrNull()
    val textModule = batch.batchModules.filterIsInstance<BatchModule.Text>().firstOrNull()
    val selectModule = batch.batchModules.filterIsInstance<BatchModule.Select>().firstOrNull()
    val lyricsModule = batch.batchModules.filterIsInstance<BatchModule.Lyrics>().firstOrNull()

    // Providing a null overscroll factory turns off the overscroll effect for the scrolling
    // content below.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        BoxWithConstraints(
            modifier = modifier,
        ) {
            val scrollModifier =
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp)
                    .verticalScroll(rememberScrollState())

            // Copies the scope's minimum height constraint, in Dp, into a local so the measuring
            // lambda below compares against the value from this pass.
            val minHeight = minHeight
            Column(modifier = scrollModifier) {
                // Starts at 1 and is remembered across recompositions. The update below always
                // leaves it smaller, and it is never raised again here.
                var heightMultiplier by remember { mutableFloatStateOf(1f) }
                val density = LocalDensity.current
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
                    modifier =
                        Modifier
                            .requiredHeightIn(min = minHeight)
                            .onGloballyPositioned { coordinates ->
                                val height = with(density) { coordinates.size.height.toDp() }
                                // Runs only while the content overflows. Example: a minHeight of
                                // 600dp with a measured 800dp and a multiplier of 1 gives 0.75 −
                                // 0.1 = 0.65. If the content then measures 650dp, the multiplier
                                // becomes about 0.5. The extra 0.1 makes each step shrink faster
                                // than the plain ratio would, and max keeps the result from going
                                // below 0.
                                if (height > minHeight) {
                                    heightMultiplier = max((minHeight / height) * heightMultiplier - 0.1f, 0f)
                                }
                            },
                ) {
                    // The reference track is selected only while audio is playing and the
                    // reference is the chosen track. It is disabled during loading and gets 8dp of
                    // end padding in MUSHRA mode.
                    if (audioModule != null) {
                        TrackReference(
                            onClick = { viewModel.playTrack(ModularViewModel.Track.Reference) },
                            modifier =
                                Modifier
                                    .padding(end = if (audioModule.isMushra) 8.dp else 0.dp)
                                    .requiredHeight(
                                        min = 56.dp,
                                        max = 120.dp,
                                        scale = heightMultiplier,
                                    ),
                            text = batch.referenceTitle,
                            selected =
                                generalState.playing &&
                                    modularState.selectedTrack == ModularViewModel.Track.Reference,
                            enabled = !generalState.loading,
                        )

                        // Labels are cut to the number of task URLs, so any extra labels are
                        // dropped. The same index names the Option track and looks up its MUSHRA
                        // value. getOrNull gives null when mushraValues is shorter than the label
                        // list.
                        audioModule.labels.take(info.urlList.size).forEachIndexed { optionIndex, optionLabel ->
                            TrackOption(
                                onClick = { viewModel.playTrack(ModularViewModel.Track.Option(optionIndex)) },
                                modifier =
                                    Modifier.requiredHeight(
                                        min = 56.dp,
                                        max = 120.dp,
                                        scale = heightMultiplier,
                                    ),
                                mushraLevel = viewModel.mushraValues.getOrNull(optionIndex),
                                onMushraLevelChange = { viewModel.onMushraLevelChanged(optionIndex, it) },
                                text = optionLabel,
                                selected =
                                    generalState.playing &&
                                        modularState.selectedTrack == ModularViewModel.Track.Option(optionIndex),
                                enabled = !generalState.loading,
                            )
                        }
                        // The scale is drawn only once at least one option has a MUSHRA value.
                        if (viewModel.mushraValues.any { it != null }) {
                            Row(
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                                modifier =
                                    Modifier
                                        .padding(vertical = 8.dp)
                                        .padding(start = 8.dp)
                                        .fillMaxWidth(),
                            ) {
                                // There are eleven labels spread evenly across the row. Even
                                // indices are the numeric marks (0, 20 … 100) in text03 and
                                // text14, and odd indices are the rating words between them in
                                // text00 and text10.
                                listOf(
                                    "0",
                                    "BAD",
                                    "20",
                                    "POOR",
                                    "40",
                                    "FAIR",
                                    "60",
                                    "GOOD",
                                    "80",
                                    "EXCELLENT",
                                    "100",
                                ).forEachIndexed { idx, text ->
                                    Text(
                                        text = text,
                                        modifier = Modifier.vertical(),
                                        color = if (idx % 2 == 0) ScalaTheme.colors.text03 else ScalaTheme.colors.text00,
                                        textAlign = TextAlign.End,
                                        style = if (idx % 2 == 0) ScalaTheme.typography.text14 else ScalaTheme.typography.text10,
                                    )
                                }
                            }
                        }
                    }

                    // Pills are drawn only when a Select module exists. The module's type is
                    // passed with each click so the view model knows how to treat the selection.
                    if (selectModule != null) {
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // The pills are copied into a new snapshot list on each composition,
                            // and each one is split into its label and selected flag. The click
                            // sends the pill's position in that list.
                            viewModel.pills.toMutableStateList().forEachIndexed { idx, (label, selected) ->
                                Pill(
                                    text = label,
                                    onClick = { viewModel.onPillClicked(idx, selectModule.type) },
                                    modifier =
                                        Modifier
                                            .padding(vertical = 2.dp)
                                            .heightIn(min = 36.dp, max = 48.dp),
                                    enabled = true,
                                    selected = selected,
                                )
                            }
                        }
                    }

                    // One text field serves both text and lyrics modules. The placeholder comes
                    // only from the text module, so it is null when only a lyrics module exists.
                    if (textModule != null || lyricsModule != null) {
                        TextQuery(
                            text = modularState.queryText,
                            onTextChange = viewModel::setQueryText,
                            modifier =
                                Modifier
                                    .padding(vertical = 8.dp)
                                    .then(
                                        if (batch.batchType == BatchType.Lyrics) {
                                            // For lyrics batches, the field takes whatever space
                                            // is left in the height-constrained column, which is
                                            // the choice keyed on batch type.
                                            Modifier.weight(1f)
                                        } else {
                                            // For other batches, the height stays between 55dp and
                                            // 128dp and is otherwise sized to the field's minimum
                                            // intrinsic height.
                                            Modifier
                                                .heightIn(min = 55.dp, max = 128.dp)
                                                .height(IntrinsicSize.Min)
                                        },
                                    ),
                            placeholder = textModule?.title,
                            enabled = !generalState.loading,
                        )
                    }
                }
            }
        }
    }
}
