/*
 * Merges the skill catalog with the stream of the user's skills, emitting a fresh list whenever
 * the user's skills change, in catalog order and length, so user skills missing from the catalog
 * are dropped.
 */
package ai.moises.survey.domain.usecase.profile.skills

import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.repository.SkillRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetAllSkillsUseCase @Inject constructor(
    private val skillRepository: SkillRepository,
) {
    operator fun invoke(): Flow<List<Skill>> {
        // Read once per invoke call, not on each emission.
        val allSkills = skillRepository.allSkills
        // Prefer the user's version of each skill, falling back to the catalog entry
        return skillRepository.userSkills.map { userSkills ->
            allSkills.map { skill ->
                userSkills.find { it.name == skill.name } ?: skill
            }
        }
    }
}
