/*
 * Shows the terms page in an embedded WebView above a bottom panel where the user must tick a
 * confirmation checkbox before the agree button can be used. The checkbox sends its new value to
 * the view model through toggleCheckBox, and the screen reads checked back from model.state, so
 * the view model owns the flag. Pressing the button calls acceptTerms and then the caller's
 * navigateBack, and only does so while the screen's lifecycle is resumed.
 */
package ai.moises.survey.ui.screens.terms

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.R
import ai.moises.survey.ui.composables.DefaultButton
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.dropUnlessResumed

/**
 * The view model comes from Hilt by default, scoped to the current navigation entry, while callers
 * must supply navigateBack.
 */
@Composable
fun TermsScreen(
    model: TermsViewModel = hiltViewModel(),
    navigateBack: () -> Unit,
) {
    // Both the checkbox and the button's enabled flag read checked from this state, so they always
    // show the same value on each composition.
    val state = model.state

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = gray900,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this column all height left over after the bottom panel is
            // measured, so the confirmation panel stays pinned at the bottom.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(horizontal = 24.dp)
                        .padding(top = 32.dp),
                verticalArrangement = spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.our_terms),
                    color = ScalaTheme.colors.element07,
                    style = ScalaTheme.typography.display32,
                )

                // The factory runs only when the view is first created, so the page loads once and
                // is not reloaded on recomposition.
                AndroidView(
                    modifier = Modifier.weight(1f),
                    factory = {
                        WebView(it).apply {
                            // With a WebViewClient set, links tapped inside the page load in this
                            // WebView instead of being handed to an outside app.
                            webViewClient = WebViewClient()
                            loadUrl("https://company.example/terms")
                        }
                    },
                )
            }

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(
                            color = ScalaTheme.colors.background02,
                            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                        ).padding(horizontal = 24.dp)
                        .padding(top = 16.dp, bottom = 32.dp),
                verticalArrangement = spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The checkbox shows state.checked and passes the new value to the view model.
                    Checkbox(
                        modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
                        checked = state.checked,
                        onCheckedChange = model::toggleCheckBox,
                    )

                    Text(
                        text = stringResource(R.string.i_confirm),
                        color = ScalaTheme.colors.element07,
                        style = ScalaTheme.typography.text14,
                    )
                }

                // The button stays disabled until the box is checked.
                DefaultButton(
                    text = stringResource(R.string.agree_proceed),
                    onClick = dropUnlessResumed {
                        // Acceptance is recorded before leaving the screen, so the previous screen
                        // returns after the view model has been told.
                        model.acceptTerms()
                        navigateBack()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.checked,
                )
            }
        }
    }
}
