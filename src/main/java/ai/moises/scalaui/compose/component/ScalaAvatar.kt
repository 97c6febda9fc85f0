/*
 * Draws a circular avatar that loads a remote image through Coil and shows a fallback painter
 * while loading or on error. The fallback is a text painter showing up to two initials taken from
 * the name, or a bundled default drawable when no initials can be derived. Size, text style and
 * colors come from the given AvatarStyle and ScalaTheme.
 */
package ai.moises.scalaui.compose.component

import ai.moises.scalaui.compose.R
import ai.moises.scalaui.compose.theme.AvatarStyle
import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
public fun ScalaAvatar(
  imageUrl: String?,
  name: String?,
  avatarStyle: AvatarStyle,
  modifier: Modifier = Modifier,
) {
  // The style's own color is replaced, so initials always use element07.
  val textStyle = avatarStyle.textStyle.copy(
    color = ScalaTheme.colors.element07,
  )

  val initials = getInitials(name)
  // For example, "ana bo cy" gives "AB" and the initials painter; "123 !" gives null, so the
  // default drawable is used.
  val placeholder = if (initials.isNullOrEmpty()) {
    AvatarPlaceholder()
  } else {
    InitialsPlaceholder(initials = initials, style = textStyle)
  }

  Box(
    modifier = modifier
      .clip(CircleShape)
      .size(avatarStyle.size)
      .background(ScalaTheme.colors.element02),
    contentAlignment = Alignment.TopStart,
  ) {
    val context = LocalContext.current
    val request = ImageRequest.Builder(context).apply {
      data(imageUrl)
      crossfade(true)
    }.build()

    // The same painter is passed as placeholder and error, so a URL that fails to load shows the
    // same fallback as one still loading.
    AsyncImage(
      modifier = Modifier
        .fillMaxSize()
        .clip(CircleShape),
      model = request,
      contentDescription = "avatar $name",
      placeholder = placeholder,
      error = placeholder,
      contentScale = ContentScale.Crop,
    )
  }
}

// Up to two uppercase initials taken from the first letter of each word, or null if none.
private fun getInitials(name: String?): String? {
  if (name.isNullOrEmpty()) {
    return null
  }

  // Repeated spaces give empty parts, which are dropped; a part starting with a non-letter is
  // skipped, not counted, so "1st Ana Bo" gives "AB".
  return name.split(" ")
    .mapNotNull { part ->
      when {
        part.isBlank() -> null
        else -> part.first().uppercaseChar().takeIf { it.isLetter() }
      }
    }
    .take(2)
    .joinToString("")
    .takeIf { it.isNotEmpty() }
}

@Composable
private fun InitialsPlaceholder(initials: String, style: TextStyle): Painter {
  // The circle uses element02, the same color as the Box background.
  return TextPainter(
    circleColor = ScalaTheme.colors.element02,
    textMeasurer = rememberTextMeasurer(),
    text = initials,
    textStyle = style,
  )
}

@Composable
private fun AvatarPlaceholder(): Painter {
  return painterResource(R.drawable.default_avatar)
}
