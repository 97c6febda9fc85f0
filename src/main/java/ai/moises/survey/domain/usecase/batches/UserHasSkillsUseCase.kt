/*
 * Answers whether the user has skills and stores the answer on the skill repository, so a stored
 * true skips the remote request.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.SkillRepository
import javax.inject.Inject

class UserHasSkillsUseCase @Inject constructor(
    private val skillRepository: SkillRepository,
) {
    suspend operator fun invoke(): NetworkResult<Boolean> {
        // Only a stored true short-circuits here, so a stored false still leads to a remote fetch
        // on every call.
        if (skillRepository.hasSkills) return NetworkResult.Success(true)

        return skillRepository.getUserSkillsRemoteOnly().map { skills ->
            val hasSkills = !skills.isNullOrEmpty()
            skillRepository.hasSkills = hasSkills
            hasSkills
        }
    }
}
