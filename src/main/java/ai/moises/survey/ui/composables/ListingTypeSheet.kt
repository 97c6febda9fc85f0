/*
 * Renders a titled, full-width list in which each given listing type becomes a tappable row; the
 * selection is passed to the callback, not stored, so the caller decides what a tap does.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.ui.util.ListingType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Keeps no state of its own, so the same list always gives the same rows, and an empty list shows
 * only the heading.
 */
@Composable
fun ListingTypeSheet(
    availableListingTypes: List<ListingType>,
    onListingClicked: (ListingType) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(top = 15.dp, bottom = 14.dp),
            text = "Listing type",
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display18
        )
        // The two padding modifiers add up: 24dp on each side, 24dp above the rows and 48dp below
        // them.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp, bottom = 48.dp)
        ) {
            // Rows keep the list's order, and a duplicate entry gets its own row that reports the
            // same value when tapped.
            availableListingTypes.forEach { listingItem ->
                TextButton(
                    onClick = { onListingClicked(listingItem) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RectangleShape,
                    contentPadding = PaddingValues(
                        horizontal = 0.dp,
                        vertical = 16.dp,
                    ),
                ) {
                    // With zero horizontal content padding, full width and start alignment, each
                    // label lines up with the column's 24dp inset instead of being centred in its
                    // button.
                    Text(
                        text = listingItem.text,
                        modifier = Modifier.fillMaxWidth(),
                        color = ScalaTheme.colors.text03,
                        textAlign = TextAlign.Start,
                        style = ScalaTheme.typography.text16,
                    )
                }
            }
        }
    }
}
