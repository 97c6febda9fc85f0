/*
 * Deletes the user's account through the repository, then logs out.
 */
package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.UserRepository

import javax.inject.Inject

class DeleteUserUseCase @Inject constructor(
    private val userRepository: UserRepository
) {

    suspend operator fun invoke(): NetworkResult<Unit> {
        val result = userRepository.deleteAccount()
        // Logout runs whatever NetworkResult the deletion produced, so the session is ended even
        // when deletion fails, and that result is still returned.
        userRepository.logout()
        return result
    }
}
