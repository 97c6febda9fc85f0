/*
 * Wraps Material ImageVectors in ScalaIcon, so callers draw every library icon through one Icon
 * composable that passes the vector, description and modifier to the Material3 Icon.
 */
package ai.moises.scalaui.compose.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Album
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The library's icons, each drawn in the current content color.
 */
object ScalaIcons {
    class ScalaIcon(private val imageVector: ImageVector) {
        /**
         * A null contentDescription leaves the icon undescribed for accessibility.
         */
        @Composable
        fun Icon(contentDescription: String?, modifier: Modifier = Modifier) =
            Icon(imageVector = imageVector, contentDescription = contentDescription, modifier = modifier)
    }

    val Album = ScalaIcon(Icons.Outlined.Album)
}
