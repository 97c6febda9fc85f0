/*
 * Passes through the user repository's flow of organisation lists unchanged; each emission is a
 * whole list, and invoking this does not suspend.
 */
package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.model.Org
import ai.moises.survey.domain.repository.UserRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetUserOrgsUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    operator fun invoke(): Flow<List<Org>> = userRepository.getUserOrgs()
}
