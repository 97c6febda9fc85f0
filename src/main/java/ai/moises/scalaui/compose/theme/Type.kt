package ai.moises.scalaui.compose.theme

import ai.moises.scalaui.compose.R
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * A Font without a weight is Normal.
 */
val Fonts: FontFamily = FontFamily(
    Font(R.font.articulatcf_regular),
    Font(R.font.articulatcf_bold, FontWeight.Bold),
    Font(R.font.articulatcf_medium, FontWeight.Medium),
    Font(R.font.articulatcf_demibold, FontWeight.SemiBold)
)

/**
 * Only two chord cuts exist. Normal and Medium use medium; SemiBold and Bold use demi-bold.
 */
val ChordFonts: FontFamily = FontFamily(
    Font(R.font.moises_chord_medium),
    Font(R.font.moises_chord_medium, FontWeight.Medium),
    Font(R.font.moises_chord_demi_bold, FontWeight.Bold),
    Font(R.font.moises_chord_demi_bold, FontWeight.SemiBold)
)
