/*
 * Returns the user's email from the repository; the result type is whatever getEmail returns.
 */
package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.repository.UserRepository

import javax.inject.Inject

class GetEmailUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke() = userRepository.getEmail()
}
