/*
 * Fetches invites from the user repository and returns its network result as is, with no filtering
 * or caching at this layer.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.data.remote.model.invite.Invite
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class GetInvitesUseCase @Inject constructor(
    private val userRepository: UserRepository,
    ) {
    suspend operator fun invoke(): NetworkResult<List<Invite>> {
        return userRepository.getInvites()
    }
}
