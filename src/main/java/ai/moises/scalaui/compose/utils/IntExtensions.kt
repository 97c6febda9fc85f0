/*
 * Formats an Int with the default locale's digit grouping, for example 1234 as "1,234".
 */
package ai.moises.scalaui.compose.utils

import java.text.NumberFormat
import java.util.Locale

fun Int.formatLocale(): String {
    val numberFormat = NumberFormat.getInstance(Locale.getDefault())
    return numberFormat.format(this)
}
