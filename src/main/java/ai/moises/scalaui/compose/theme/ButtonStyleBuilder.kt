package ai.moises.scalaui.compose.theme

import androidx.compose.runtime.Composable

/**
 * An interface defining the styles for all possible Button variations.
 *
 * Classes using this interface must implement the required button styles.
 */
interface ButtonStyleBuilder {
    /**
     * Composable getters, so implementations can read theme values on each access.
     */
    @get:Composable
    val solid: ButtonStyle
    @get:Composable
    val ghost: ButtonStyle
    @get:Composable
    val stroke: ButtonStyle
    @get:Composable
    val quiet: ButtonStyle
}
