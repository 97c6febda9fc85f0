/*
 * Renders the section-labelling task screen: a small seek waveform, a main waveform where sections
 * are shown and edited per layer, and a fixed bottom bar with Layers, add/stop and undo buttons.
 * Every value shown is read from SectionsViewModel (generalState, sectionsState, layers,
 * sectionsByType, waveform), and every gesture is passed back to one of its methods, so the only
 * state held here is whether the layer bottom sheet is open. While layers is empty, both waveforms
 * and the add button are left out, and SectionsEmptyState shows a prompt whose drawn arrow points
 * down toward the Layers button.
 */
package ai.moises.survey.ui.screens.task.sections

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white30A
import ai.moises.survey.R
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.ui.composables.task.sections.MiniWaveform
import ai.moises.survey.ui.composables.task.sections.WaveformSectionsView
import ai.moises.survey.ui.theme.primaryColor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun SectionsTask(
    modifier: Modifier,
    viewModel: SectionsViewModel,
    batch: Batch
) {
    val generalState = viewModel.generalState
    val sectionsState = viewModel.sectionsState

    // The cast takes the first Sections module in the batch. If there is none, firstOrNull returns
    // null and the cast to a non-null type throws, so this screen requires the batch to carry one.
    // Only its mode is used, to configure WaveformSectionsView.
    val sections = batch
        .batchModules
        .firstOrNull { it is BatchModule.Sections } as BatchModule.Sections

    // Held with remember, so it survives recomposition but starts again at false whenever
    // SectionsTask leaves and re-enters composition.
    var showSheet by remember {
        mutableStateOf(false)
    }

    if (showSheet) {
        // Shown only while showSheet is true. A dismiss gesture clears the flag, and
        // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping
        // halfway.
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            )
        ) {
            LayerSheet(
                viewModel = viewModel
            )
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (viewModel.layers.isNotEmpty()) {
                // Start and release of a drag call the same handlers as the main waveform, but
                // position changes go to onFooterDrag rather than onDragSlider, which lets the
                // view model tell which waveform is being dragged.
                MiniWaveform(
                    modifier = Modifier.padding(horizontal = 7.5.dp),
                    layers = viewModel.layers,
                    sections = viewModel.sectionsByType,
                    progress = generalState.progress,
                    waveformSize = viewModel.waveform.size,
                    onStartSeek = { viewModel.onStartDrag() },
                    onFinishSeek = { viewModel.onReleaseSlider() },
                    onProgressChange = { offset -> viewModel.onFooterDrag(offset) }
                )
            }

            // weight(1f) gives this column the height left after the mini waveform and the
            // spacing. The inner Box's weight(1f) then hands all of that height except the fixed
            // 64dp bar to the waveform or the empty state.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                if (viewModel.layers.isNotEmpty()) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // sectionOffset receives the same newSectionAnchor that picks the add or
                        // stop icon below, so the waveform and the button reflect the same
                        // pending-section state.
                        WaveformSectionsView(
                            waveform = viewModel.waveform,
                            layers = viewModel.layers,
                            sections = viewModel.sectionsByType,
                            color = ScalaTheme.colors.alpha25,
                            layerMode = sections.mode,
                            progress = generalState.progress,
                            sectionOffset = sectionsState.newSectionAnchor,
                            onDragStart = { viewModel.onStartDrag() },
                            onDragEnd = { viewModel.onReleaseSlider() },
                            onProgressChange = { offset -> viewModel.onDragSlider(offset) },
                            onLayerClicked = { layer -> viewModel.onClickLayer(layer) },
                            onSectionClicked = { layer, index -> viewModel.onClickSection(layer, index) },
                            deleteSection = { layer, index -> viewModel.onDeleteSection(layer, index) },
                            resizeSection = { layer, index, offset, side ->
                                viewModel.onResizeSection(layer, index, offset, side)
                            },
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        SectionsEmptyState()
                    }
                }

                // The three controls share one 64dp Box and are placed with align: Layers at
                // bottom-start, add/stop at top-center and undo at bottom-end. Changing the bar
                // height moves the bottom-aligned buttons, but the add button stays pinned to the
                // top.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A 1000dp corner radius is larger than any half-height here, so the 36dp
                    // button is clipped to a full pill shape. The button is always present, even
                    // with no layers, because it is the only way to open the sheet.
                    Button(
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .height(36.dp)
                            .clip(RoundedCornerShape(1000.dp))
                            .align(Alignment.BottomStart),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ScalaTheme.colors.alphaInvert15
                        ),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        onClick = { showSheet = true }
                    ) { SectionsTaskLayersLabel() }

                    if (viewModel.layers.isNotEmpty()) {
                        // Shown only when layers exist. Its onClick is always onAddSection,
                        // whichever icon is showing.
                        IconButton(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .size(48.dp)
                                .clip(CircleShape)
                                .align(Alignment.TopCenter),
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = Color.White,
                                contentColor = Color.Black
                            ),
                            onClick = viewModel::onAddSection
                        ) {
                            // A null newSectionAnchor shows Add. Any non-null anchor shows Stop.
                            Icon(
                                imageVector = if (sectionsState.newSectionAnchor == null) {
                                    Icons.Outlined.Add
                                } else {
                                    Icons.Outlined.Stop
                                },
                                contentDescription = null
                            )
                        }

                        // Vertical center marker above the add button
                        Canvas(
                            Modifier
                                .height(16.dp)
                                .fillMaxWidth()
                                .align(Alignment.TopCenter)
                        ) {
                            // The line runs at half the canvas width over its full 16dp height.
                            // For example, a 360px-wide bar puts it at x = 180px, so it lines up
                            // with the centered button beneath it.
                            drawLine(
                                color = white30A,
                                start = Offset(x = size.width / 2f, y = 0f),
                                end = Offset(x = size.width / 2f, y = size.height),
                                strokeWidth = 1.dp.toPx()
                            )
                        }
                    }

                    // The undo button appears only while sectionsState.undo is true. When it is
                    // false, the bottom-end slot is left empty.
                    if (sectionsState.undo) {
                        Button(
                            modifier = Modifier
                                .padding(bottom = 8.dp)
                                .height(36.dp)
                                .clip(RoundedCornerShape(1000.dp))
                                .align(Alignment.BottomEnd),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ScalaTheme.colors.alphaInvert15
                            ),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            onClick = viewModel::undo
                        ) { SectionsTaskUndoContent() }
                    }
                }
            }
        }
    }
}

