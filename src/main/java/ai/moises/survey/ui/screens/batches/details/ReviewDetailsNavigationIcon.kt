/*
 * Wraps a back-navigation callback in a composable that draws a layout-mirrored back-arrow button,
 * and calling the instance runs the callback on each tap.
 */
package ai.moises.survey.ui.screens.batches.details

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ReviewDetailsNavigationIcon(
    private val navigateBack: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Keying remember on navigateBack keeps the same click lambda across recompositions until
        // a different callback is passed.
        val onClick = remember(navigateBack) {
            {
                navigateBack()
            }
        }
        IconButton(
            onClick = onClick
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null
            )
        }
    }
}
