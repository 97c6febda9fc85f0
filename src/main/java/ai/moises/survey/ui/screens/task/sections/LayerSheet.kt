/*
 * Draws a panel titled "Layers" with a scrolling list of layers, each shown as a checkbox and a
 * label, followed by a "Remember my selection" switch. It keeps no state of its own: every checked
 * flag and the switch value are read from the view model on each composition. Each tap is passed
 * back through onLayerChecked or setRememberSelection, so what is shown changes only when the view
 * model's values change.
 */
package ai.moises.survey.ui.screens.task.sections

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.ui.theme.primaryColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LayerSheet(modifier: Modifier = Modifier, viewModel: SectionsViewModel) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 48.dp)
    ) {
        Text(
            text = "Layers",
            modifier = Modifier
                .padding(top = 15.dp)
                .align(Alignment.CenterHorizontally),
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display18
        )

        // The list sits below the title with 55dp of top padding, and its rows are spaced 27dp
        // apart.
        LazyColumn(
            modifier = Modifier.padding(top = 55.dp),
            verticalArrangement = Arrangement.spacedBy(27.dp)
        ) {
            // Each element of visibleLayers is split into a layer name, which is shown as text,
            // and its current checked flag.
            val visibleLayers = viewModel.visibleLayers
            // Tapping anywhere on the row sends the opposite of the current flag. For example, a
            // row showing checked = true calls onLayerChecked(layer, false).
            items(visibleLayers) { (layer, checked) ->
                Row(
                    modifier = Modifier.clickable { viewModel.onLayerChecked(layer, !checked) },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox sends the new value it receives, so a tap on the box and a tap
                    // on the row both go through onLayerChecked.
                    Checkbox(
                        checked = checked,
                        modifier = Modifier.size(24.dp),
                        onCheckedChange = { viewModel.onLayerChecked(layer, it) },
                        colors = CheckboxDefaults.colors(
                            checkedColor = primaryColor,
                            uncheckedColor = Color.White,
                            checkmarkColor = Color.White,
                        ),
                    )

                    // The label takes primaryColor when its layer is checked and white when it is
                    // not.
                    Text(
                        text = layer,
                        color = if (checked) primaryColor else Color.White,
                        style = ScalaTheme.typography.text16,
                    )
                }
            }
        }
        // This row is outside the LazyColumn, so it stays below the list and does not scroll with
        // it.
        Row(
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Remember my selection",
                color = ScalaTheme.colors.element07,
                style = ScalaTheme.typography.text14
            )
            // Toggling the switch passes the new Boolean straight to setRememberSelection.
            Switch(
                checked = viewModel.sectionsState.rememberSelection,
                onCheckedChange = viewModel::setRememberSelection,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = primaryColor
                )
            )
        }
    }
}
