/*
 * Holds default values shared by Scala button composables, including a no-op icon slot.
 */
package ai.moises.scalaui.compose.component

import androidx.compose.runtime.Composable

object ScalaButtonDefaults {
  /**
   * Empty content lambda.
   */
  internal val emptyIcon: @Composable () -> Unit = {}
}
