/*
 * Returns the repository's termsAcceptance flag, which AcceptTermsUseCase sets to true.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class GetTermsAcceptanceUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    operator fun invoke(): Boolean{
        return userRepository.termsAcceptance
    }
}
