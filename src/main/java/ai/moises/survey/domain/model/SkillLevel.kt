/*
 * Skill.toRemoteSkill sends the ordinal, so reordering these four levels changes remote values.
 */
package ai.moises.survey.domain.model

enum class SkillLevel {
	Student, Amateur, Professional, Teacher
}
