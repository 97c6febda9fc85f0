/*
 * Draws a labelled field that looks like a dropdown: a small caption above a full-width rounded
 * button that shows the current value on one line, with a down arrow at its end. The composable
 * holds no state and opens nothing itself. Tapping the button only calls onClick, so the caller
 * must show the bottom sheet and pass the chosen value back in as text.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun BottomSheetDropdown(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    onClick: () -> Unit
) {
    // The caller's modifier applies to the outer column, while the button always fills that
    // column's width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = ScalaTheme.colors.alphaInvert50,
            style = ScalaTheme.typography.text12
        )
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ScalaTheme.colors.alphaInvert10
            ),
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 8.dp
            )
        ) {
            // weight(1f) gives the text all the width the arrow leaves, so long values end in an
            // ellipsis and the arrow keeps its place.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = ScalaTheme.colors.text03,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ScalaTheme.typography.text16
            )
            // The null contentDescription means accessibility services read only the value text.
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(20.dp),
                tint = ScalaTheme.colors.alphaInvert25
            )
        }
    }
}
