/*
 * Shows a message in the snackbar host and suspends until dismissed; the result is discarded.
 */
package ai.moises.survey.ui.screens.task

import androidx.compose.material3.SnackbarHostState

internal suspend fun showTaskSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    snackbarHostState.showSnackbar(message = message)
}
