/*
 * Renders the body of a sheet in which the user picks a level for one skill. The skill's name
 * heads the content, followed by a prompt and one tappable card per level. The card whose level
 * equals skill.level is highlighted, and tapping any card hands its level to onLevelClicked. The
 * composable holds no state of its own, so the highlight moves only when the caller recomposes it
 * with an updated skill.
 */
package ai.moises.survey.ui.screens.profile.skills

import ai.moises.scalaui.compose.theme.gray700
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.model.SkillLevel
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier goes only on the outer column; the inner elements build their own
 * modifiers.
 */
@Composable
fun SkillLevelSheet(
    skill: Skill,
    onLevelClicked: (SkillLevel) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 48.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Only the title is centred, through its own align, while the surrounding column keeps
        // start alignment.
        Text(
            modifier = Modifier
                .padding(bottom = 14.dp)
                .align(alignment = Alignment.CenterHorizontally),
            text = skill.name,
            color = ScalaTheme.colors.text03,
            style = ScalaTheme.typography.display18,
            textAlign = TextAlign.Center
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                text = stringResource(R.string.what_level),
                color = ScalaTheme.colors.text03,
                style = ScalaTheme.typography.display20
            )
            // This list sets the card order. A level left out of it gets no card, and if
            // skill.level matches none of these four, no card is highlighted.
            listOf(
                SkillLevel.Student,
                SkillLevel.Amateur,
                SkillLevel.Professional,
                SkillLevel.Teacher
            ).forEach { level ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(94.dp)
                        .background(
                            color = if (skill.level == level) {
                                // The highlighted background goes with the element00 text colour
                                // chosen below.
                                ScalaTheme.colors.element07
                            } else {
                                gray700
                            },
                            shape = RoundedCornerShape(16.dp)
                        )
                        .clickable {
                            // Fires even when the tapped level is already selected, so repeat taps
                            // reach the caller.
                            onLevelClicked(level)
                        }
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Shows level.name directly, unlike the prompt above, which is read from
                    // string resources.
                    Text(
                        text = level.name,
                        color = if (skill.level == level) {
                            ScalaTheme.colors.element00
                        } else {
                            ScalaTheme.colors.text03
                        },
                        style = ScalaTheme.typography.display18
                    )
                }
            }
        }
    }
}
