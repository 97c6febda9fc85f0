/*
 * Fetches the user's statistics for a date range by passing both bounds straight to the
 * repository.
 */
package ai.moises.survey.domain.usecase.profile.statistics

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.UserStats
import ai.moises.survey.domain.repository.UserRepository
import java.time.LocalDate
import javax.inject.Inject

class GetUserStatsUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    /**
     * Either date may be null; it is forwarded unchanged, and the repository decides what a
     * missing bound means.
     */
    suspend operator fun invoke(startDate: LocalDate?, endDate: LocalDate?): NetworkResult<UserStats> {
        return userRepository.getUserStats(startDate, endDate)
    }
}
