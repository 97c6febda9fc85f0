package ai.moises.scalaui.compose.utils.placeholder

import ai.moises.scalaui.compose.theme.gray200
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline

/**
 * While loading, a solid block in the given shape covers the content.
 */
fun Modifier.placeholder(loading: Boolean, shape: Shape): Modifier =
    if (!loading) this else drawWithContent {
        drawOutline(shape.createOutline(size, layoutDirection, this), gray200)
    }
