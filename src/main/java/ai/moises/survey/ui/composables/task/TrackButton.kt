/*
 * Draws a rounded track tile that the user taps to select and that, when a rating level is given,
 * also works as a horizontal slider. TrackReference and TrackOption both call TrackButton: the
 * first passes a diagonal gradient brush, and the second passes one theme color plus the level and
 * its change callback. TrackButton chooses the fill from the selected flag and the level. When a
 * level is present, it draws a filled bar, a divider, a handle and a numeric label, then overlays
 * a row holding the title and, while selected, a looping playing animation. Drags on that row
 * become a level from 0 to 1 and go out through the callback, so the slider moves only when the
 * caller passes the new level back in.
 */
package ai.moises.survey.ui.composables.task

import ai.moises.scalaui.compose.extension.toDp
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray200
import ai.moises.scalaui.compose.theme.gray700
import ai.moises.survey.R
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlin.math.roundToInt

@Composable
fun TrackReference(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    enabled: Boolean
) {
    // Compose resolves infinite gradient offsets to the drawing size, so the gradient runs from
    // the bottom-left corner to the top-right corner of the tile.
    val brush = Brush.linearGradient(
        listOf(primaryColor, secondaryColor),
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0f)
    )
    // Only a brush is passed and color stays null, so the selected fill always takes the brush
    // branch in TrackButton.
    TrackButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        brush = brush,
        textColor = primaryColor,
        selected = selected,
        enabled = enabled,
        playingAnimation = R.raw.playing_animation_white
    )
}

@Composable
fun TrackOption(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    mushraLevel: Float?,
    onMushraLevelChange: (Float) -> Unit,
    text: String,
    selected: Boolean,
    enabled: Boolean
) {
    val color = ScalaTheme.colors.element07
    val textColor = color
    // The white animation is used whenever a level is present and the black one otherwise.
    val playingAnimation = if (mushraLevel != null) R.raw.playing_animation_white else R.raw.playing_animation_black
    TrackButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        color = color,
        textColor = textColor,
        selected = selected,
        enabled = enabled,
        playingAnimation = playingAnimation,
        mushraLevel = mushraLevel,
        onMushraLevelChange = onMushraLevelChange
    )
}

/**
 * When selected is true and mushraLevel is null, at least one of brush or color must be non-null,
 * or the color!! below throws.
 */
@Composable
fun TrackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    enabled: Boolean,
    mushraLevel: Float? = null,
    onMushraLevelChange: (Float) -> Unit = {},
    color: Color? = null,
    brush: Brush? = null,
    textColor: Color,
    playingAnimation: Int
) {
    // Brush wins over color for the selected fill. A tile with a level always gets the gray700
    // base, and its progress shows through the primary-colored bar instead.
    val baseModifier = Modifier
        .clip(RoundedCornerShape(12.dp))
        .then(if (selected && mushraLevel == null) {
            if (brush != null) Modifier.background(brush)
            else Modifier.background(color!!)
        } else Modifier.background(gray700))

    // Without a level the clipped background sits on the outer box. With a level it moves to the
    // inner track box, so the handle and label are not clipped to the rounded shape.
    BoxWithConstraints(
        modifier
            .fillMaxWidth()
            .then(if (mushraLevel == null) baseModifier else Modifier)
            .clickable(onClick = onClick, enabled = enabled),
    ) {
        if (mushraLevel != null) {
            val padding = 16.dp
            val selectedPadding = 8.dp
            // This is how far the bar end can travel. For example, maxWidth 300dp minus the 16dp
            // start inset and the 8dp end padding gives 276dp, and level 0.5 then gives
            // offsetFraction 138dp.
            val distance = maxWidth - padding - selectedPadding
            val offsetFraction = mushraLevel * distance

            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(end = selectedPadding)
                    .height(maxHeight)
                    .then(baseModifier),
                contentAlignment = Alignment.TopStart,
            ) {
                // The bar always keeps the 16dp inset, so level 0 still shows a 16dp stub, and
                // level 0.5 on a 300dp tile makes the bar 154dp wide.
                Box(
                    modifier = Modifier
                        .width(padding + offsetFraction)
                        .fillMaxHeight()
                        .background(primaryColor),
                )

                // The divider sits exactly at the bar's right edge.
                VerticalDivider(
                    modifier = Modifier
                        .offset(x = padding + offsetFraction, y = 0.dp),
                    color = Color.White
                )
            }

            val handlePainter = painterResource(R.drawable.handle_mini)
            // The icon is moved left by half of its intrinsic pixel width, converted to dp, so
            // that it is centered on the divider.
            Icon(
                handlePainter,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(
                        x = padding - with(LocalDensity.current) { (handlePainter.intrinsicSize.width / 2).toDp() } + offsetFraction,
                        y = 0.dp
                    )
            )

            // Measured width of the level label, used to center it above the handle
            val textWidth = remember { mutableIntStateOf(5) }
            // The label is shifted left by its 6dp padding and half its measured width so it
            // centers over the handle, and it sits 24dp above the vertical center. The starting
            // width of 5 lasts only until the first text layout reports the real width.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(
                        x = padding - 6.dp - (textWidth.intValue / 2).toDp() + offsetFraction,
                        y = (-24).dp
                    )
                    .background(gray200, shape = RoundedCornerShape(16.dp))
                    .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                // The level is shown as a whole percentage, so 0.456 becomes 46, and it is clamped
                // to 0..100.
                Text(
                    text = (mushraLevel * 100).roundToInt().coerceIn(0, 100).toString(),
                    color = ScalaTheme.colors.text03,
                    style = ScalaTheme.typography.text14,
                    onTextLayout = {
                        textWidth.intValue = it.size.width
                    }
                )
            }

        }
        // This row covers the whole tile and handles drags even when there is no level. In that
        // case the default onMushraLevelChange does nothing.
        Row(
            Modifier
                .fillMaxWidth()
                .height(maxHeight)
                .pointerInput(Unit) {
                    // Maps the horizontal drag position to a level between 0 and 1
                    detectHorizontalDragGestures { change, _ ->
                        val padding = 16.dp.toPx()
                        // The fraction is the x position measured from the 16px-equivalent inset,
                        // divided by the width minus that inset. At density 1 with maxWidth 300,
                        // x=154 gives 138/284, about 0.486.
                        val fraction = (change.position.x - padding) / (maxWidth.toPx() - padding)
                        // Drags past either edge stay pinned at 0 or 1.
                        onMushraLevelChange(fraction.coerceIn(0F, 1F))
                    }
                }
                .padding(horizontal = 32.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // element00 replaces textColor only when the tile is filled by the brush or the color.
            val color = if (selected && mushraLevel == null) ScalaTheme.colors.element00 else textColor
            Text(
                text = text,
                color = if (mushraLevel != null) {
                    // Whenever a level is shown, the title is drawn at a quarter of its opacity.
                    color.copy(alpha = 0.25F)
                } else {
                    color
                },
                style = ScalaTheme.typography.display24
            )
            // The animation is composed only while the tile is selected, and it loops for
            // Int.MAX_VALUE iterations.
            if (selected) {
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(playingAnimation))
                LottieAnimation(
                    composition,
                    modifier = Modifier.size(32.dp),
                    iterations = Int.MAX_VALUE
                )
            }
        }
    }
}
