/*
 * Positions the speed popup right-aligned with its anchor and above it; window size and layout
 * direction are ignored.
 */
package ai.moises.survey.ui.composables.task

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal class SpeedButtonPopupPositionProvider : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val x = anchorBounds.right - popupContentSize.width
        // This puts the popup's bottom 16px above the anchor's top. For example, popup height 100
        // and anchor top 500 give y 384.
        val y = -popupContentSize.height - 16
        return IntOffset(
            x = x,
            y = anchorBounds.top + y
        )
    }
}
