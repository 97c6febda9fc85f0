/*
 * Groups the profile use cases into one injectable value, so a consumer receives all ten through a
 * single constructor parameter.
 */
package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.usecase.GetSendConfirmationUseCase
import javax.inject.Inject

/**
 * The injector builds each listed use case and passes them together through this constructor.
 */
data class ProfileUseCases @Inject constructor(
    val getSendConfirmation: GetSendConfirmationUseCase,
    val updateUserSkills: UpdateUserSkillsUseCase,
    val updateUserOrgs: UpdateUserOrgsUseCase,

    val getUserSkills: GetUserSkillsUseCase,
    val getUserOrgs: GetUserOrgsUseCase,
    val getEmail: GetEmailUseCase,
    val getTimeThisMonth: GetTimeThisMonthUseCase,

    val signOut: SignOutUseCase,
    val deleteUser: DeleteUserUseCase,

    val setSendConfirmation: SetSendConfirmationUseCase,
)
