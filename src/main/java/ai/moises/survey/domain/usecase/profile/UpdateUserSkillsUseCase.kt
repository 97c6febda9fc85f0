package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.repository.SkillRepository
import javax.inject.Inject

/**
 * Use case for updating the user's skills.
 */
class UpdateUserSkillsUseCase @Inject constructor(
    private val skillRepository: SkillRepository
) {
    /**
     * Skills update through SkillRepository, unlike orgs, which go through UserRepository.
     */
    suspend operator fun invoke() {
        skillRepository.updateUserSkills()
    }
}
