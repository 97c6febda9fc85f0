package ai.moises.scalaui.compose.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * Holds a no-op content lambda; the given Dp size is ignored.
 */
object `ComposableSingletons$ScalaIconButtonKt` {
  /**
   * Empty content lambda that receives a size.
   */
  internal val `lambda-1`: @Composable (Dp) -> Unit = {}
}
