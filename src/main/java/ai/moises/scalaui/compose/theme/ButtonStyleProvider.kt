package ai.moises.scalaui.compose.theme

/**
 * Provides access to button styles.
 *
 * This object acts as a central hub to easily access primary and secondary button styles.
 */
object ButtonStyleProvider {

    /**
     * The primary button styles.
     */
    val primary = PrimaryButtonStyles

    /**
     * The secondary button styles.
     */
    val secondary = SecondaryButtonStyles
}
