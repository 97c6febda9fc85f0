/*
 * Records whether the user has any skills, then saves the list through the repository and returns
 * its network result.
 */
package ai.moises.survey.domain.usecase.profile.skills

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.repository.SkillRepository
import javax.inject.Inject

class SetUserSkillsUseCase @Inject constructor(
    private val skillRepository: SkillRepository,
) {
    suspend operator fun invoke(skills: List<Skill>): NetworkResult<Unit> {
        // Set before the save, so it follows the chosen list even if the network call fails.
        skillRepository.hasSkills = skills.isNotEmpty()
        return skillRepository.setUserSkills(skills)
    }
}
