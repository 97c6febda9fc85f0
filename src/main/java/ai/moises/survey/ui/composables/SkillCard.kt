/*
 * Renders one Skill as a full-width rounded card: an icon or a 24dp placeholder, then the skill
 * name, plus the level name underneath when the skill has a level and the card is not compact.
 * Whether skill.level is null decides the background, icon tint and title colors. A leveled skill
 * gets element07, primaryColor and element00, and an unleveled one gets gray700, element04 and
 * text03. The caller's modifier comes first, so the sizing, background and padding below are added
 * after it.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray700
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.ui.theme.primaryColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun SkillCard(
    skill: Skill,
    modifier: Modifier = Modifier,
    isCompact: Boolean = false
) {
    // heightIn sets only a 94dp minimum, so the card can grow. Padding comes after background, so
    // it insets the content inside the colored shape rather than outside it.
    val containerModifier = modifier
        .heightIn(94.dp)
        .fillMaxWidth()
        .background(
            if (skill.level != null) ScalaTheme.colors.element07 else gray700,
            RoundedCornerShape(16.dp)
        )
        .padding(horizontal = 24.dp, vertical = 20.dp)

    Row(
        modifier = containerModifier,
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null icon is replaced by a 24dp Spacer, so the column keeps a leading slot and
        // spacedBy still adds its 24dp gap.
        skill.icon
            ?.let {
                // With a level line shown, the icon aligns to the top of the two-line text,
                // otherwise it centers on the single title.
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.align(
                        if (skill.level != null && !isCompact) Alignment.Top else Alignment.CenterVertically
                    ),
                    tint = if (skill.level != null) primaryColor else ScalaTheme.colors.element04
                )
            } ?: Spacer(modifier = Modifier.size(24.dp))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = skill.name,
                color = if (skill.level != null) {
                    ScalaTheme.colors.element00
                } else {
                    ScalaTheme.colors.text03
                },
                style = ScalaTheme.typography.display18
            )
            // Compact cards show only the name, even for leveled skills.
            if (skill.level != null && !isCompact) {
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = skill.level?.name.orEmpty(),
                    color = ScalaTheme.colors.text00,
                    style = ScalaTheme.typography.text16
                )
            }
        }
    }
}
