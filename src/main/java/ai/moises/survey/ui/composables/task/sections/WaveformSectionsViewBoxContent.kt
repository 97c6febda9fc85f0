/*
 * Draws a horizontally scrolling, multi-lane timeline in which each lane shows one layer's
 * sections over a shared waveform, with the current progress pinned to the horizontal centre of
 * the view. One progress value drives everything: every x position is computed as progressStart
 * plus a fraction times fullWidth, so dragging across the lanes (which reports new progress
 * through onProgressChange) moves all lanes, sections and waveforms together. Section clicks,
 * deletes and edge drags only call back into the owner, which must feed updated layers, sections
 * and progress back in on recomposition. In FREE mode lanes collapse and expand independently and
 * the selected section gets start and end handles; in CONTINUOUS mode all lanes share one height
 * and an overlay draws an end handle for every visible section.
 */
package ai.moises.survey.ui.composables.task.sections

import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white
import ai.moises.scalaui.compose.theme.white30A
import ai.moises.survey.ui.composables.task.drawCroppedWaveform
import ai.moises.survey.ui.screens.task.sections.Section
import ai.moises.survey.ui.screens.task.sections.SectionLayer
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ai.moises.survey.R

/**
 * Holds everything one render needs; it keeps no state of its own, and the only values it writes
 * are the shared ownsProgressControl and autoScroll holders, so all other changes go out through
 * the callbacks. fullWidth is the pixel length of the whole track, and section and anchor
 * positions are fractions of it in 0..1.
 */
