package ai.moises.survey.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * ARGB hex literals; the leading FF makes each color fully opaque.
 */
val PrimaryColor = Color(0xFF0185FF)
val SecondaryColor = Color(0xFF715AFF)
val ReviewColor = Color(0xFFFFBD12)
