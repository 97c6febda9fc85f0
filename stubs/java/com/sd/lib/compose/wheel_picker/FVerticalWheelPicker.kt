// Stand-in for the compose wheel picker (com.sd.lib.compose.wheel_picker, not served), with the
// members the app calls: a vertical list of items that snaps one item into the middle row.
package com.sd.lib.compose.wheel_picker

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val ItemHeight = 48.dp

class FWheelPickerState(initialIndex: Int) {
    internal val lazyListState = LazyListState(firstVisibleItemIndex = initialIndex)

    /** The item in the focused middle row: the first visible one, or the next once it is more than half scrolled off. */
    val currentIndex: Int by derivedStateOf {
        val first = lazyListState.firstVisibleItemIndex
        val itemSize = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
        if (itemSize > 0 && lazyListState.firstVisibleItemScrollOffset > itemSize / 2) first + 1 else first
    }
}

@Composable
fun rememberFWheelPickerState(initialIndex: Int = 0): FWheelPickerState = remember { FWheelPickerState(initialIndex) }

@Composable
fun FWheelPickerFocusVertical(dividerColor: Color = Color.Gray) {
    Box(modifier = Modifier.fillMaxWidth().height(ItemHeight)) {
        HorizontalDivider(modifier = Modifier.align(Alignment.TopCenter), color = dividerColor)
        HorizontalDivider(modifier = Modifier.align(Alignment.BottomCenter), color = dividerColor)
    }
}

@Composable
fun FVerticalWheelPicker(
    count: Int,
    modifier: Modifier = Modifier,
    state: FWheelPickerState = rememberFWheelPickerState(),
    unfocusedCount: Int = 1,
    focus: @Composable () -> Unit = { FWheelPickerFocusVertical() },
    content: @Composable (index: Int) -> Unit,
) {
    Box(modifier = modifier.height(ItemHeight * (2 * unfocusedCount + 1)), contentAlignment = Alignment.Center) {
        focus()
        LazyColumn(
            state = state.lazyListState,
            contentPadding = PaddingValues(vertical = ItemHeight * unfocusedCount),
            flingBehavior = rememberSnapFlingBehavior(state.lazyListState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(count) { index ->
                Box(modifier = Modifier.height(ItemHeight), contentAlignment = Alignment.Center) { content(index) }
            }
        }
    }
}
