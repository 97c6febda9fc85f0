package ai.moises.scalaui.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Provides default values for [IconButtonStyle]'s container and content sizes across different variants.
 *
 * Defines measures for large, medium, and small icon buttons, allowing for consistent sizing
 * throughout the application.
 */
public object ScalaIconButtonDefaults {

    /**
     * Container size for large icon buttons.
     */
    val largeContainerSize = 64.dp

    /**
     * Content (icon) size for large icon buttons.
     */
    val largeContentSize = 32.dp

    /**
     * Container size for medium icon buttons.
     */
    val mediumContainerSize = 48.dp

    /**
     * Content (icon) size for medium icon buttons.
     */
    val mediumContentSize = 24.dp

    /**
     * Container size for small icon buttons.
     */
    val smallContainerSize = 36.dp

    /**
     * Content (icon) size for small icon buttons.
     */
    val smallContentSize = 20.dp
}
