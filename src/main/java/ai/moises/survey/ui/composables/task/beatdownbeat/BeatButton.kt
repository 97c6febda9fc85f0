/*
 * Shows a rounded, brush-filled button that fires its action the moment it is pressed rather than
 * on release. The clickable modifier only feeds press interactions into a shared interaction
 * source. The collected pressed state then drives both the callback and the pressed look, which
 * moves the content 4dp down and darkens it.
 */
package ai.moises.survey.ui.composables.task.beatdownbeat

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun BeatButton(text: String, onClick: () -> Unit, enabled: Boolean, brush: Brush, modifier: Modifier = Modifier) {
    // Shared with clickable below, whose empty handler exists only to emit press interactions
    // here. When enabled is false no press is recorded, so onClick never runs.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Keyed on the pressed state, so onClick runs once per press when the state turns true. The
    // release restarts the effect but calls nothing.
    LaunchedEffect(isPressed) {
        if (isPressed)
            onClick()
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = if (isPressed) 4.dp else 0.dp, bottom = if (isPressed) 0.dp else 4.dp)
            .background(brush = brush, shape = RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) { }
            .clip(RoundedCornerShape(12.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.fillMaxSize()) {
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .align(Alignment.TopCenter),
                text = text,
                color = ScalaTheme.colors.element07,
                textAlign = TextAlign.Center,
                style = ScalaTheme.typography.display24,
            )

            if (isPressed) {
                // Translucent black overlay drawn over the label only while pressed.
                Box(Modifier.fillMaxSize().background(color = Color.Black.copy(alpha = 0.1f)))
            }
        }
    }
}
