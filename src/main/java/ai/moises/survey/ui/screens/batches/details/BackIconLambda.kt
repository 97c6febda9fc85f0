/*
 * Holds a reusable composable slot that draws the auto-mirrored outlined back arrow in the theme's
 * element04 tint.
 */
package ai.moises.survey.ui.screens.batches.details

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val backIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null,
        tint = ScalaTheme.colors.element04
    )
}
