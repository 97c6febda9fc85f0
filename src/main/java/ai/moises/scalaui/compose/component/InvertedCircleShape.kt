/*
 * Compose shape whose outline fills its bounds except for a circular hole, centred vertically and
 * moved sideways by xOffset.
 */
package ai.moises.scalaui.compose.component

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class InvertedCircleShape(
  private val xOffset: Float,
) : Shape {

  override fun createOutline(
    size: Size,
    layoutDirection: LayoutDirection,
    density: Density,
  ): Outline {
    val path = Path()

    // The radius comes from the smaller side. For a 100x60 size the radius is 30, so the hole
    // spans the full height.
    val circleRadius = size.minDimension / 2f

    // A positive xOffset moves the hole right. In the 100x60 example, an xOffset of 10 puts the
    // centre at (60, 30).
    val circleCenterX = size.width / 2f + xOffset
    val circleCenterY = size.height / 2f

    path.addRect(
      Rect(
        0f,
        0f,
        size.width,
        size.height
      )
    )

    path.addOval(
      Rect(
        circleCenterX - circleRadius,
        circleCenterY - circleRadius,
        circleCenterX + circleRadius,
        circleCenterY + circleRadius
      )
    )

    // EvenOdd leaves the area covered by both the rectangle and the oval unfilled, which makes the
    // hole.
    path.fillType = PathFillType.EvenOdd

    return Outline.Generic(path)
  }
}
