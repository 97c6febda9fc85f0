/*
 * Shows a report form where the user picks one category from a scrolling row of pills, types a
 * description and sends both. Two remembered states drive it: the typed text and a list pairing
 * each category with a selected flag. Each pill tap rewrites that list so exactly one flag is
 * true. The Send button reads the list: it is enabled only while a flag is set, and on click it
 * passes the text and the chosen category's slug to onSend.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.data.remote.model.task.ReportCategory
import ai.moises.survey.ui.composables.DefaultButton
import ai.moises.survey.ui.composables.task.modular.Pill
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun ReportSheet(
    categories: List<ReportCategory>,
    onSend: (text: String, category: String) -> Unit
) {
    // The description starts empty and keeps its value across recompositions; the text field
    // writes every edit back here.
    val text = remember { mutableStateOf("") }
    // Built once from the categories given at first composition, all unselected; being a snapshot
    // state list, changing an entry recomposes the pills and the Send button.
    val selected = remember { categories.map { it to false }.toMutableStateList() }

    Column(
        modifier = Modifier.fillMaxSize().padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Report",
            style = ScalaTheme.typography.display18,
            color = ScalaTheme.colors.text03
        )

        Row(
            Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The destructured category shadows the implicit lambda parameter, so in onClick the
            // first it is each pair and the second is this pill's category. With three categories,
            // tapping the second gives false, true, false; tapping a selected pill again leaves it
            // selected.
            selected.forEachIndexed { i, (it, _) ->
                Pill(
                    text = it.name,
                    enabled = true,
                    selected = selected[i].second,
                    onClick = {
                        // Only one category can be selected at a time
                        selected.replaceAll { it.copy(second = false) }

                        selected[i] = it to true
                    }
                )
            }
        }

        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Indicator lines are transparent, so the field shows only its rounded, tinted
            // container at a fixed height.
            TextField(
                value = text.value,
                onValueChange = { text.value = it },
                placeholder = { Text(text = "Describe the issue") },
                modifier = Modifier.fillMaxWidth().height(198.dp),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = ScalaTheme.colors.text03,
                    focusedContainerColor = ScalaTheme.colors.alphaInvert10,
                    unfocusedContainerColor = ScalaTheme.colors.alphaInvert10,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
                shape = RoundedCornerShape(16.dp),
                textStyle = ScalaTheme.typography.text18
            )

            // A click can only happen while a category is selected, so the first pair with a true
            // flag gives the category whose slug is sent as a string.
            DefaultButton(
                text = stringResource(R.string.send),
                onClick = {
                    val selS = selected.firstOrNull { it.second }?.first
                    onSend(text.value, selS?.slug.toString())
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = selected.any { it.second }
            )
        }
    }
}
