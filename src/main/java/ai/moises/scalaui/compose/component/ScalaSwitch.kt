/*
 * Draws an animated on/off switch. It has a rounded 58×32 dp track whose color fades between two
 * theme colors, and a 28 dp thumb image that slides from start to end. The switch holds no checked
 * state of its own: the outer box reports the inverted value through onCheckedChange, and the
 * caller must pass it back as isChecked. The thumb's position comes from animateAlignmentAsState,
 * which turns a change of alignment into animated bias values that feed the inner box's
 * contentAlignment.
 */
package ai.moises.scalaui.compose.component

import ai.moises.scalaui.compose.R
import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter

@Composable
fun ScalaSwitch(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
) {
    // A disabled switch fades to 30% opacity, and the toggleable below also ignores taps while
    // disabled.
    val alpha by animateFloatAsState(
        targetValue = if (isEnabled) 1f else 0.3f,
        label = "switch-alpha",
    )

    val context = LocalContext.current
    // The thumb is a drawable resource rather than a Compose shape, so it is loaded from the
    // current Context and wrapped in a painter below.
    val drawable = AppCompatResources.getDrawable(context, R.drawable.switch_thumb)

    val alignment by animateAlignmentAsState(if (isChecked) Alignment.CenterEnd else Alignment.CenterStart)

    val backgroundColor by animateColorAsState(
        targetValue = if (isChecked) {
            ScalaTheme.colors.accentAcqua
        } else {
            ScalaTheme.colors.alphaInvert25
        },
        label = "switch-bg-color",
    )

    // Toggle handling and alpha sit on the outer box, so the whole switch, thumb included,
    // responds to taps and fades together.
    Box(
        modifier = modifier
            .toggleable(
                value = isChecked,
                enabled = isEnabled,
                role = Role.Switch,
                onValueChange = onCheckedChange,
            )
            .alpha(alpha = alpha),
        contentAlignment = Alignment.TopStart,
    ) {
        // With 2 dp of padding the track's inner area is 54×28 dp, so the 28 dp thumb fills its
        // height and travels 26 dp between start and end.
        Box(
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(50))
                .width(58.dp)
                .height(32.dp)
                .padding(2.dp),
            contentAlignment = alignment,
        ) {
            Image(
                painter = rememberDrawablePainter(drawable = drawable),
                contentDescription = "",
                modifier = Modifier.size(28.dp),
            )
        }
    }
}

/**
 * Animates the horizontal and vertical biases of the alignment separately. For example, going from
 * CenterStart to CenterEnd moves the horizontal bias from -1 to 1 and passes 0 (centered) halfway.
 * The target must be a BiasAlignment, or the cast throws.
 */
@Composable
fun animateAlignmentAsState(targetAlignment: Alignment): State<Alignment> {
    val bias = targetAlignment as BiasAlignment
    val horizontal by animateFloatAsState(bias.horizontalBias, label = "alignment-h")
    val vertical by animateFloatAsState(bias.verticalBias, label = "alignment-h")

    // remember keeps a single derived state across recompositions, and it rebuilds the
    // BiasAlignment whenever either animated bias changes.
    return remember {
        derivedStateOf { BiasAlignment(horizontal, vertical) }
    }
}
