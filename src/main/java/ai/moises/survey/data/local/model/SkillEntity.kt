package ai.moises.survey.data.local.model

import ai.moises.survey.data.local.skillsList
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.model.SkillLevel
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "skill")
data class SkillEntity(
    @PrimaryKey
    val name: String,
    val level: SkillLevel?,
) {

    /**
     * The icon is matched by name in skillsList; a name with no match gives a null icon.
     */
    fun toSkill() = Skill(
        name = name,
        level = level,
        icon = skillsList.values.firstOrNull { entry -> entry.name == name }?.icon
    )
}
