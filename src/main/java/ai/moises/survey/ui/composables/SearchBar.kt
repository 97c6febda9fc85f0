/*
 * Renders a single-line, rounded search field whose text the caller owns: each edit goes out
 * through onTextChange, and the shown value comes back in as text. Focus is read from the same
 * interaction source the field uses, and focus plus emptiness picks the icons. When the field is
 * unfocused and empty it shows a search glass; otherwise it shows a clickable close icon that
 * clears the field.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.ui.theme.primaryColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * The default interactionSource is remembered per call site, so focus tracking survives
 * recomposition; passing one in lets the caller watch the same focus events.
 */
@Composable
fun SearchBar(
    text: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    onTextChange: (String) -> Unit,
    onClearText: () -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {

    // This reads focus from the interactionSource handed to TextField below, so both share one
    // source.
    val isFocused: Boolean by interactionSource.collectIsFocusedAsState()
    // Attached through the modifier; nothing in this function asks it for focus.
    val focusRequester: FocusRequester = remember { FocusRequester() }
    val focusManager: FocusManager = LocalFocusManager.current

    // The idle state is "not focused and text empty"; there leadingIcon is null, otherwise an
    // empty composable fills the leading slot.
    TextField(
        value = text,
        textStyle = ScalaTheme.typography.text18.copy(
            color = ScalaTheme.colors.text03
        ),
        placeholder = {
            Text(
                text = placeholder,
                color = ScalaTheme.colors.text01
            )
        },
        leadingIcon = if (!isFocused && text.isEmpty()) null else {
            {}
        },
        trailingIcon = {
            if (!isFocused && text.isEmpty()) {
                // This icon has no click handler or content description, so it only marks the idle
                // state.
                Icon(
                    imageVector = Icons.Outlined.Search,
                    contentDescription = null,
                    tint = ScalaTheme.colors.element04
                )
            } else {
                // Clearing empties the text, drops focus and notifies the caller
                val onClick = remember(onTextChange, focusManager, onClearText) {
                    {
                        // The field empties only once the caller passes the new empty text back
                        // in.
                        onTextChange.invoke("")
                        // With focus gone and the text empty, the next composition shows the
                        // search icon again.
                        focusManager.clearFocus()
                        // This runs after the text change and focus clear, so the caller sees the
                        // field already reset.
                        onClearText.invoke()
                    }
                }
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(
                            onClick = onClick
                        ),
                    tint = ScalaTheme.colors.element04
                )
            }
        },
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = ScalaTheme.colors.alphaInvert10,
            unfocusedContainerColor = ScalaTheme.colors.alphaInvert10,
            disabledContainerColor = ScalaTheme.colors.alphaInvert10,
            cursorColor = primaryColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
        shape = RoundedCornerShape(
            size = 16.dp
        ),
        onValueChange = onTextChange,
        interactionSource = interactionSource,
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
    )
}
