/*
 * Fixed, fully opaque ARGB colour constants for the app theme.
 */
package ai.moises.survey.ui.theme

import androidx.compose.ui.graphics.Color

val primaryColor = Color(0xFF0185FF)
val secondaryColor = Color(0xFF715AFF)
val reviewColor = Color(0xFFFFBD12)
