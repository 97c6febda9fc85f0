/*
 * Draws the top bar of a task screen from caller-supplied flags and callbacks, keeping no state of
 * its own except the waveform toggle. A Box stacks two rows. The first spans the full width, with
 * a home button at the start and an action cluster at the end. The second sits centred over it and
 * shows the progress title between previous and next chevrons. A null callback removes its
 * control, or makes the title non-clickable, and the loading flags swap a chevron for a spinner.
 */
package ai.moises.survey.ui.composables.task

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.black
import ai.moises.scalaui.compose.theme.white
import ai.moises.survey.R
import ai.moises.survey.ui.composables.CustomSpinner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.People
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.dropUnlessResumed

@Composable
fun TaskHeader(
    modifier: Modifier = Modifier,
    current: Int,
    total: Int,
    hasTotal: Boolean,
    isLeftLoading: Boolean,
    isRightLoading: Boolean,
    reportAsText: Boolean,
    onHome: () -> Unit,
    onTitleClick: (() -> Unit)?,
    onWorkersClick: () -> Unit,
    onReportClick: () -> Unit,
    onPreviousClick: (() -> Unit)?,
    onNextClick: (() -> Unit)?,
    onWaveformToggle: ((Boolean) -> Unit)?,
) {
    // Because the Box centres its children and the progress row only wraps its content, that row
    // lands in the middle, between the home button and the action cluster. The 24dp horizontal and
    // top padding applies to both rows.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The caller's modifier is applied to this row, not to the Box. It therefore does not
        // affect the outer padding or the progress row. The home click is wrapped in
        // dropUnlessResumed, so it runs only while the lifecycle is RESUMED.
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Home Icon Button
            IconButton(
                onClick = dropUnlessResumed { onHome() },
                modifier = Modifier.size(48.dp),
            ) {
                Icon(
                    imageVector = Icons.Outlined.Home,
                    contentDescription = null,
                    tint = ScalaTheme.colors.text02,
                )
            }

            // Row with IconButtons
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The waveform button exists only when a callback is given. The let block calls
                // the captured onWaveformToggle directly and ignores its own parameter.
                onWaveformToggle?.let {
                    // This state lives only inside this block and is not driven by the caller. If
                    // the callback becomes null, the state is forgotten, and it starts again at
                    // false when the button returns. Each tap flips it and reports the new value,
                    // so the first tap sends true.
                    var pressed by remember { mutableStateOf(false) }

                    // Waveform Icon Button
                    IconButton(
                        onClick = {
                            pressed = !pressed
                            onWaveformToggle(pressed)
                        },
                        modifier = Modifier.size(48.dp),
                    ) {
                        // When pressed, the icon is tinted black on a white rounded background.
                        // Otherwise it uses element04 on a transparent background.
                        val color = if (pressed) black else ScalaTheme.colors.element04
                        // The modifier order matters: the 6dp rounded background covers the full
                        // 32dp before the 4dp padding. This leaves the glyph inset, drawn at 24dp
                        // inside the highlight.
                        Icon(
                            painter = painterResource(R.drawable.waveform),
                            null,
                            modifier =
                                Modifier
                                    .size(32.dp)
                                    .background(
                                        color = if (pressed) white else Color.Transparent,
                                        shape = RoundedCornerShape(6.dp),
                                    ).padding(4.dp),
                            tint = color,
                        )
                    }
                }

                // Conditional button for Report or Manage Workers
                when {
                    // The branches are checked in order, so hasTotal wins and reportAsText is
                    // ignored whenever hasTotal is true. This button uses IconButton's default
                    // size rather than an explicit 48dp.
                    hasTotal ->
                        IconButton(
                            onClick = onWorkersClick,
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.People,
                                contentDescription = null,
                                tint = ScalaTheme.colors.text02,
                            )
                        }
                    // For example, hasTotal=false with reportAsText=false shows the EditNote icon,
                    // while reportAsText=true falls through to the text button. Both call
                    // onReportClick.
                    !reportAsText ->
                        IconButton(
                            onClick = onReportClick,
                            modifier = Modifier.size(48.dp),
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.EditNote,
                                contentDescription = null,
                                tint = ScalaTheme.colors.text02,
                            )
                        }
                    else ->
                        TextButton(
                            onClick = onReportClick,
                        ) {
                            Text(
                                text = "Report",
                                style = ScalaTheme.typography.display14,
                                color = ScalaTheme.colors.text00,
                            )
                        }
                }
            }
        }

        // Row with progress text and navigation icons
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A null callback leaves a 24dp Spacer, the default Material icon size, so the title
            // stays in place when there is no chevron.
            if (onPreviousClick != null) {
                // While loading, the 16dp spinner replaces the chevron and has no click handler,
                // so no tap can reach onPreviousClick. Otherwise the click is passed through
                // dropUnlessResumed.
                if (!isLeftLoading) {
                    // ChevronLeft Icon
                    Icon(
                        imageVector = Icons.Outlined.ChevronLeft,
                        contentDescription = null,
                        modifier = Modifier.clickable(onClick = dropUnlessResumed { onPreviousClick() }),
                        tint = ScalaTheme.colors.element03,
                    )
                } else {
                    CustomSpinner(
                        modifier = Modifier.size(16.dp),
                        color = ScalaTheme.colors.element03,
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(24.dp))
            }

            // Display the progress text
            val title = if (hasTotal) "$current/$total" else "Response $current"
            // With hasTotal, current=3 and total=10 give "3/10" in spacedDisplay14. Without it,
            // they give "Response 3" in display14, and total is not used.
            val typography = ScalaTheme.typography
            val style =
                if (hasTotal) {
                    typography.spacedDisplay14
                } else {
                    typography.display14
                }
            // The title is clickable only when onTitleClick is non-null. Unlike the chevrons, its
            // click is not wrapped in dropUnlessResumed.
            Text(
                text = title,
                modifier =
                    Modifier
                        .padding(horizontal = 7.5.dp)
                        .then(
                            onTitleClick?.let { Modifier.clickable(onClick = it) }
                                ?: Modifier,
                        ),
                color = ScalaTheme.colors.text00,
                style = style,
            )

            // This mirrors the left side: a null onNextClick gives a 24dp Spacer, and
            // isRightLoading swaps the chevron for a spinner.
            if (onNextClick != null) {
                if (!isRightLoading) {
                    // ChevronRight Icon
                    Icon(
                        imageVector = Icons.Outlined.ChevronRight,
                        contentDescription = null,
                        modifier = Modifier.clickable(onClick = dropUnlessResumed { onNextClick() }),
                        tint = ScalaTheme.colors.element03,
                    )
                } else {
                    CustomSpinner(
                        modifier = Modifier.size(16.dp),
                        color = ScalaTheme.colors.element03,
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(24.dp))
            }
        }
    }
}
