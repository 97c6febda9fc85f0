/*
 * Sets up both theme layers from one darkTheme flag, which defaults to the system setting, so the
 * Scala colors and the Material colors always switch between light and dark together.
 */
package ai.moises.scalaui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.dp

@Composable
fun ScalaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val scalaColorScheme = if (darkTheme) ScalaDarkColorScheme else ScalaLightColorScheme
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    // MaterialTheme sits inside the provider, so content can read both the Scala scheme and
    // Material values.
    CompositionLocalProvider(
        LocalColorSchemeProvider provides scalaColorScheme
    ) {
        // The first parameter of Material3 Shapes.copy is extraSmall, so only that size becomes
        // 12dp.
        val shapes = MaterialTheme.shapes.copy(
            RoundedCornerShape(12.dp)
        )
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = shapes,
            content = content
        )
    }
}
