package ai.moises.survey.ui.screens.profile

/**
 * Returns a lambda that delegates to [ProfileViewModel.setSendConfirmation].
 */
internal fun sendConfirmationSetter(viewModel: ProfileViewModel): (Boolean) -> Unit =
    viewModel::setSendConfirmation
