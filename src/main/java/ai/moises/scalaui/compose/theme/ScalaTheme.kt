package ai.moises.scalaui.compose.theme

import androidx.compose.runtime.Composable

/**
 * Provides global theme properties for the Scala design system,
 * offering access to typography, color schemes, and style providers.
 *
 * Use [colors] to access the current [ColorScheme].
 * See [ButtonStyleProvider], [IconButtonStyleProvider],
 * and [AvatarStyleProvider] for style configurations.
 */
public object ScalaTheme {

    /**
     * Provides access to the default typography configurations.
     */
    public val typography: TypographyProvider = TypographyProvider

    /**
     * Provides access to button-related configurations.
     */
    public val buttonStyle: ButtonStyleProvider = ButtonStyleProvider

    /**
     * Provides access to icon button-related configurations.
     */
    public val iconButtonStyle: IconButtonStyleProvider = IconButtonStyleProvider

    /**
     * Provides access to avatar-related configurations.
     */
    public val avatarStyle: AvatarStyleProvider = AvatarStyleProvider

    /**
     * The current [ColorScheme] provided through the color scheme composition local.
     */
    public val colors: ColorScheme
        /**
         * Reading a composition local ties every style getter to the nearest provided scheme. It
         * fails outside composition, and readers recompose when the provided scheme changes.
         */
        @Composable
        get() = LocalColorSchemeProvider.current
}
