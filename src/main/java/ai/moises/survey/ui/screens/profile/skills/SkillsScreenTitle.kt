/*
 * Shows the select_your_skill string resource as text in ScalaTheme's text03 colour and display18
 * typography.
 */
package ai.moises.survey.ui.screens.profile.skills

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun SkillsScreenTitle() {
    // stringResource resolves the text for the current locale and configuration.
    Text(
        text = stringResource(R.string.select_your_skill),
        color = ScalaTheme.colors.text03,
        style = ScalaTheme.typography.display18
    )
}