/**
 * Static content with no parameters. spacedBy with Alignment.Bottom stacks the icon, texts and
 * arrow against the bottom of the available space, so the arrow ends near the bar that holds the
 * Layers button.
 */
@Composable
fun SectionsEmptyState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.stack_line),
            contentDescription = null
        )

        Text(
            text = "Let's start!",
            color = ScalaTheme.colors.text03,
            textAlign = TextAlign.Center,
            style = ScalaTheme.typography.display24
        )

        Text(
            text = "Tap \"Layers\" to select the sections you've identified in the audio. You can access these options at any time.",
            color = ScalaTheme.colors.text00,
            textAlign = TextAlign.Center,
            style = ScalaTheme.typography.text16
        )

        // fillMaxHeight(0.5f) sizes the arrow to half of this column's height.
        // align(Alignment.Start) plus 13.5dp horizontal padding keeps its tip near the left edge,
        // above the Layers button.
        Canvas(
            modifier = Modifier
                .padding(horizontal = 13.5.dp)
                .align(Alignment.Start)
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
        ) {
            // Size is read inside the draw block, so the arrow scales with whatever space the
            // layout gives the canvas.
            val width = size.width
            val height = size.height

            // Arrow curving from the top center down to the bottom-left corner
            val path = Path().apply {
                // For a 300 by 200px canvas, the path goes from (150,0) down to (150,50). It
                // curves through control point (150,100) to (100,100), runs left to (50,100), then
                // curves through (0,100) to (0,150) and drops to the tip at (0,200).
                moveTo(width / 2, 0f)
                lineTo(width / 2, height / 4)
                quadraticTo(width / 2, height / 2, width / 3, height / 2)
                lineTo(width / 6, height / 2)

                quadraticTo(0f, height / 2, 0f, height * 0.75f)
                lineTo(0f, height)

                // Each moveTo starts a new subpath at the tip, so the two arrowhead arms are
                // separate 6dp strokes rather than a continuation of the curve. The left arm
                // reaches x = -6dp, into the canvas's 13.5dp padding.
                moveTo(0f, height)
                lineTo(-6.dp.toPx(), height - 6.dp.toPx())

                moveTo(0f, height)
                lineTo(6.dp.toPx(), height - 6.dp.toPx())
            }

            // A Stroke style is needed because drawPath fills by default, which would draw this
            // open path as a shape. Round caps soften the tip and the arm ends.
            drawPath(
                path = path,
                color = primaryColor,
                style = Stroke(
                    width = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
            )
        }
    }
}
