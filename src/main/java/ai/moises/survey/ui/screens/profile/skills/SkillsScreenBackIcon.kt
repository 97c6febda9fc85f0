/*
 * Draws an outlined back-arrow icon tinted with the ScalaTheme element04 colour.
 */
package ai.moises.survey.ui.screens.profile.skills

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun SkillsScreenBackIcon() {
    // The auto-mirrored arrow flips in right-to-left layouts, and the null content description
    // leaves the icon unlabelled for accessibility services.
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null,
        tint = ScalaTheme.colors.element04
    )
}
