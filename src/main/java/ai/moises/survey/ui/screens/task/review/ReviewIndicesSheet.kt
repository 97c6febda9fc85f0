/*
 * Shows a title, a vertical wheel picker with one row per PositionStatus in the given list, and a
 * button that passes the chosen entry's position number to onClick. The list feeds both the
 * picker's item count and each row's content, so the list index and the picker index always point
 * at the same entry. The picker opens on the entry whose position matches the position argument.
 * Each row shows the position number and status icons coloured by review status, plus a red marker
 * when the entry is reported.
 */
package ai.moises.survey.ui.screens.task.review

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.data.remote.model.task.ReviewStatus
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.ui.composables.DefaultButton
import ai.moises.survey.ui.theme.reviewColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material.icons.outlined.FilterAlt
import androidx.compose.material.icons.outlined.UTurnLeft
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sd.lib.compose.wheel_picker.FVerticalWheelPicker
import com.sd.lib.compose.wheel_picker.rememberFWheelPickerState

@Composable
fun ReviewIndicesSheet(
    indices: List<PositionStatus>,
    position: Int,
    onClick: (Int) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(
                bottom = 14.dp,
                top = 12.dp
            ),
            text = "Select the answer",
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display18,
        )

        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            // The wheel opens on the first entry whose position equals the given position. For
            // example, with positions [3, 5, 7] and position 5, the initial index is 1.
            val state = rememberFWheelPickerState(
                initialIndex = indices.indexOfFirst { it.position == position }
            )
            val count = indices.size

            // Count comes from indices.size, so each index the item lambda receives can be used
            // directly on indices.
            FVerticalWheelPicker(
                modifier = Modifier.fillMaxWidth(),
                count = count,
                state = state,
                unfocusedCount = 2,
            ) { index ->
                val item = indices[index]

                // REVIEWED uses the imported theme colour, PENDING uses white, and every other
                // status uses a fixed violet. Inside this when, reviewColor still means the
                // imported value, because the local val of the same name is not declared until the
                // when finishes. The result tints the number and the status icon, but not the
                // reported marker.
                val reviewColor = when(item.status) {
                    ReviewStatus.REVIEWED -> reviewColor
                    ReviewStatus.PENDING -> Color.White
                    else -> Color(0xFF5C63FF)
                }

                Row (
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The number and the icon row both have weight 1f, so they split the width
                    // evenly. The number is aligned to its end, which keeps it flush against the
                    // icons near the centre line.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = item.position.toString(),
                        color = reviewColor,
                        textAlign = TextAlign.End,
                        style = ScalaTheme.typography.display20
                    )

                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // REVIEWED and PENDING use drawable checkmarks at their own size: a double
                        // mark for REVIEWED and a single mark for PENDING. All other statuses take
                        // the branch below, which uses Material vector icons sized to 18dp.
                        when(item.status) {
                            ReviewStatus.REVIEWED, ReviewStatus.PENDING -> {
                                val icon = when(item.status) {
                                    ReviewStatus.REVIEWED -> painterResource(
                                        R.drawable.double_checkmark
                                    )
                                    else -> painterResource(R.drawable.checkmark)
                                }

                                Icon(
                                    painter = icon,
                                    tint = reviewColor,
                                    contentDescription = null,
                                )
                            }
                            else -> {
                                // CONTROL and QUALIFICATION have their own icons, and any status
                                // not listed here falls back to a plain check.
                                val icon = when(item.status) {
                                    ReviewStatus.WAITING_FOR_UPDATE -> Icons.Outlined.UTurnLeft
                                    ReviewStatus.CONTROL -> Icons.Outlined.Verified
                                    ReviewStatus.QUALIFICATION -> Icons.Outlined.FilterAlt
                                    else -> Icons.Outlined.Check
                                }
                                // Only WAITING_FOR_UPDATE is rotated 90 degrees. Every other icon
                                // gets an empty Modifier, so only the size applies.
                                Icon(
                                    modifier = Modifier
                                        .size(18.dp)
                                        .then(
                                            if (item.status == ReviewStatus.WAITING_FOR_UPDATE) Modifier.rotate(90f) else Modifier
                                        ),
                                    imageVector = icon,
                                    tint = reviewColor,
                                    contentDescription = null,
                                )

                            }
                        }

                        // The reported marker is drawn in addition to the status icon. It keeps
                        // its own red tint whatever the status colour is.
                        if(item.reported) {
                            Icon(
                                modifier = Modifier.size(18.dp),
                                imageVector = Icons.Outlined.Feedback,
                                contentDescription = null,
                                tint = Color(0xFFF8594E)
                            )
                        }
                    }
                }
            }

            // The wheel's current index is converted back to the entry's position, so the caller
            // gets a position number rather than a list index. For example, with positions [3, 5,
            // 7] and the wheel on index 2, the call is onClick(7).
            DefaultButton(
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .fillMaxWidth(),
                text = "Select",
                onClick = {
                    onClick(indices[state.currentIndex].position)
                }
            )
        }
    }
}
