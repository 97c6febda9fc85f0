/*
 * Sign-in button built on ScalaButton with the theme's large secondary pill style. isLoading both
 * disables the button and swaps the logo for a spinner, so onClick is not called again while
 * loading.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ai.moises.scalaui.compose.component.ScalaButton

/**
 * Google's logo and the sign-in label; a spinner takes the logo's place while signing in, and
 * the button is disabled meanwhile.
 */
@Composable
fun GoogleButton(modifier: Modifier = Modifier, onClick: () -> Unit, isLoading: Boolean) {
    ScalaButton(
        onClick = onClick,
        modifier = modifier,
        style = ScalaTheme.buttonStyle.secondary.solid.large.pill,
        enabled = !isLoading,
    ) {
        // The spinner and the logo are both 24dp, so the label keeps its position when isLoading
        // flips.
        if (isLoading) {
            CustomSpinner(modifier = Modifier.size(24.dp))
        } else {
            // No description is given, since the label text already names the button.
            Image(painter = painterResource(R.drawable.ic_google_logo), contentDescription = null, modifier = Modifier.size(24.dp))
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = stringResource(R.string.login))
    }
}
