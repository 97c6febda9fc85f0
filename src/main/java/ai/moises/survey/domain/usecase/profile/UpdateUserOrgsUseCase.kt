package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

/**
 * Use case for updating the user's orgs.
 */
class UpdateUserOrgsUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    /**
     * Takes no input; which orgs get updated is left to UserRepository.
     */
    suspend operator fun invoke() {
        userRepository.updateUserOrgs()
    }
}
