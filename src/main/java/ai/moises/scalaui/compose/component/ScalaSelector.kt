package ai.moises.scalaui.compose.component

import ai.moises.scalaui.compose.R
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.utils.formatLocale
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Test tags are applied with testTag so UI tests can find each part; renaming a value breaks any
 * lookup that uses the old string.
 */
const val SELECTOR_DOWN_BUTTON = "selector_down_button"
const val SELECTOR_UP_BUTTON = "selector_up_button"
const val SELECTOR_VALUE_TEXT = "selector_value_text"

/**
 * Composable for a Scala Selector
 *
 * @param value value of the selector to be displayed
 * @param upClicked functionality when user clicks the up arrow
 * @param downClicked functionality when user clicks the down arrow
 * @param upButtonIcon up arrow icon
 * @param downButtonIcon down arrow icon
 * @param modifier Modifier to be applied to the selector layout.
 * @param isDownButtonEnabled UI status when down button is enabled
 * @param isUpButtonEnabled UI status when up button is enabled
 *
 */
@Composable
fun ScalaSelector(
    value: Int,
    upClicked: () -> Unit,
    downClicked: () -> Unit,
    upButtonIcon: Painter,
    downButtonIcon: Painter,
    modifier: Modifier = Modifier,
    isDownButtonEnabled: Boolean = true,
    isUpButtonEnabled: Boolean = true
) {
    // Clip comes before background so the fill is drawn inside the rounded corners. Reversed, the
    // background would stay square.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(9.dp))
            .background(color = ScalaTheme.colors.alphaInvert05),
        verticalAlignment = Alignment.Top
    ) {
        // The selector never bounds value itself. The caller keeps it in range by updating it in
        // the click handlers and clearing the enabled flags at its limits.
        ScalaIconButton(
            onClick = downClicked,
            modifier = Modifier.testTag(SELECTOR_DOWN_BUTTON),
            isEnabled = isDownButtonEnabled
        ) {
            Icon(
                painter = downButtonIcon,
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
        }
        // The fixed width keeps both buttons from shifting as the number of digits in value
        // changes.
        Text(
            text = value.formatLocale(),
            modifier = Modifier
                .width(30.dp)
                .align(Alignment.CenterVertically)
                .testTag(SELECTOR_VALUE_TEXT),
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.text20,
            textAlign = TextAlign.Center
        )
        ScalaIconButton(onClick = upClicked, modifier = Modifier.testTag(SELECTOR_UP_BUTTON), isEnabled = isUpButtonEnabled) {
            Icon(
                painter = upButtonIcon,
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

@Preview
@Composable
fun ScalaTabPreview() {
    // Down is disabled here so the preview also shows a button's disabled state.
    ScalaSelector(1, {}, {}, painterResource(R.drawable.ic_chevron_up), painterResource(R.drawable.ic_chevron_down), isDownButtonEnabled = false, isUpButtonEnabled = true)
}
