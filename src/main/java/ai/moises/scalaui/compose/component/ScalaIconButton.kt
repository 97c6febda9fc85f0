/*
 * Draws a circular outlined icon button whose size, colors, border brush and ripple all come from
 * an IconButtonStyle. The style's background brush is painted as a circle behind a Material
 * outlined button whose own container stays transparent. When disabled, the whole button fades to
 * 30% opacity. A loading flag overlays a circular placeholder, and the content lambda receives the
 * style's content size so the icon can size itself.
 */
package ai.moises.scalaui.compose.component

import ai.moises.scalaui.compose.theme.IconButtonStyle
import ai.moises.scalaui.compose.utils.placeholder.placeholder
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ScalaIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
    style: IconButtonStyle = IconButtonStyle.defaultStyle,
    content: @Composable (contentSize: Dp) -> Unit = {
        ScalaIcons.Album.Icon(
            contentDescription = null,
            modifier = Modifier.size(it),
        )
    }
) {
    val containerSize = style.containerSize
    val contentSize = style.contentSize
    val contentColor = style.contentColor
    val backgroundColor = style.backgroundColor
    val strokeBrush = style.strokeBrush
    // Animating between 1 and 0.3 makes a change to isEnabled fade in or out rather than jump.
    val buttonAlpha by animateFloatAsState(
        targetValue = if (isEnabled) 1f else 0.3f,
        label = "iconButton-alpha",
    )

    // Scopes the style's ripple configuration to this button only, overriding the theme's ripple
    // for its press feedback.
    CompositionLocalProvider(LocalRippleConfiguration provides style.ripple.configuration) {
        // Enabled and disabled colors are identical, so the disabled look comes only from
        // buttonAlpha.
        OutlinedIconButton(
            onClick = onClick,
            modifier = modifier
                .size(containerSize)
                .placeholder(loading = isLoading, shape = CircleShape)
                .drawBehind {
                    // This modifier sits outside the alpha layer below, so that layer does not dim
                    // the circle; the circle applies buttonAlpha itself to match.
                    drawCircle(
                        brush = backgroundColor,
                        alpha = buttonAlpha,
                    )
                }
                .alpha(buttonAlpha),
            enabled = isEnabled,
            colors = IconButtonDefaults.outlinedIconButtonColors(
                containerColor = Color.Transparent,
                contentColor = contentColor,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = contentColor,
            ),
            border = BorderStroke(1.dp, strokeBrush),
            content = { content(contentSize) },
        )
    }
}
