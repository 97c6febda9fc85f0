/*
 * Renders the sign-in screen from the values in LoginViewModel.state. It sends the user to the
 * terms screen until terms are accepted, then offers Google sign-in and moves on to batches once
 * sign-in succeeds. Two LaunchedEffect blocks watch state values, call the view model's setters
 * and fire the navigation callbacks. While either loading flag is set, a spinner replaces the
 * whole form. The terms phrase inside the consent sentence is coloured and made tappable.
 */
package ai.moises.survey.ui.screens.login

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.R
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.ui.composables.GoogleButton
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.util.findActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun LoginScreen(
    termsAccepted: Boolean,
    model: LoginViewModel = hiltViewModel<LoginViewModel>(),
    navigateToTerms: () -> Unit,
    navigateToBatches: () -> Unit,
) {
    val state = model.state
    val context = LocalContext.current
    // The activity is looked up here and only used later, when the Google button's click handler
    // passes it to signIn.
    val activityContext = context.findActivity()

    // The effect reruns whenever the navigation argument or the view model's flag changes. Terms
    // count as accepted if either one is true, and only when both are false does the user get sent
    // to the terms screen.
    LaunchedEffect(termsAccepted, state.termsAccepted) {
        if (!termsAccepted && !state.termsAccepted) {
            // The loading flag is raised before navigating so the spinner, not the form, shows
            // while the terms flow is open. The else branch clears it again.
            model.setLoadingTerms(true)
            navigateToTerms()
        } else {
            model.setLoadingTerms(false)
            // Acceptance is recorded in the view model as well, so state.termsAccepted can keep
            // the terms screen from reopening even if the argument alone is false.
            model.setTermsAcceptance(true)
        }
    }

    // Keyed only on signInSuccessful, so this runs once per change of that flag. Setting
    // loadingNavigation first swaps the form for the spinner before leaving the screen.
    LaunchedEffect(state.signInSuccessful) {
        if (state.signInSuccessful) {
            model.setLoadingNavigation(true)
            navigateToBatches()
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = gray900
    ) {
        // Either flag is enough to hide the form; loadingGoogle only affects the button.
        if (state.loadingNavigation || state.loadingTerms) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CustomSpinner(
                    modifier = Modifier.Companion.size(64.dp)
                )
            }
        } else {
            Column(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 56.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(R.drawable.music_lab_logo),
                        contentDescription = null
                    )

                    GoogleButton(
                        modifier = Modifier.fillMaxWidth().padding(top = 56.dp),
                        onClick = { model.signIn(activityContext) },
                        isLoading = state.loadingGoogle
                    )

                    val text = stringResource(R.string.by_proceeding)
                    val termsText = stringResource(R.string.terms)
                    // The styled span covers the first occurrence of the terms phrase, with an
                    // exclusive end. For example, a phrase of 5 characters found at index 30 gives
                    // the range 30 to 35.
                    val startIndex = text.indexOf(termsText)
                    val endIndex = startIndex + termsText.length

                    val annotatedString = buildAnnotatedString {
                        append(text)

                        addStyle(
                            style = SpanStyle(
                                color = primaryColor
                            ),
                            start = startIndex,
                            end = endIndex
                        )

                        // The link uses the same range as the style. Tapping it calls
                        // navigateToTerms directly, without setting loadingTerms the way the first
                        // effect does.
                        addLink(
                            clickable = LinkAnnotation.Clickable(
                                tag = "terms",
                                linkInteractionListener = {
                                    navigateToTerms()
                                }
                            ),
                            start = startIndex,
                            end = endIndex
                        )
                    }

                    Text(
                        text = annotatedString,
                        style = ScalaTheme.typography.text16.copy(
                            color = ScalaTheme.colors.text00,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier.padding(top = 56.dp)
                    )
                }

                // FillWidth scales the illustration to the screen width while keeping its aspect
                // ratio, and TopCenter keeps its top edge visible if it overflows.
                Image(
                    painter = painterResource(R.drawable.person),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
}
