/*
 * Draws a back arrow icon button, tinted with the theme's text03 color, that navigates back with
 * no org name.
 */
package ai.moises.survey.ui.screens.profile

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.dropUnlessResumed

@Composable
internal fun ProfileBackButton(navigateBack: (String?) -> Unit) {
    // dropUnlessResumed ignores taps while the lifecycle is below RESUMED, so a tap during a
    // transition cannot navigate twice; null means no org was picked.
    IconButton(onClick = dropUnlessResumed { navigateBack(null) }) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.back),
            tint = ScalaTheme.colors.text03,
        )
    }
}
