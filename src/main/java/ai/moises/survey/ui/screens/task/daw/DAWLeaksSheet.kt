/*
 * Shows a review sheet that lists each stem's tags with a leak indicator, followed by Return and
 * Confirm Corrections buttons. The caller supplies the stems and two callbacks. The sheet holds no
 * state of its own and only forwards button clicks. For each DAWLayer it reads color, tags and
 * leak, and the leak flag decides both the text color and the icon of that row.
 */
package ai.moises.survey.ui.screens.task.daw

import ai.moises.survey.R
import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white60A
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Stateless composable: what it shows depends only on the stems passed in, so the caller must pass
 * an updated list for the rows to change.
 */
@Composable
fun DAWLeaksSheet(
    stems: List<DAWLayer>,
    onReturn: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Review Leak Tagging",
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display18,
        )

        Text(
            modifier = Modifier.padding(top = 14.dp),
            text = "Please ensure you tagged the leaks correctly, including the non-leaked tracks",
            color = ScalaTheme.colors.text01,
            textAlign = TextAlign.Center,
            style = ScalaTheme.typography.text14,
        )

        // The buttons are the last item of this LazyColumn rather than sitting below it, so they
        // scroll with the stem rows.
        LazyColumn(Modifier.padding(top = 33.dp)) {
            // One 51dp row per stem, in list order, filled with the layer's own color. An empty
            // list leaves only the headings and the buttons.
            items(stems) { layer ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(51.dp)
                        .background(layer.color)
                        .padding(24.dp, 15.5.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 1f weight gives the tag text all the width left over after the 8dp gap
                    // and the 20dp icon. For example, tags ["Drums", "Bass"] show as "Drums,
                    // Bass", and empty tags show an empty line.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = layer.tags.joinToString(", "),
                        color = when (layer.leak) {
                            true -> ScalaTheme.colors.text03
                            false -> white60A
                        },
                        overflow = TextOverflow.Ellipsis,
                        style = ScalaTheme.typography.text16,
                    )

                    Icon(
                        painter = painterResource(
                            id = when (layer.leak) {
                                true -> R.drawable.volume_vibrate_line
                                false -> R.drawable.volume_off_vibrate_line
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }

            // This single trailing item renders after every stem row.
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Return just invokes onReturn, leaving the caller to decide what happens
                    // next.
                    ScalaButton(
                        onClick = onReturn,
                        modifier = Modifier.fillMaxWidth(),
                        style = ScalaTheme.buttonStyle.secondary.stroke.pill.medium,
                    ) {
                        Text(text = "Return")
                    }

                    // The solid style sets this button apart from the stroked Return button, and
                    // it invokes onConfirm.
                    ScalaButton(
                        onClick = onConfirm,
                        modifier = Modifier.fillMaxWidth(),
                        style = ScalaTheme.buttonStyle.secondary.solid.pill.medium,
                    ) {
                        Text(text = "Confirm Corrections")
                    }
                }
            }
        }
    }
}
