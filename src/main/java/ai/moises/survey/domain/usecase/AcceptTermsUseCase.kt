/*
 * Records that the user accepted the terms by setting the repository's termsAcceptance flag to
 * true.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class AcceptTermsUseCase @Inject constructor(
    private val userRepository: UserRepository
){
    operator fun invoke(){
        userRepository.termsAcceptance = true
    }
}
