/*
 * Fixed button heights in dp, from small to large, for button styles.
 */
package ai.moises.scalaui.compose.theme

import androidx.compose.ui.unit.dp

val ButtonSmallSize = 36.dp
val ButtonMediumSize = 48.dp
val ButtonLargeSize = 56.dp
