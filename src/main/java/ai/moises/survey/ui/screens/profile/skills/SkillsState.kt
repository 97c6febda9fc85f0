/*
 * Immutable UI state: the skill shown in the sheet, plus error flag and message.
 */
package ai.moises.survey.ui.screens.profile.skills

import ai.moises.survey.domain.model.Skill

data class SkillsState(
    val sheetSkill: Skill? = null,
    val hasError: Boolean = false,
    val errorMessage: String? = null,
)
