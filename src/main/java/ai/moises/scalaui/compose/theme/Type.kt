/*
 * Declares two font families and a fixed set of text styles built from them.
 */
package ai.moises.scalaui.compose.theme

import ai.moises.scalaui.compose.R
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The regular file has no weight, so it is used for the default Normal weight.
 */
val Fonts: FontFamily = FontFamily(
    Font(R.font.articulatcf_regular),
    Font(R.font.articulatcf_bold, FontWeight.Bold),
    Font(R.font.articulatcf_medium, FontWeight.Medium),
    Font(R.font.articulatcf_demibold, FontWeight.SemiBold)
)

/**
 * There are only two chord files: Normal and Medium both use the medium file, and Bold and
 * SemiBold both use the demi bold file.
 */
val ChordFonts: FontFamily = FontFamily(
    Font(R.font.moises_chord_medium),
    Font(R.font.moises_chord_medium, FontWeight.Medium),
    Font(R.font.moises_chord_demi_bold, FontWeight.Bold),
    Font(R.font.moises_chord_demi_bold, FontWeight.SemiBold)
)

/**
 * Display styles use the chord family, text styles the articulat family; sizes are in sp.
 */
object TypographyProvider {
    // Line height is 1.25 times the size, so display24 gets 30sp; every display style is SemiBold.
    private fun display(size: Int, spacing: Float = 0f) = TextStyle(
        fontFamily = ChordFonts, fontWeight = FontWeight.SemiBold, fontSize = size.sp,
        lineHeight = (size * 1.25f).sp, letterSpacing = spacing.sp
    )

    // Line height is 1.4 times the size, so text10 gets 14sp and text20 gets 28sp.
    private fun text(size: Int, weight: FontWeight = FontWeight.Normal, spacing: Float = 0f) = TextStyle(
        fontFamily = Fonts, fontWeight = weight, fontSize = size.sp,
        lineHeight = (size * 1.4f).sp, letterSpacing = spacing.sp
    )

    val display10 = display(10)
    val display12 = display(12)
    val display14 = display(14)
    val display16 = display(16)
    val display18 = display(18)
    val display20 = display(20)
    val display24 = display(24)
    val display32 = display(32)
    // The spaced styles add 1sp of letter spacing.
    val spacedDisplay14 = display(14, spacing = 1f)
    val text10 = text(10)
    val text12 = text(12)
    val text14 = text(14)
    val text16 = text(16)
    val text18 = text(18)
    val text20 = text(20)
    val textBold16 = text(16, FontWeight.Bold)
    val spacedText10 = text(10, spacing = 1f)
}
