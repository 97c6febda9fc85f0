package ai.moises.scalaui.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$ScalaAvatarListKt` {
  /**
   * Row content with three sample avatar items.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    for (index in 0 until 3) {
      // Fixed sample label; only the index differs between the three items.
      ScalaAvatarListItem(index = index, text = "AAA")
    }
  }

  /**
   * Sample list whose content is the three-item row.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    ScalaAvatarsList(
        content = `lambda-1`,
    )
  }
}
