/*
 * Wraps the Material3 Button so that one ButtonStyle sets its whole look. The style's ripple is
 * provided around the Button, the other style fields fill the Button's parameters, and the text
 * style is provided around the icon and content so both inherit it.
 */
package ai.moises.scalaui.compose.component

import ai.moises.scalaui.compose.theme.ButtonStyle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A button drawn from a [ButtonStyle]: its shape, colors, height, text style, stroke and ripple.
 * A disabled button keeps the style's colors at 30% opacity.
 */
@Composable
fun ScalaButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.defaultStyle,
    enabled: Boolean = true,
    icon: @Composable () -> Unit = ScalaButtonDefaults.emptyIcon,
    content: @Composable RowScope.() -> Unit,
) {
    // The ripple configuration is provided above Button so that the Button's own indication reads
    // it. It applies only inside this call.
    CompositionLocalProvider(LocalRippleConfiguration provides style.ripple.configuration) {
        // Disabled colors differ in how they are derived. The container multiplies its own alpha
        // by 0.3 (0.8 becomes 0.24), while the content alpha is set to 0.3 whatever it was. A null
        // strokeColor draws no border.
        Button(
            onClick = onClick,
            modifier = modifier.height(style.height),
            enabled = enabled,
            shape = style.shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = style.backgroundColor,
                contentColor = style.contentColor,
                disabledContainerColor = style.backgroundColor.copy(alpha = style.backgroundColor.alpha * 0.3f),
                disabledContentColor = style.contentColor.copy(alpha = 0.3f),
            ),
            border = style.strokeColor?.let { BorderStroke(1.dp, it) },
        ) {
            // The icon comes before the content in the Button's row; with the default emptyIcon
            // nothing comes before it.
            ProvideTextStyle(style.textStyle) {
                icon()
                content()
            }
        }
    }
}
