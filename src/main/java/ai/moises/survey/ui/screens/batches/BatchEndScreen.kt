/*
 * Full-screen completion view that stacks a vertical gradient backdrop under a centered column of
 * a check icon, two texts and a button. The screen holds no state. Its only behavior is the
 * button, which calls the supplied navigateBack callback.
 */
package ai.moises.survey.ui.screens.batches

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.ui.composables.DefaultButton
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.dropUnlessResumed

@Composable
fun BatchEndScreen(
    navigateBack: () -> Unit
) {
    // Surface lays its children on top of each other, so the Box drawn first stays behind the
    // Column.
    Surface(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // An end offset of Float.POSITIVE_INFINITY on y makes the gradient run down the full
        // height of the box, from secondaryColor at the top to primaryColor at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        listOf(
                            secondaryColor,
                            primaryColor
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(0f, Float.POSITIVE_INFINITY)
                    )
                )

        )

        // spacedBy with CenterVertically puts 16.dp between children and centers the whole group
        // vertically. The 24.dp horizontal padding is the limit that the button's fillMaxWidth
        // fills to.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
        ) {
            // The icon is decorative, so a null contentDescription keeps accessibility services
            // from announcing it.
            Image(
                painterResource(R.drawable.check_double_line),
                contentDescription = null,
                modifier = Modifier.size(80.dp)
            )

            // Both texts share the text03 color and differ only in typography.
            Text(
                stringResource(R.string.all_done),
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.display32
            )

            Text(
                stringResource(R.string.thank_you_so_much),
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.text18
            )

            // dropUnlessResumed runs navigateBack only while the lifecycle is RESUMED, so taps
            // during a transition are ignored. The 32.dp vertical padding adds to the column's
            // 16.dp spacing above the button.
            DefaultButton(
                text = stringResource(R.string.go_to_home),
                onClick = dropUnlessResumed { navigateBack() },
                modifier = Modifier
                    .padding(vertical = 32.dp)
                    .fillMaxWidth()
            )
        }
    }
}
