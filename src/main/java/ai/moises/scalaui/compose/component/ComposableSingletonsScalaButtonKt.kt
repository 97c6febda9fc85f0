package ai.moises.scalaui.compose.component

import androidx.compose.runtime.Composable

/**
 * Holds one no-op content lambda shared by button callers.
 */
object `ComposableSingletons$ScalaButtonKt` {
  /**
   * Empty content lambda.
   */
  internal val `lambda-1`: @Composable () -> Unit = {}
}
