/*
 * Lays out an organization card as a full-width, horizontally centered column: the org's name, its
 * slug shown after "@", and a sentence about its batch count. A button that calls the caller's
 * onClick shows only when the org has at least one batch. What happens on click is left to the
 * caller. A 48dp spacer ends the column as bottom room.
 */
package ai.moises.survey.ui.screens.profile

import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.domain.model.Org
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.dropUnlessResumed

@Composable
fun OrgInfoSheet(org: Org, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = org.name,
            style = ScalaTheme.typography.display20,
            color = ScalaTheme.colors.text03,
        )
        Text(
            text = "@${org.slug}",
            style = ScalaTheme.typography.text16,
            color = ScalaTheme.colors.text01,
            modifier = Modifier.padding(top = 4.dp),
        )
        Text(
            text = "This organization has ${if (org.batchesAmount > 0) org.batchesAmount else "no"} available batches",
            style = ScalaTheme.typography.text16,
            color = ScalaTheme.colors.text03,
            modifier = Modifier.padding(top = 24.dp),
        )
        // The same positive-count test gates the button, so an org with no batches offers no way
        // onward.
        if(org.batchesAmount > 0) {
            ScalaButton(
                onClick = dropUnlessResumed { onClick() },
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                ScalaTheme.buttonStyle.secondary.stroke.medium.pill,
            ) {
                Text(
                    text = "View details",
                    style = ScalaTheme.typography.text14
                )
            }
        }
        Spacer(modifier = Modifier.height(48.dp))
    }
}
