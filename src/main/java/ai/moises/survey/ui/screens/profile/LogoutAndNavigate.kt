package ai.moises.survey.ui.screens.profile

/**
 * Runs [ProfileViewModel.logout] and then calls [navigateToLogin].
 */
internal suspend fun logoutAndNavigate(
    model: ProfileViewModel,
    navigateToLogin: () -> Unit,
) {
    // Navigation waits for logout to return; if logout throws, it is skipped.
    model.logout()
    navigateToLogin()
}
