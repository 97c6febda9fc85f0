/*
 * Draws one dropdown-menu row: a clickable, full-width row with a leading icon slot, a text slot
 * and a trailing icon slot. A content color is picked from the active and enabled flags and given
 * to all three slots through LocalContentColor. Each icon slot is passed the same 20dp size and
 * keeps at least that width even when empty, so text lines up across items.
 */
package ai.moises.scalaui.compose.component.dropdownmenu

import ai.moises.scalaui.compose.theme.Mint500
import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
internal fun ScalaDropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (Dp) -> Unit = {},
    trailingIcon: @Composable (Dp) -> Unit = {},
    isEnabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    isActive: Boolean = false,
) {
    val defaultContentColor = ScalaTheme.colors.text03
    // Disabled items reuse the theme text color at 70% opacity rather than a separate color.
    val disabledContentColor = defaultContentColor.copy(alpha = .7f)
    // Active is checked first, so an item that is both active and disabled still shows Mint500.
    // The color is recomputed only when one of the three keys changes.
    val contentColor = remember(isActive, isEnabled, defaultContentColor) {
        when {
            isActive -> Mint500
            isEnabled -> defaultContentColor
            else -> disabledContentColor
        }
    }
    val iconSize = 20.dp

    // Clickable comes before padding, so the ripple and touch area also cover the 12dp inset.
    Row(
        modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                enabled = isEnabled,
                onClick = onClick,
            )
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            // The default empty lambda draws nothing, but the minimum width still reserves 20dp
            // here.
            Box(Modifier.defaultMinSize(minWidth = iconSize), contentAlignment = Alignment.TopStart) {
                leadingIcon(iconSize)
            }
            // Weight gives the text all the width left after both icon boxes and the two 12dp
            // gaps.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                ProvideTextStyle(value = ScalaTheme.typography.text14, content = { text() })
            }
            Box(Modifier.defaultMinSize(minWidth = iconSize), contentAlignment = Alignment.TopStart) {
                trailingIcon(iconSize)
            }
        }
    }
}
