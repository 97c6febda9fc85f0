/*
 * Enum of icons that each hold a Material vector; AppIcon draws the entry's vector as an Icon in
 * the color the caller gives.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons of the result sheet.
 */
enum class AnalyticsSymbols(private val imageVector: ImageVector) {
    X_THIN(Icons.Filled.Close);

    /**
     * The content description is null, so screen readers skip the icon.
     */
    @Composable
    fun AppIcon(modifier: Modifier = Modifier, color: Color) =
        Icon(imageVector = imageVector, contentDescription = null, modifier = modifier, tint = color)
}
