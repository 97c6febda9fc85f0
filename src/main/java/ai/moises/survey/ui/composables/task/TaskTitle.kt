/*
 * Draws a centered task heading that can show an info button beside it and, when a worker is
 * given, a second line with the worker's name and review progress. Each optional part is driven by
 * a nullable argument: a null click handler hides the info button, and a null worker hides the
 * whole second row.
 */
package ai.moises.survey.ui.composables.task

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white35A
import ai.moises.survey.R
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.ui.theme.reviewColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
internal fun TaskTitle(
    text: String,
    onClick: (() -> Unit)?,
    worker: Worker?,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so the 8dp top and 16dp bottom padding add to whatever
    // spacing the caller already set.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // spacedBy with CenterHorizontally keeps the title and icon together as one centered group
        // with a 4dp gap, rather than pushing the icon to the row's edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                color = ScalaTheme.colors.text01,
                textAlign = TextAlign.Center,
                style = ScalaTheme.typography.display24,
            )
            // The button is only composed when a handler exists, and that handler is wired
            // straight to the button's click.
            onClick?.let {
                // The button is 18dp by 21dp, 3dp taller than the 18dp icon it holds.
                IconButton(
                    onClick = it,
                    modifier = Modifier.size(width = 18.dp, height = 21.dp),
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Info,
                        contentDescription = null,
                        modifier =
                            Modifier
                                .align(Alignment.Bottom)
                                .size(18.dp),
                        tint = white35A,
                    )
                }
            }
        }
        // Inside this block "it" is the non-null worker.
        worker?.let {
            Row(
                modifier = Modifier.padding(top = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = it.name,
                    style = ScalaTheme.typography.text14,
                    color = Color.White,
                )
                // The removed-user icon appears between the name and the count only for a deleted
                // worker, tinted with the error color.
                if (it.deleted) {
                    Icon(
                        painter = painterResource(id = R.drawable.user_unfollow_line),
                        contentDescription = null,
                        modifier = Modifier.requiredSize(16.dp),
                        tint = ScalaTheme.colors.colorError,
                    )
                }
                // With reviewedResponses 3 and totalResponses 10 this reads "3/10 Validated", and
                // it is cut off with an ellipsis when the row runs out of width.
                Text(
                    text = "${it.reviewedResponses}/${it.totalResponses} Validated",
                    style = ScalaTheme.typography.text14,
                    color = reviewColor,
                    overflow = TextOverflow.Ellipsis,
                )
                // The checkmark is shown whenever the worker row is shown, in the same review
                // color as the count.
                Icon(
                    painter = painterResource(id = R.drawable.double_checkmark),
                    contentDescription = null,
                    modifier = Modifier.requiredSize(16.dp),
                    tint = reviewColor,
                )
            }
        }
    }
}
