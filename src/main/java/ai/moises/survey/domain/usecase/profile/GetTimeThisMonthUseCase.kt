/*
 * Returns the repository's time for this month as a Duration inside a NetworkResult, passing
 * success and failure through unchanged.
 */
package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.UserRepository

import javax.inject.Inject

import kotlin.time.Duration

class GetTimeThisMonthUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(): NetworkResult<Duration> = userRepository.getTimeThisMonth()
}
