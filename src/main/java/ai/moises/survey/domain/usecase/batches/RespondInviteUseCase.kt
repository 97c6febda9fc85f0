/*
 * Forwards an accept or decline answer for one invite code to the user repository and returns its
 * network result, which holds no data.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class RespondInviteUseCase @Inject constructor(
    private val userRepository: UserRepository,
    ) {
    suspend operator fun invoke(inviteCode: String, accepted: Boolean): NetworkResult<Unit> {
        return userRepository.respondInvite(inviteCode, accepted)
    }
}
