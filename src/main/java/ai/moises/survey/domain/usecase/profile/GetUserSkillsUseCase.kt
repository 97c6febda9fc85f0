/*
 * Exposes the skill repository's userSkills flow unchanged; collectors receive each full list it
 * emits, and calling this does not suspend.
 */
package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.repository.SkillRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetUserSkillsUseCase @Inject constructor(
    private val skillRepository: SkillRepository
) {
    operator fun invoke(): Flow<List<Skill>> = skillRepository.userSkills
}
