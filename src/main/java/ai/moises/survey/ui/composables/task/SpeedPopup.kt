/*
 * A vertical speed slider popup that keeps a normalized track position (0 at the bottom, 1 at the
 * top) and maps it linearly onto range to get the displayed and reported speed. Vertical drags on
 * the track box rewrite that position, snapping to the 1x mark when near it, while the Canvas and
 * thumb redraw from it. The isDragging flag, set by the gesture callbacks, drives an effect that
 * reports the speed to onValueSelected on first composition and each time a drag ends.
 */
package ai.moises.survey.ui.composables.task

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white10A
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import android.icu.text.DecimalFormat
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
fun SpeedPopup(
    modifier: Modifier = Modifier,
    range: ClosedFloatingPointRange<Float> = 0.25f..2f,
    speed: Float = 1.0f,
    onValueSelected: (Float) -> Unit,
) {
    // Normalizes speed into 0..1, e.g. default range 0.25..2 with speed 1 gives 0.75 / 1.75 ≈
    // 0.4286; because it is remembered, a later change of the speed argument does not move the
    // slider.
    var trackPosition by remember { mutableFloatStateOf((speed - range.start) / (range.endInclusive - range.start)) }
    // Inverse of the normalization, recomputed on each recomposition, so position 0.4286 maps back
    // to 1.0.
    val currentValue = trackPosition * (range.endInclusive - range.start) + range.start
    var isDragging by remember { mutableStateOf(false) }

    // Keyed on isDragging, so the block runs once initially (false) and again after each toggle,
    // but reports only when a drag has ended, using the value captured at that recomposition.
    LaunchedEffect(isDragging) {
        if (!isDragging) {
            onValueSelected(currentValue)
        }
    }

    ScalaTheme(darkTheme = true) {
        val height = 182.dp
        // Track position of the 1x speed mark
        val positionOnPopup = (1f - range.start) / (range.endInclusive - range.start)
        // At most two fraction digits with no trailing zeros, e.g. 1.25 becomes "1.25x" and the
        // snapped 1.0 becomes "1x".
        val formatter = DecimalFormat("#.##").format(currentValue) + "x"

        val interactionSource = remember {
            MutableInteractionSource()
        }

        Column(
            modifier = modifier
                .background(
                    color = ScalaTheme.colors.element02,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 4.dp)
                .padding(top = 12.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = formatter,
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.text14
            )
            Box(modifier = Modifier
                .pointerInput(Unit) {
                    // Touch y is measured from the top of the box, divided by the 182dp height in
                    // pixels, clamped and inverted; a touch at half height gives 0.5, i.e. speed
                    // 1.125, and the snap window of 0.03 of the track is about 0.0525x with the
                    // default range.
                    detectVerticalDragGestures(
                        onDragStart = { isDragging = true },
                        onDragEnd = { isDragging = false },
                        onVerticalDrag = { change, _ ->
                            val newPosition = 1 - (change.position.y / height.toPx()).coerceIn(0f, 1f)
                            // Snap to the 1x mark when close enough
                            trackPosition = if (!(abs(newPosition - positionOnPopup) <= 0.03)) newPosition else positionOnPopup
                        }
                    )
                }, contentAlignment = Alignment.TopStart
            ) {
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(
                            width = 24.dp,
                            height = height,
                        )
                ) {
                    val canvasWidth = size.width
                    val canvasHeight = size.height
                    val widthCenter = canvasWidth / 2

                    // Full-height background track along the horizontal center.
                    drawLine(
                        color = white10A,
                        start = Offset(widthCenter, 0f),
                        end = Offset(widthCenter, canvasHeight),
                        strokeWidth = 2.dp.toPx(),
                    )
                    // A 17dp tick at the 1x height; canvas y grows downward, so the normalized
                    // position is flipped with 1 - position.
                    drawLine(
                        color = white10A,
                        start = Offset(
                            widthCenter - 8.5f.dp.toPx(),
                            canvasHeight * (1f - positionOnPopup)
                        ),
                        end = Offset(
                            widthCenter + 8.5f.dp.toPx(),
                            canvasHeight * (1f - positionOnPopup)
                        ),
                        strokeWidth = 2.dp.toPx(),
                    )
                    // Filled segment grows from the bottom up to the current position, so it
                    // lengthens as speed rises.
                    drawLine(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                primaryColor,
                                secondaryColor,
                            ),
                            start = Offset(widthCenter, 0f),
                        ),
                        start = Offset(widthCenter, canvasHeight),
                        end = Offset(widthCenter, canvasHeight * (1 - trackPosition)),
                        strokeWidth = 2.dp.toPx(),
                    )
                }
                // The thumb's offset follows the same flipped position, shifted up by 12dp against
                // the 6dp padding so the circle sits around the fill's end; the shared interaction
                // source only feeds the ripple and hover state.
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .size(12.dp)
                        .align(Alignment.TopCenter)
                        .offset(y = height * (1 - trackPosition) - 12.dp)
                        .background(ScalaTheme.colors.element07, CircleShape)
                        .indication(interactionSource, ripple(bounded = false))
                        .hoverable(interactionSource)
                )
            }
        }
    }
}
