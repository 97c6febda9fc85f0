/*
 * Holds a theme's named colors and maps a small set of tokens onto them. Callers look a token up
 * through fromToken for a Color, or through fromTokenToBrush for a Brush. The Brush lookup hands
 * back the stored gradient for AccentGradient and wraps the token's color in a SolidColor for
 * every other token.
 */
package ai.moises.scalaui.compose.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * Every property defaults to Color.Unspecified, so a scheme built with only some arguments leaves
 * the rest unspecified; copy can derive variants.
 */
data class ColorScheme(
    val background00: Color = Color.Unspecified,
    val background01: Color = Color.Unspecified,
    val background02: Color = Color.Unspecified,
    val background03: Color = Color.Unspecified,

    val backgroundAlpha: Color = Color.Unspecified,
    val text00: Color = Color.Unspecified,
    val text01: Color = Color.Unspecified,
    val text02: Color = Color.Unspecified,
    val text03: Color = Color.Unspecified,
    val element00: Color = Color.Unspecified,
    val element01: Color = Color.Unspecified,
    val element02: Color = Color.Unspecified,
    val element03: Color = Color.Unspecified,
    val element04: Color = Color.Unspecified,
    val element05: Color = Color.Unspecified,
    val element06: Color = Color.Unspecified,
    val element07: Color = Color.Unspecified,
    val accentGradient: Brush = SolidColor(Color.Unspecified),
    val accentAcqua: Color = Color.Unspecified,
    val accentTurquoise: Color = Color.Unspecified,
    val accentMint: Color = Color.Unspecified,
    val colorError: Color = Color.Unspecified,
    val colorWarning: Color = Color.Unspecified,
    val colorSuccess: Color = Color.Unspecified,
    val colorAcqua: Color = Color.Unspecified,
    val colorTurquoise: Color = Color.Unspecified,
    val colorMint: Color = Color.Unspecified,
    val alpha05: Color = Color.Unspecified,
    val alpha10: Color = Color.Unspecified,
    val alpha15: Color = Color.Unspecified,
    val alpha25: Color = Color.Unspecified,
    val alpha50: Color = Color.Unspecified,
    val alpha70: Color = Color.Unspecified,
    val alpha90: Color = Color.Unspecified,
    val alphaInvert05: Color = Color.Unspecified,
    val alphaInvert10: Color = Color.Unspecified,
    val alphaInvert15: Color = Color.Unspecified,
    val alphaInvert25: Color = Color.Unspecified,
    val alphaInvert50: Color = Color.Unspecified,
    val alphaInvert70: Color = Color.Unspecified,
    val alphaInvert90: Color = Color.Unspecified,
) {
    // Names only nine of the scheme's colors; Transparent and AccentGradient have no matching
    // Color property.
    enum class Token {
        AccentAcqua,
        Element00,
        Element07,
        Transparent,
        Alpha15,
        AlphaInvert10,
        AlphaInvert15,
        AlphaInvert25,
        AccentGradient,
    }

    // Tokens without a dedicated color resolve to transparent
    fun fromToken(token: Token): Color = when (token) {
        // Example: fromToken(Token.AccentGradient) falls to the else branch and yields
        // Color.Transparent, not the gradient, so gradient callers must use fromTokenToBrush.
        Token.AccentAcqua -> accentAcqua
        Token.Element00 -> element00
        Token.Element07 -> element07
        Token.AlphaInvert10 -> alphaInvert10
        Token.AlphaInvert25 -> alphaInvert25
        Token.AlphaInvert15 -> alphaInvert15
        Token.Alpha15 -> alpha15
        else -> Color.Transparent
    }

    // Example: Token.Alpha15 gives SolidColor(alpha15), and Token.Transparent gives
    // SolidColor(Color.Transparent).
    fun fromTokenToBrush(token: Token): Brush {
        return when (token) {
            Token.AccentGradient -> accentGradient
            else -> SolidColor(fromToken(token))
        }
    }

    companion object {
        /**
         * A shared instance built entirely from defaults: every color is Color.Unspecified and
         * accentGradient is SolidColor(Color.Unspecified).
         */
        val Unspecified: ColorScheme = ColorScheme()
    }
}
