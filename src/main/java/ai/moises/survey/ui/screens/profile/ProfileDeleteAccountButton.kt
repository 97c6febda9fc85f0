/*
 * Draws the error-colored confirm button of the delete-account dialog. A tap closes the dialog
 * through the shared state and starts account deletion in the given scope. The login screen is
 * reached only through the callback handed to deleteUser.
 */
package ai.moises.survey.ui.screens.profile

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ProfileDeleteAccountButton(
    scope: CoroutineScope,
    viewModel: ProfileViewModel,
    navigateToLogin: () -> Unit,
    showDeleteAccountDialog: MutableState<Boolean>,
) {
    // The click lambda is remembered per scope, model and callback, so it is rebuilt only when one
    // of them changes.
    TextButton(
        onClick = remember(scope, viewModel, navigateToLogin) {
            {
                showDeleteAccountDialog.value = false
                // Launching keeps the click handler non-blocking; the dialog is already closed
                // before deletion starts.
                scope.launch { viewModel.deleteUser { navigateToLogin() } }
            }
        },
        colors = ButtonDefaults.textButtonColors(
            contentColor = ScalaTheme.colors.colorError,
        ),
    ) { Text(text = stringResource(id = ai.moises.survey.R.string.profile_delete_account_confirm)) }
}
