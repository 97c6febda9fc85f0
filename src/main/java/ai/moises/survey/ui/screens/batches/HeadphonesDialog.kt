/*
 * Shows a full-screen dark dialog asking the user to wear headphones, with a Back button and a
 * proceed-anyway link. The caller supplies two callbacks: onDismissRequest serves both the system
 * dismiss and the Back button, while proceed fires only from the text link. The dialog keeps no
 * visibility state of its own, so the caller decides when it appears and must stop composing it
 * after either callback to hide it.
 */
package ai.moises.survey.ui.screens.batches

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.R
import ai.moises.survey.ui.composables.DefaultButton
import ai.moises.survey.ui.theme.primaryColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Headset
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun HeadphonesDialog(onDismissRequest: () -> Unit, proceed: () -> Unit) {
    // Turning off usePlatformDefaultWidth removes the platform width cap, so the Surface's
    // fillMaxSize spans the whole window instead of a narrow centered box.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(), color = gray900
        ) {
            // spacedBy with CenterVertically puts 16dp between children and centers the whole
            // group vertically rather than pinning it to the top.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Icon(
                    imageVector = Icons.Outlined.Headset,
                    tint = primaryColor,
                    modifier = Modifier.size(80.dp),
                    contentDescription = null
                )
                Text(
                    text = stringResource(R.string.headphones_required),
                    color = ScalaTheme.colors.text03,
                    textAlign = TextAlign.Center,
                    style = ScalaTheme.typography.display32
                )
                Text(
                    text = stringResource(R.string.please_use_headphones),
                    color = ScalaTheme.colors.text00,
                    textAlign = TextAlign.Center,
                    style = ScalaTheme.typography.text18
                )
                // The extra 32dp top padding adds to the 16dp column spacing, giving a 48dp gap
                // above the button.
                DefaultButton(
                    stringResource(R.string.back),
                    onClick = onDismissRequest,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp),
                )
                // This is the only place proceed is called.
                TextButton(onClick = proceed) {
                    Text(text = stringResource(R.string.proceed_anyway), color = ScalaTheme.colors.text00)
                }
            }
        }
    }
}


@PreviewLightDark
@Composable
fun HeadphonesScreenPreview() {
    ScalaTheme(darkTheme = true) {
    }
}
