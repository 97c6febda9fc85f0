/*
 * Defines the palette as Compose colors, builds linear-gradient brushes from some of them, and
 * assembles colors and brushes into Material3 schemes and two custom ColorScheme values for light
 * and dark. Data flows one way: hex constants become Color values, selected ones become gradient
 * stops, and both are passed by position into ColorScheme. LocalColorSchemeProvider lets a
 * composition subtree receive a scheme; nothing here chooses between light and dark.
 */
package ai.moises.scalaui.compose.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Without a provider this reads ColorScheme.Unspecified. Being static, a newly provided value
 * recomposes the whole provided subtree, not only its readers.
 */
val LocalColorSchemeProvider = staticCompositionLocalOf { ColorScheme.Unspecified }

/**
 * Each value is 0xAARRGGBB, where the top byte is alpha, so 0xFF is fully opaque.
 */
val black = Color(0xFF000000)
val white = Color(0xFFFFFFFF)

/**
 * Lightness rises as the suffix falls: gray900 has channels of 0x11 and gray1 has 0xF5, and each
 * step lies between its neighbours.
 */
val gray900 = Color(0xFF111111)
val gray800 = Color(0xFF171717)
val gray700 = Color(0xFF1D1D1D)
val gray600 = Color(0xFF212121)
val gray500 = Color(0xFF262626)
val gray400 = Color(0xFF2D2D2D)
val gray300 = Color(0xFF333333)
val gray200 = Color(0xFF3B3B3B)
val gray100 = Color(0xFF474747)
val gray90 = Color(0xFF545454)
val gray80 = Color(0xFF666666)
val gray70 = Color(0xFF737373)
val gray60 = Color(0xFF858585)
val gray50 = Color(0xFF949494)
val gray40 = Color(0xFFA8A8A8)
val gray30 = Color(0xFFBFBFBF)
val gray20 = Color(0xFFD1D1D1)
val gray10 = Color(0xFFE8E8E8)
val gray5 = Color(0xFFF0F0F0)
val gray1 = Color(0xFFF5F5F5)

/**
 * Only the alpha byte changes, and the suffix is that alpha as a rounded percent. For example,
 * 0x80 = 128 and 128/255 ≈ 0.50 for black50A, while 0x0D = 13 and 13/255 ≈ 0.05 for black5A.
 */
val black5A = Color(0x0D000000)
val black10A = Color(0x1A000000)
val black15A = Color(0x26000000)
val black20A = Color(0x33000000)
val black25A = Color(0x40000000)
val black30A = Color(0x4D000000)
val black35A = Color(0x59000000)
val black40A = Color(0x66000000)
val black45A = Color(0x73000000)
val black50A = Color(0x80000000)
val black60A = Color(0x99000000)
val black70A = Color(0xB3000000)
val black80A = Color(0xCC000000)
val black90A = Color(0xE6000000)

/**
 * These use the same alpha steps as the black set, over white channels.
 */
val white5A = Color(0x0DFFFFFF)
val white10A = Color(0x1AFFFFFF)
val white15A = Color(0x26FFFFFF)
val white20A = Color(0x33FFFFFF)
val white25A = Color(0x40FFFFFF)
val white30A = Color(0x4DFFFFFF)
val white35A = Color(0x59FFFFFF)
val white40A = Color(0x66FFFFFF)
val white45A = Color(0x73FFFFFF)
val white50A = Color(0x80FFFFFF)
val white60A = Color(0x99FFFFFF)
val white70A = Color(0xB3FFFFFF)
val white80A = Color(0xCCFFFFFF)
val white90A = Color(0xE6FFFFFF)

/**
 * In the Acqua and Mint ramps, 900 is the darkest entry and 100 the lightest.
 */
internal val Acqua900 = Color(0xFF0086A0)
internal val Acqua700 = Color(0xFF00B4CC)
internal val Acqua500 = Color(0xFF00DAE8)
internal val Acqua300 = Color(0xFF41EFFF)
internal val Acqua100 = Color(0xFF98FCFF)

internal val Turquoise900 = Color(0xFF00AD86)
internal val Turquoise700 = Color(0xFF0BD4A7)
internal val Turquoise500 = Color(0xFF00DAE8)
internal val Turquoise300 = Color(0xFF42FFD4)
internal val Turquoise100 = Color(0xFF75FFE0)

internal val Mint900 = Color(0xFF00B272)
internal val Mint700 = Color(0xFF00DB8C)
internal val Mint500 = Color(0xFF0AFFA7)
internal val Mint300 = Color(0xFF69FFC9)
internal val Mint100 = Color(0xFF9FFFDD)

/**
 * The OnDark triplet fills ScalaDarkColorScheme, and the plain triplet fills the same three slots
 * in ScalaLightColorScheme.
 */
