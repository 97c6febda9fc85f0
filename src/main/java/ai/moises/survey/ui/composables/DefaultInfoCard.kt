/*
 * Draws a coloured card of fixed size, 100 by 112 dp, with a small white label at the top and a
 * large white value at the bottom. The caller picks the card colour and can pass a modifier, and
 * the size is chained after that modifier.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.theme.ScalaTheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun DefaultInfoCard(
    topText: String,
    bottomText: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.size(100.dp, 112.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = color)
    ) {
        // The two padding calls add up, giving 8 dp on the left and right, 8 dp on top and 6 dp at
        // the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp)
                .padding(top = 8.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                topText,
                color = Color.White,
                style = ScalaTheme.typography.spacedText10.copy(
                    fontSize = 10.sp,
                    lineHeight = 12.sp
                )
            )
            // This spacer takes all height the two texts leave free, pushing bottomText to the
            // card's lower edge, since Arrangement.Top alone would stack both texts at the top.
            Spacer(Modifier.weight(1f))
            Text(
                bottomText,
                color = Color.White,
                style = ScalaTheme.typography.display20
            )
        }
    }
}
