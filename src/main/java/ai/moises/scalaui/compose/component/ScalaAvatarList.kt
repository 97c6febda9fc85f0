/*
 * Draws a horizontal stack of overlapping avatars, optionally ending in a "+N" circle for the ones
 * left out. ScalaAvatarsList lays its children out in a Row with negative spacing, so each child
 * slides under the one before it. Each ScalaAvatarListItem after the first is clipped with an
 * InvertedCircleShape built from a pixel offset that flips sign in right-to-left layouts. The
 * preview shows the intended use: render the first five items by index, then pass the remaining
 * count to ScalaAvatarPlusList.
 */
package ai.moises.scalaui.compose.component

import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.scalaui.compose.theme.AvatarStyle
import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A negative itemsXOffset pulls each child back over its neighbour, so with the default -10.dp
 * every avatar overlaps the previous one by 10dp.
 */
@Composable
fun ScalaAvatarsList(
    modifier: Modifier = Modifier,
    itemsXOffset: Dp = -10.dp,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(itemsXOffset, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

/**
 * The index only decides the clip shape, so callers must pass 0 for the first item in the row and
 * a nonzero index for the rest.
 */
@Composable
fun ScalaAvatarListItem(
    index: Int,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    name: String? = null,
    avatarStyle: AvatarStyle = ScalaTheme.avatarStyle.small,
    clipXOffset: Dp = -12.dp,
) {
    // The clip offset is mirrored for right-to-left layouts.
    val clipOffset =
        clipXOffset
            .run {
                // In LTR the default -12dp stays -12dp; in RTL it becomes 12dp. It is then
                // converted to pixels, because the shape works in pixels.
                if (LocalLayoutDirection.current == LayoutDirection.Ltr) this else -this
            }.toPixel()

    val clipShape: Shape =
        if (index == 0) {
            CircleShape
        } else {
            InvertedCircleShape(xOffset = clipOffset)
        }

    // The clip is set on the Box, so it cuts the ScalaAvatar drawn inside it.
    Box(
        modifier =
            modifier
                .clip(clipShape),
        contentAlignment = Alignment.TopStart,
    ) {
        ScalaAvatar(
            imageUrl = imageUrl,
            name = name,
            avatarStyle = avatarStyle,
        )
    }
}

/**
 * The last item of a list: a circle in the avatar style that shows how many more there are.
 */
@Composable
fun ScalaAvatarPlusList(
    text: String,
    modifier: Modifier = Modifier,
    avatarStyle: AvatarStyle = ScalaTheme.avatarStyle.small,
) {
    // The clip comes before the background in the chain, so the background fill is also cut to the
    // circle.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .size(avatarStyle.size)
            .background(ScalaTheme.colors.element02),
        contentAlignment = Alignment.Center,
    ) {
        // The "+" is added here, so callers pass only the number.
        Text(text = "+$text", style = avatarStyle.textStyle, color = ScalaTheme.colors.element07)
    }
}

@Preview(showBackground = false, widthDp = 280, heightDp = 50)
@Composable
fun PreviewDemoStackedItems() {
    ScalaTheme {
        val demoList =
            remember {
                listOf(
                    "Morgan Hale",
                    "John Doe",
                    "Lama Icon",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "Sammy The Magnificent",
                    "The Alchemist",
                    "Sammy The Magnificent",
                )
            }

        ScalaAvatarsList(
            modifier = Modifier.fillMaxSize(),
        ) {
            demoList
                .take(5)
                .forEachIndexed { index, name ->
                    ScalaAvatarListItem(index = index, name = name)
                }

            // With the 14 names above, take(5) keeps 5, giving 14 - 5 = 9 and a "+9" circle. With
            // five names or fewer the count is 0 and no circle is drawn.
            val leftContentNumber = demoList.size.minus(demoList.take(5).size)
            if (leftContentNumber > 0) {
                ScalaAvatarPlusList("$leftContentNumber")
            }
        }
    }
}