internal val ErrorTextOnDark = Color(0xFFF8594E)
internal val WarningTextOnDark = Color(0xFFF4B429)
internal val SuccessTextOnDark = Color(0xFF3CDA71)

internal val ErrorText = Color(0xFFFFB6B0)
internal val WarningText = Color(0xFFFFDF99)
internal val SuccessText = Color(0xFFB1F1C6)

/**
 * Builds a linear gradient from the given color stops. By default it runs from the
 * bottom-left corner to the top-right corner.
 */
private fun createLinearGradientColor(vararg colorsStops: Pair<Float, Color>, start: Offset = Offset(0f, Float.POSITIVE_INFINITY), end: Offset = Offset(Float.POSITIVE_INFINITY, 0f)): Brush = Brush.linearGradient(
    *colorsStops,
    start = start,
    end = end,
)

/**
 * Stops are fractions along the gradient line, so Acqua700 blends into Acqua500 over the first 75%
 * and into the pale cyan over the last 25%. Compose clamps infinite offsets to the drawn size, so
 * on a 100×40 box the line runs from (0,40) to (100,0).
 */
val Moises = createLinearGradientColor(
    0f to Acqua700,
    .75f to Acqua500,
    1f to Color(0xFFA6FAFF),
)

/**
 * Offset.Zero is the top-left corner, so with a bottom-left start this gradient runs straight up,
 * from Acqua500 at the bottom to white at the top.
 */
val Sky = createLinearGradientColor(
    0f to Acqua500,
    1f to Color.White,
    start = Offset(0f, Float.POSITIVE_INFINITY),
    end = Offset.Zero,
)

val Breeze = createLinearGradientColor(
    0f to Color(0xFF31EAC0),
    .55f to Acqua100,
    1f to Color.White,
)

val Nature = createLinearGradientColor(
    0f to Acqua500,
    .55f to Color(0xFF31EAC0),
    1f to Color.White,
)

val Aurora = createLinearGradientColor(
    0f to Acqua500,
    1f to Mint500,
)

val Spotlight = createLinearGradientColor(
    0f to black,
    1f to Color(0xFF00303A),
)

/**
 * Both stops are black, giving a uniform fill as a Brush so it can take the Brush slot that Aurora
 * takes in the dark scheme.
 */
val BlackGradient = createLinearGradientColor(
    0f to black,
    1f to black,
)

/**
 * Roles not passed here keep Material3's default light values, and the dark scheme below keeps its
 * dark defaults the same way.
 */
val LightColorScheme = lightColorScheme(
    primary = Acqua500,
    secondary = Turquoise500,
    tertiary = Mint500,
    background = white,
    onBackground = black,
)

val DarkColorScheme = darkColorScheme(
    primary = Acqua500,
    secondary = Turquoise500,
    tertiary = Mint500,
    background = black,
    onBackground = white,
)

/**
 * ColorScheme receives its 41 values by position, so inserting or reordering one shifts every
 * later slot. The dark scheme must keep the same order, because it pairs slot by slot: for
 * example, the 18th slot is BlackGradient here and Aurora there.
 */
val ScalaLightColorScheme = ColorScheme(
    gray10,
    gray5,
    gray1,
    white,
    gray1.copy(alpha = .8f),
    gray70,
    gray90,
    gray400,
    white,
    white,
    gray20,
    gray30,
    gray50,
    gray70,
    gray200,
    gray600,
    black,
    BlackGradient,
    black,
    black,
    black,
    ErrorText,
    WarningText,
    SuccessText,
    Acqua900,
    Turquoise900,
    Mint900,
    white5A,
    white10A,
    white15A,
    white25A,
    white50A,
    white70A,
    white90A,
    black5A,
    black10A,
    black15A,
    black25A,
    black50A,
    black70A,
    black90A,
)

/**
 * Compared with the light scheme, the two alpha runs swap places: the black5A–black90A run comes
 * first here, while the white run comes first in the light scheme, and each run has seven steps.
 */
val ScalaDarkColorScheme = ColorScheme(
    black,
    gray900,
    gray700,
    gray400,
    gray500.copy(alpha = .8f),
    gray70,
    gray40,
    gray20,
    white,
    black,
    gray400,
    gray200,
    gray90,
    gray60,
    gray30,
    gray10,
    white,
    Aurora,
    Acqua500,
    Turquoise500,
    Mint500,
    ErrorTextOnDark,
    WarningTextOnDark,
    SuccessTextOnDark,
    Acqua500,
    Turquoise500,
    Mint500,
    black5A,
    black10A,
    black15A,
    black25A,
    black50A,
    black70A,
    black90A,
    white5A,
    white10A,
    white15A,
    white25A,
    white50A,
    white70A,
    white90A,
)