internal class WaveformSectionsViewBoxContent(
    private val layers: Map<String, SectionLayer>,
    private val animatedProgress: Animatable<Float, AnimationVector1D>,
    private val fullWidth: Float,
    private val layerMode: LayerMode,
    private val onStartSeek: () -> Unit,
    private val onFinishSeek: () -> Unit,
    private val onProgressChange: (Float) -> Unit,
    private val ownsProgressControl: MutableState<Boolean>,
    private val newSectionAnchor: Float?,
    private val onLayerClicked: (String) -> Unit,
    private val sections: Map<String, Map<Int, Section>>,
    private val waveform: List<Float>,
    private val color: Color,
    private val spikeSpace: Float,
    private val spikeWidth: Float,
    private val density: Density,
    private val resizeSection: (String, Int, Float, Side) -> Unit,
    private val autoScroll: MutableState<(suspend () -> Unit)?>,
    private val onSectionClicked: (layer: String?, index: Int) -> Unit,
    private val deleteSection: (String, Int) -> Unit,
) {
    /**
     * Lays out the lane column and, in CONTINUOUS mode, the handle overlay, using the constraints
     * of the surrounding BoxWithConstraints; the overlay is emitted after the column so it is
     * drawn on top of it.
     */
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) = with(scope) {
        val totalHeight: Dp = maxHeight
        val totalWidth: Dp = maxWidth
        // Height for an expanded lane in FREE mode: every other lane is assumed collapsed at 41dp
        // and this one takes the rest, but never less than 90dp. For example, 400dp with 3 layers
        // gives 400 - 82 = 318dp; if several lanes are expanded at once, the vertical scroll
        // absorbs the overflow.
        val expandedHeight: Dp = ((totalHeight - 41.dp * (layers.size - 1)).coerceAtLeast(90.dp))
        // In CONTINUOUS mode the height, minus the 24dp bottom padding, is shared equally, with a
        // 40dp floor: 400dp over 3 layers gives (400 - 24) / 3 ≈ 125.3dp.
        val layerHeight: Dp = if (layers.isNotEmpty()) {
            ((totalHeight - 24.dp) / layers.size).coerceAtLeast(40.dp)
        } else {
            // With no layers the division by zero is avoided, and no lane is drawn anyway.
            0.dp
        }
        // This is the viewport width in pixels, not the track length, which is fullWidth; both are
        // handed to resizeAndAutoScroll.
        val fullWidthPx: Float = totalWidth.toPixel()
        // Screen x of the track's start, chosen so the current progress lands at the horizontal
        // centre. With a 400px view, fullWidth 2000 and progress 0.25 this is 200 - 500 = -300, so
        // progress 0.25 maps to -300 + 500 = 200, the centre.
        val progressStart: Float = totalWidth.toPixel() / 2 - animatedProgress.value * fullWidth
        // Visible range widened by 15dp on each side so that the 24dp handles, centred on an edge,
        // still render when the edge is just off-screen.
        val bounds: ClosedRange<Dp> = -15.dp..(15.dp + totalWidth)

        Column(
            modifier = Modifier
                .padding(bottom = if (layerMode == LayerMode.CONTINUOUS) 24.dp else 0.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                // Horizontal drags over the lanes seek through the track
                .pointerInput(fullWidth) {
                    // Content follows the finger, so a rightward drag (positive dragAmount) moves
                    // progress backwards. Dividing by fullWidth turns pixels into a fraction of
                    // the track, and the result is clamped to 0..1. ownsProgressControl stays true
                    // from drag start until drag end or cancel. The pointerInput key on fullWidth
                    // restarts this detector when the scale changes.
                    detectHorizontalDragGestures(
                        onDragStart = {
                            ownsProgressControl.value = true
                            onStartSeek()
                        },
                        onDragEnd = {
                            ownsProgressControl.value = false
                            onFinishSeek()
                        },
                        onDragCancel = {
                            ownsProgressControl.value = false
                            onFinishSeek()
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            onProgressChange((animatedProgress.value - dragAmount / fullWidth).coerceIn(0f, 1f))
                        }
                    )
                }
        ) {
            // Lanes stack top to bottom in the map's iteration order, and the same name is used to
            // look up that lane's sections.
            for ((name: String, layer: SectionLayer) in layers) {
                // Keys each lane by name so per-section remembered state is not handed to a
                // different lane when layers are added, removed or reordered.
                key(name) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(
                                when (layerMode) {
                                    // Collapsed lanes use the fixed 41dp that expandedHeight
                                    // already reserves for each of the other lanes.
                                    LayerMode.FREE -> {
                                        if (layer.expanded) {
                                            expandedHeight
                                        } else {
                                            41.dp
                                        }
                                    }
                                    LayerMode.CONTINUOUS -> {
                                        layerHeight
                                    }
                                }
                            )
                            .background(color = layer.color.copy(alpha = 0.3f))
                            .drawWithContent {
                                // Tints only the part of the lane the track covers. With
                                // progressStart -300, fullWidth 2000 and a 400px lane it starts at
                                // x 0 with width 400; at progress 1 in the same setup
                                // progressStart is -1800 and the width shrinks to 200, so the tint
                                // stops at the centre where the track ends.
                                drawRect(
                                    color = layer.color,
                                    topLeft = Offset(
                                        x = progressStart.coerceAtLeast(0f),
                                        y = 0f
                                    ),
                                    size = Size(
                                        width = size.width.coerceAtMost(fullWidth + progressStart),
                                        height = size.height
                                    ),
                                    alpha = 0.1f
                                )
                                // While a new section is being recorded, the expanded lane shows
                                // it as a solid band from the anchor to the centre playhead. With
                                // anchor 0.2, progress 0.25 and progressStart -300, startX is 100
                                // and endX is 200.
                                if (newSectionAnchor != null && layer.expanded) {
                                    val startX: Float = (newSectionAnchor * fullWidth + progressStart)
                                        .coerceAtLeast(0f)
                                    // This always works out to half the lane width, the playhead
                                    // position, clamped to the lane's right edge.
                                    val endX: Float = (progressStart + animatedProgress.value * fullWidth)
                                        .coerceAtMost(size.width)
                                    drawRect(
                                        color = layer.color,
                                        topLeft = Offset(
                                            x = startX,
                                            y = 0f
                                        ),
                                        size = Size(
                                            width = endX - startX,
                                            height = size.height
                                        )
                                    )
                                }
                                // Tints are drawn before the children so sections, waveform and
                                // label appear over them; the white borders come after so they
                                // stay on top.
                                drawContent()
                                // Marks the expanded lane in CONTINUOUS mode with white top and
                                // bottom borders; a 2dp stroke centred 1dp from each edge fills
                                // exactly the outer 2dp.
                                if (layerMode == LayerMode.CONTINUOUS && layer.expanded) {
                                    drawLine(
                                        color = Color.White,
                                        start = Offset(0f, 1.dp.toPx()),
                                        end = Offset(size.width, 1.dp.toPx()),
                                        strokeWidth = 2.dp.toPx()
                                    )
                                    drawLine(
                                        color = Color.White,
                                        start = Offset(0f, size.height - 1.dp.toPx()),
                                        end = Offset(size.width, size.height - 1.dp.toPx()),
                                        strokeWidth = 2.dp.toPx()
                                    )
                                }
                            }
                            .clickable(interactionSource = null, indication = null) {
                                // A click on the lane outside any section reports the lane by
                                // name; section boxes further in have their own click handlers.
                                onLayerClicked(name)
                            }
                    ) {
                        // A lane with no entry in sections shows no sections but still gets its
                        // waveform and label.
                        sections[name]?.let { layerSections ->
                            for ((index: Int, section: Section) in layerSections) {
                                // Converts the fraction to a screen position in dp. With
                                // progressStart -300px, fullWidth 2000 and startProgress 0.1 this
                                // is -100px, left of the screen, and endProgress 0.3 gives 300px.
                                val startPosition: Dp = with(density) { (progressStart + section.startProgress * fullWidth).toDp() }
                                val endPosition: Dp = with(density) { (progressStart + section.endProgress * fullWidth).toDp() }
                                // Off-screen sections are skipped before the key group, so no drag
                                // state is remembered for them and they cost nothing.
                                if (startPosition >= bounds.endInclusive || endPosition <= bounds.start) continue
                                // Keying by lane and index keeps each section's drag states
                                // attached to that section while others scroll in or out and are
                                // skipped.
                                key(name, index) {

                                    val startPositionPx: Float = startPosition.toPixel()
                                    val endPositionPx: Float = endPosition.toPixel()
                                    // The remember keys rebuild the delta lambda whenever the
                                    // handle's pixel position or any input changes, so
                                    // resizeAndAutoScroll always gets the current position;
                                    // rememberDraggableState keeps one state and forwards deltas
                                    // to the latest lambda.
                                    val startDragState: DraggableState = rememberDraggableState(
                                        remember(fullWidth, animatedProgress, onProgressChange, startPositionPx, fullWidthPx, resizeSection, name, index) {
                                            { delta: Float ->
                                                resizeAndAutoScroll(
                                                    fullWidth,
                                                    animatedProgress,
                                                    onProgressChange,
                                                    autoScroll,
                                                    startPositionPx,
                                                    delta,
                                                    fullWidthPx
                                                ) { resizeSection(name, index, it, Side.LEFT) }
                                            }
                                        }
                                    )
                                    // Same as the start handle but for the right edge, reporting
                                    // Side.RIGHT to resizeSection.
                                    val endDragState: DraggableState = rememberDraggableState(
                                        remember(fullWidth, animatedProgress, onProgressChange, endPositionPx, fullWidthPx, resizeSection, name, index) {
                                            { delta: Float ->
                                                resizeAndAutoScroll(
                                                    fullWidth,
                                                    animatedProgress,
                                                    onProgressChange,
                                                    autoScroll,
                                                    endPositionPx,
                                                    delta,
                                                    fullWidthPx
                                                ) { resizeSection(name, index, it, Side.RIGHT) }
                                            }
                                        }
                                    )

                                    // Clamping to the viewport makes the drawn band and its click
                                    // target cover only the visible part; a section from -100 to
                                    // 300 on a 360dp screen becomes 0 to 300.
                                    val startPos: Dp = startPosition.coerceAtLeast(0.dp)
                                    val endPos: Dp = endPosition.coerceAtMost(totalWidth)

                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .drawBehind {
                                                // Selected sections are drawn at 0.6 alpha so they
                                                // look lighter than the opaque unselected ones.
                                                drawRect(
                                                    color = layer.color,
                                                    topLeft = Offset(
                                                        x = startPos.toPx(),
                                                        y = 0f
                                                    ),
                                                    size = Size(
                                                        width = (endPos - startPos).toPx(),
                                                        height = size.height
                                                    ),
                                                    alpha = if (section.selected) 0.6f else 1f
                                                )
                                            }
                                    ) {
                                        Box(
                                            modifier = Modifier
                                                .offset(x = startPos)
                                                .width(endPos - startPos)
                                                .fillMaxHeight()
                                                .clickable(interactionSource = null, indication = null) {
                                                    // In CONTINUOUS mode, or on an expanded lane, a tap
                                                    // selects the section; on a collapsed FREE lane it
                                                    // acts like a tap on the lane itself.
                                                    when {
                                                        layerMode == LayerMode.CONTINUOUS || layer.expanded -> onSectionClicked(
                                                            name,
                                                            index
                                                        )
                                                        else -> onLayerClicked(name)
                                                    }
                                                }
                                        )
                                        // Only the selected section on an active lane gets the
                                        // delete icon, and in FREE mode its resize handles too.
                                        if ((layer.expanded || layerMode == LayerMode.CONTINUOUS) && section.selected) {
                                            // The icon sits at the section's right end but is
                                            // pulled left so all 20dp stay on screen, and never
                                            // left of the section start. With a 360dp screen and a
                                            // section from 350 to 355 it lands at max(min(355,
                                            // 340), 350) = 350.
                                            Icon(
                                                imageVector = Icons.Outlined.Close,
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .padding(top = 8.dp)
                                                    .offset(
                                                        x = endPos.coerceAtMost(totalWidth - 20.dp)
                                                            .coerceAtLeast(startPos)
                                                    )
                                                    .size(20.dp)
                                                    .clickable { deleteSection(name, index) },
                                                tint = white
                                            )
                                            // FREE mode draws both handles here for the selected
                                            // section only; CONTINUOUS mode draws only end
                                            // handles, for every visible section, in the overlay
                                            // below.
                                            if (layerMode == LayerMode.FREE) {
                                                // Uses the unclamped position so the divider and
                                                // handle sit on the real edge and disappear once the
                                                // edge is more than 15dp off-screen.
                                                if (startPosition in bounds) {
                                                    VerticalDivider(
                                                        modifier = Modifier
                                                            .offset(x = startPosition)
                                                            .fillMaxHeight(),
                                                        thickness = 0.5.dp,
                                                        color = white
                                                    )
                                                    // The 24dp handle is shifted left by 12dp to centre
                                                    // it on the edge. When the drag stops, autoScroll,
                                                    // which resizeAndAutoScroll also receives, is reset
                                                    // to a no-op.
                                                    Icon(
                                                        painter = painterResource(R.drawable.handle_mini),
                                                        contentDescription = null,
                                                        modifier = Modifier
                                                            .padding(bottom = 16.dp)
                                                            .align(Alignment.BottomStart)
                                                            .offset(x = startPosition - 12.dp)
                                                            .size(24.dp)
                                                            .draggable(
                                                                state = startDragState,
                                                                orientation = Orientation.Horizontal,
                                                                onDragStopped = { autoScroll.value = {} }
                                                            ),
                                                        tint = white
                                                    )
                                                }
                                                // Mirrors the start handle for the right edge, using
                                                // the end drag state so resizes report Side.RIGHT.
                                                if (endPosition in bounds) {
                                                    VerticalDivider(
                                                        modifier = Modifier
                                                            .offset(x = endPosition)
                                                            .fillMaxHeight(),
                                                        thickness = 0.5.dp,
                                                        color = white
                                                    )
                                                    Icon(
                                                        painter = painterResource(R.drawable.handle_mini),
                                                        contentDescription = null,
                                                        modifier = Modifier
                                                            .padding(bottom = 16.dp)
                                                            .align(Alignment.BottomStart)
                                                            .offset(x = endPosition - 12.dp)
                                                            .size(24.dp)
                                                            .draggable(
                                                                state = endDragState,
                                                                orientation = Orientation.Horizontal,
                                                                onDragStopped = { autoScroll.value = {} }
                                                            ),
                                                        tint = white
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The waveform is drawn over the sections, inset 10% from the top and
                        // bottom, and shifted by progressStart so it lines up with them; collapsed
                        // FREE lanes show no waveform.
                        if (layerMode == LayerMode.CONTINUOUS || layer.expanded) {
                            Canvas(modifier = Modifier.fillMaxSize()) {
                                drawCroppedWaveform(
                                    waveform = waveform,
                                    progress = animatedProgress.value,
                                    topLeft = Offset(0f, size.height * 0.1f),
                                    bottomRight = Offset(size.width, size.height * 0.9f),
                                    shift = progressStart,
                                    color = color,
                                    spikeSpace = spikeSpace,
                                    spikeWidth = spikeWidth
                                )
                            }
                        }
                        // The lane name is bright on expanded lanes and dimmed on collapsed ones.
                        Text(
                            text = name,
                            modifier = Modifier
                                .padding(start = 12.dp, bottom = 12.dp)
                                .align(Alignment.BottomStart),
                            color = if (layer.expanded) white else white30A,
                            style = ScalaTheme.typography.text14
                        )
                    }
                }
            }
        }
        // In CONTINUOUS mode the end handles live in a full-size overlay, so each divider spans
        // every lane. Handles align to the bottom without padding, so they sit in the 24dp strip
        // left below the lanes by the column's bottom padding.
        if (layerMode == LayerMode.CONTINUOUS) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Walks every layer's sections, whether or not the lane is expanded, so every
                // section boundary can be dragged in this mode.
                for ((layer: String, layerSections: Map<Int, Section>) in sections) {
                    for ((index: Int, section: Section) in layerSections) {
                        key(index) {
                            val endPosition: Dp = with(density) { (progressStart + section.endProgress * fullWidth).toDp() }
                            // Only the end edge is checked, since this overlay has no start
                            // handles.
                            if (endPosition in bounds) {
                                val endPositionPx: Float = endPosition.toPixel()
                                // Built like the per-lane end drag state, but reports resizes
                                // against the overlay's layer name.
                                val dragState: DraggableState = rememberDraggableState(
                                    remember(fullWidth, animatedProgress, onProgressChange, endPositionPx, fullWidthPx, resizeSection, layer, index) {
                                        { delta: Float ->
                                            resizeAndAutoScroll(
                                                fullWidth,
                                                animatedProgress,
                                                onProgressChange,
                                                autoScroll,
                                                endPositionPx,
                                                delta,
                                                fullWidthPx
                                            ) { resizeSection(layer, index, it, Side.RIGHT) }
                                        }
                                    }
                                )
                                // The thin white divider marks the section's end across the full
                                // height of the overlay.
                                VerticalDivider(
                                    modifier = Modifier
                                        .offset(x = endPosition)
                                        .fillMaxHeight(),
                                    thickness = 0.5.dp,
                                    color = white
                                )
                                // Centres the 24dp handle on the end edge; stopping a drag resets
                                // autoScroll to a no-op, as the FREE-mode handles do.
                                Icon(
                                    painter = painterResource(R.drawable.handle_mini),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.BottomStart)
                                        .offset(x = endPosition - 12.dp)
                                        .size(24.dp)
                                        .draggable(
                                            state = dragState,
                                            orientation = Orientation.Horizontal,
                                            onDragStopped = { autoScroll.value = {} }
                                        ),
                                    tint = white
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
