/*
 * Renders a sheet for choosing a date period, either by tapping a preset period or by picking a
 * custom start and end date in a range picker dialog. Both paths report through the single
 * onPeriodChosen callback. Presets report immediately on tap, while a custom range is reported
 * only when Apply is pressed with both ends selected. The incoming range only seeds the picker's
 * first selection; after that, the remembered picker state drives both the displayed dates and the
 * applied range. A remembered boolean decides whether the picker dialog is on screen.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.ui.util.Period
import ai.moises.survey.ui.util.formatDate
import ai.moises.survey.ui.util.getInterval
import ai.moises.survey.ui.util.toInstant
import ai.moises.survey.ui.util.toLocalDate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.Instant
import java.time.LocalDate

/**
 * A null range leaves the custom fields empty. The callback gets a Period and the matching
 * LocalDate range, and what happens next, such as closing the sheet, is up to the caller.
 */
@Composable
fun PeriodSheet(
    range: ClosedRange<LocalDate>?,
    onPeriodChosen: (Period, ClosedRange<LocalDate>) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(top = 15.dp, bottom = 14.dp),
            text = "Period",
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display18,
        )
        // Modifier.run chains two paddings, so the content gets 24dp on each side plus 24dp above
        // and 48dp below.
        Column(
            modifier = Modifier.run {
                padding(horizontal = 24.dp)
                    .padding(top = 24.dp, bottom = 48.dp)
            },
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Both section headings override the theme style to 14sp with a 16.8sp line height, a
            // 1.2 ratio (14 × 1.2 = 16.8).
            Text(
                text = "QUICK SELECTION",
                color = ScalaTheme.colors.text00,
                style = ScalaTheme.typography.spacedDisplay14.copy(
                    fontSize = 14.sp,
                    lineHeight = 16.8.sp,
                ),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Every Period except CUSTOM becomes a row here; CUSTOM is reachable only through
                // the Apply button below. The interval is computed at tap time, and the !!
                // requires getInterval to return non-null for each listed entry, otherwise the tap
                // throws NullPointerException.
                Period.entries.filter { it != Period.CUSTOM }.forEach {
                    // The full width and RectangleShape make the whole row the touch and ripple
                    // area, not just the label.
                    TextButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onPeriodChosen(it, it.getInterval()!!) },
                        shape = RectangleShape,
                        contentPadding = PaddingValues(
                            vertical = 16.dp
                        )
                    ) {
                        Text(
                            text = it.text,
                            modifier = Modifier.fillMaxWidth(),
                            color = ScalaTheme.colors.text03,
                            style = ScalaTheme.typography.text16,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            }

            Text(
                text = "CUSTOM PERIOD",
                color = ScalaTheme.colors.text00,
                style = ScalaTheme.typography.spacedDisplay14.copy(
                    fontSize = 14.sp,
                    lineHeight = 16.8.sp,
                ),
            )
            // The dialog starts hidden, and this flag keeps its value across recompositions.
            var showDatePicker by remember { mutableStateOf(false) }
            // Each range end goes LocalDate to Instant to epoch millis, which is the unit the
            // picker state takes. A null range gives null for both, so the picker starts with no
            // selection. These values are read only when the picker state is first created, so a
            // later change to range does not reset the selection.
            val startMillis = range?.start?.toInstant()?.toEpochMilli()
            val endMillis = range?.endInclusive?.toInstant()?.toEpochMilli()
            val dateRangePickerState = rememberDateRangePickerState(
                initialSelectedStartDateMillis = startMillis,
                initialSelectedEndDateMillis = endMillis
            )
            // formatDate is called on a nullable Instant, so it must handle the unselected case
            // itself. The text is rebuilt on every recomposition from the picker state, so it
            // follows the selection while the dialog is open.
            val selectedStartDateText =
                dateRangePickerState.selectedStartDateMillis?.run { Instant.ofEpochMilli(this) }
                    .formatDate()
            val selectedEndDateText =
                dateRangePickerState.selectedEndDateMillis?.run { Instant.ofEpochMilli(this) }
                    .formatDate()
            // The two columns each have weight 1f, so they split the row width equally after the
            // 12dp gap.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "Start Date",
                        color = ScalaTheme.colors.alphaInvert50,
                        style = ScalaTheme.typography.text12,
                    )
                    // Both date buttons flip the same flag and open the same range dialog. There
                    // is no separate start or end mode: the user picks both ends in one picker.
                    Button(
                        onClick = { showDatePicker = !showDatePicker },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ScalaTheme.colors.alphaInvert10
                        ),
                        contentPadding = PaddingValues(vertical = 8.dp, horizontal = 16.dp)
                    ) {
                        // The text colour marks whether a date is chosen: text03 for a selected
                        // start, text01 for the placeholder state.
                        val color =
                            if (dateRangePickerState.selectedStartDateMillis != null)
                                ScalaTheme.colors.text03
                            else ScalaTheme.colors.text01
                        // Button content lays out as a row, so weight(1f) lets the text take the
                        // free width and pushes the calendar icon to the right edge.
                        Text(
                            text = selectedStartDateText,
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            color = color,
                            style = ScalaTheme.typography.text16,
                            textAlign = TextAlign.Start,
                        )
                        Icon(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically),
                            imageVector = Icons.Outlined.CalendarToday,
                            tint = ScalaTheme.colors.alphaInvert25,
                            contentDescription = null
                        )
                    }
                }
                // This column mirrors the start column but reads selectedEndDateMillis, so either
                // end can be shown without the other.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "End Date",
                        color = ScalaTheme.colors.alphaInvert50,
                        style = ScalaTheme.typography.text12,
                    )
                    Button(
                        onClick = { showDatePicker = !showDatePicker },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ScalaTheme.colors.alphaInvert10
                        ),
                        contentPadding = PaddingValues(vertical = 8.dp, horizontal = 16.dp)
                    ) {
                        // This works the same as the start colour, keyed on whether an end date is
                        // selected.
                        val color =
                            if (dateRangePickerState.selectedEndDateMillis != null)
                                ScalaTheme.colors.text03
                            else ScalaTheme.colors.text01
                        Text(
                            text = selectedEndDateText,
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            color = color,
                            style = ScalaTheme.typography.text16,
                            textAlign = TextAlign.Start,
                        )
                        Icon(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically),
                            imageVector = Icons.Outlined.CalendarToday,
                            tint = ScalaTheme.colors.alphaInvert25,
                            contentDescription = null
                        )
                    }
                }
            }
            // The dialog edits dateRangePickerState directly, so the start and end fields behind
            // it update live. Done and tapping outside both close the dialog and keep the
            // selection. Clear sets both ends to null, which also turns the Apply button off.
            if (showDatePicker) {
                DatePickerDialog(
                    onDismissRequest = {
                        showDatePicker = false
                    },
                    confirmButton = {
                        TextButton(onClick = {
                            showDatePicker = false
                        }) {
                            Text("Done")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = {
                            dateRangePickerState.setSelection(null, null)
                            showDatePicker = false
                        }) {
                            Text("Clear")
                        }
                    }
                ) {
                    // The picker is bound to the same state object that the fields and Apply read,
                    // so no copying is needed when the dialog closes.
                    DateRangePicker(
                        state = dateRangePickerState
                    )
                }
            }
            // Apply turns each selected millis value back into a LocalDate through toLocalDate and
            // reports only when both ends exist. The enabled expression uses the same check. For
            // example, if only a start is picked, the button stays disabled and onClick cannot
            // fire.
            ScalaButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    val start =
                        dateRangePickerState.selectedStartDateMillis?.run { Instant.ofEpochMilli(this) }
                            ?.toLocalDate()
                    val end =
                        dateRangePickerState.selectedEndDateMillis?.run { Instant.ofEpochMilli(this) }
                            ?.toLocalDate()
                    if (start != null && end != null) {
                        // start..end builds the ClosedRange passed on with Period.CUSTOM, so the
                        // callback gets the same shape of data as the preset rows.
                        onPeriodChosen(Period.CUSTOM, start..end)
                    }
                },
                style = ScalaTheme.buttonStyle.secondary.solid.pill.medium,
                enabled = dateRangePickerState.selectedStartDateMillis != null
                        && dateRangePickerState.selectedEndDateMillis != null
            ) {
                Text("Apply")
            }
        }
    }
}
