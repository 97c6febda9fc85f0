/*
 * Reports how long a batch was played by handing the batch id and play time to the user
 * repository, returning its network result unchanged.
 */
package ai.moises.survey.domain.usecase.task

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.UserRepository

import javax.inject.Inject

class TrackTimeUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    /**
     * Passes playTime through as given, with no range or unit check here.
     */
    suspend operator fun invoke(batchId: String, playTime: Int): NetworkResult<Unit> =
        userRepository.trackTime(batchId, playTime)
}
