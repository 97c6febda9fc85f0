/*
 * Gson skill entry with an optional numeric level, converted to an entity or domain Skill through
 * skillsList.
 */
package ai.moises.survey.data.remote.model.user

import ai.moises.survey.data.local.model.SkillEntity
import ai.moises.survey.data.local.skillsList
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.model.SkillLevel

data class RemoteSkill(
    val name: String,
    val level: Int? = null,
) {
    /**
     * A name missing from skillsList throws; a level indexes SkillLevel.entries, so 0 is the first
     * entry.
     */
    fun toSkillEntity(): SkillEntity {
        return SkillEntity(
            skillsList[name]!!.name,
            level?.let { SkillLevel.entries[it] },
        )
    }

    fun toSkill(): Skill {
        return Skill(
            skillsList[name]!!.name,
            level?.let { SkillLevel.entries[it] },
            skillsList[name]!!.icon,
        )
    }
}
