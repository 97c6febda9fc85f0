package ai.moises.scalaui.compose.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Without a provider this reads ColorScheme.unspecified. Being static, a newly provided value
 * recomposes the whole provided subtree, not only its readers.
 */
val LocalColorSchemeProvider = staticCompositionLocalOf { ColorScheme.unspecified }

internal val Black = Color(0xFF000000)
internal val White = Color(0xFFFFFFFF)

internal val Gray900 = Color(0xFF111111)
internal val Gray800 = Color(0xFF171717)
internal val Gray700 = Color(0xFF1D1D1D)
internal val Gray600 = Color(0xFF212121)
internal val Gray500 = Color(0xFF262626)
internal val Gray400 = Color(0xFF2D2D2D)
internal val Gray300 = Color(0xFF333333)
internal val Gray200 = Color(0xFF3B3B3B)
internal val Gray100 = Color(0xFF474747)
internal val Gray90 = Color(0xFF545454)
internal val Gray80 = Color(0xFF666666)
internal val Gray70 = Color(0xFF737373)
internal val Gray60 = Color(0xFF858585)
internal val Gray50 = Color(0xFF949494)
internal val Gray40 = Color(0xFFA8A8A8)
internal val Gray30 = Color(0xFFBFBFBF)
internal val Gray20 = Color(0xFFD1D1D1)
internal val Gray10 = Color(0xFFE8E8E8)
internal val Gray5 = Color(0xFFF0F0F0)
internal val Gray1 = Color(0xFFF5F5F5)

/**
 * The top byte is alpha out of 255, so 0x0D is 13/255, about 5%, and 0x80 is 128/255, about 50%.
 * The suffix names that rounded percentage.
 */
internal val Black5A = Color(0x0D000000)
internal val Black10A = Color(0x1A000000)
internal val Black15A = Color(0x26000000)
internal val Black20A = Color(0x33000000)
internal val Black25A = Color(0x40000000)
internal val Black30A = Color(0x4D000000)
internal val Black35A = Color(0x59000000)
internal val Black40A = Color(0x66000000)
internal val Black45A = Color(0x73000000)
internal val Black50A = Color(0x80000000)
internal val Black60A = Color(0x99000000)
internal val Black70A = Color(0xB3000000)
internal val Black80A = Color(0xCC000000)
internal val Black90A = Color(0xE6000000)

internal val White5A = Color(0x0DFFFFFF)
internal val White10A = Color(0x1AFFFFFF)
internal val White15A = Color(0x26FFFFFF)
internal val White20A = Color(0x33FFFFFF)
internal val White25A = Color(0x40FFFFFF)
internal val White30A = Color(0x4DFFFFFF)
internal val White35A = Color(0x59FFFFFF)
internal val White40A = Color(0x66FFFFFF)
internal val White45A = Color(0x73FFFFFF)
internal val White50A = Color(0x80FFFFFF)
internal val White60A = Color(0x99FFFFFF)
internal val White70A = Color(0xB3FFFFFF)
internal val White80A = Color(0xCCFFFFFF)
internal val White90A = Color(0xE6FFFFFF)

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

internal val ErrorTextOnDark = Color(0xFFF8594E)
internal val WarningTextOnDark = Color(0xFFF4B429)
internal val SuccessTextOnDark = Color(0xFF3CDA71)

internal val ErrorText = Color(0xFFFFB6B0)
internal val WarningText = Color(0xFFFFDF99)
internal val SuccessText = Color(0xFFFFDF99)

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
 * The default start and end use infinity, which Brush.linearGradient resolves to the drawn size.
 * So at any size this runs bottom-left to top-right, blends Acqua700 into Acqua500 over the first
 * 75%, and lightens in the last quarter.
 */
val Moises = createLinearGradientColor(
    0f to Acqua700,
    .75f to Acqua500,
    1f to Color(0xFFA6FAFF),
)

/**
 * Ending at Offset.Zero instead of the top-right corner makes this gradient vertical, white at the
 * top.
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
    0f to Black,
    1f to Color(0xFF00303A),
)

/**
 * Both stops are black, giving a solid fill for the Brush slot where the dark scheme uses Aurora.
 */
val BlackGradient = createLinearGradientColor(
    0f to Black,
    1f to Black,
)

/**
 * Only these roles are set, and every other Material 3 role keeps the library default.
 */
val LightColorScheme = lightColorScheme(
    primary = Acqua500,
    secondary = Turquoise500,
    tertiary = Mint500,
    background = White,
    onBackground = Black,
)

val DarkColorScheme = darkColorScheme(
    primary = Acqua500,
    secondary = Turquoise500,
    tertiary = Mint500,
    background = Black,
    onBackground = White,
)

/**
 * All 41 arguments are positional, so they must follow the ColorScheme constructor order and stay
 * slot-for-slot aligned with ScalaDarkColorScheme. Inserting or reordering one shifts every later
 * slot, with no compile error wherever neighbouring types match.
 */
val ScalaLightColorScheme = ColorScheme(
    Gray10,
    Gray5,
    Gray1,
    White,
    Gray1.copy(alpha = .8f),
    Gray70,
    Gray90,
    Gray400,
    White,
    White,
    Gray20,
    Gray30,
    Gray50,
    Gray70,
    Gray200,
    Gray600,
    Black,
    BlackGradient,
    Black,
    Black,
    Black,
    ErrorText,
    WarningText,
    SuccessText,
    Acqua900,
    Turquoise900,
    Mint900,
    White5A,
    White10A,
    White15A,
    White25A,
    White50A,
    White70A,
    White90A,
    Black5A,
    Black10A,
    Black15A,
    Black25A,
    Black50A,
    Black70A,
    Black90A,
)

val ScalaDarkColorScheme = ColorScheme(
    Black,
    Gray900,
    Gray700,
    Gray400,
    Gray500.copy(alpha = .8f),
    Gray70,
    Gray40,
    Gray20,
    White,
    Black,
    Gray400,
    Gray200,
    Gray90,
    Gray60,
    Gray30,
    Gray10,
    White,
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
    Black5A,
    Black10A,
    Black15A,
    Black25A,
    Black50A,
    Black70A,
    Black90A,
    White5A,
    White10A,
    White15A,
    White25A,
    White50A,
    White70A,
    White90A,
)
