/*
 * Shows the org info sheet only while the state holds a selected org. A tap hides the sheet,
 * clears the shared visibility flag once hiding ends, and navigates back with the org's name.
 */
package ai.moises.survey.ui.screens.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UnusedReceiverParameter")
@Composable
internal fun ColumnScope.ProfileSheetContent(
    state: ProfileState,
    scope: CoroutineScope,
    sheetState: SheetState,
    navigateBack: (orgName: String?) -> Unit,
    showOrgInfoSheet: MutableState<Boolean>,
) {
    val sheetOrg = state.sheetOrg
    if (sheetOrg != null) {
        OrgInfoSheet(
            org = sheetOrg,
            onClick = remember(scope, sheetState, navigateBack, sheetOrg) {
                {
                    // Hiding is launched, not awaited, so navigateBack runs before the animation
                    // ends.
                    scope.launch { sheetState.hide() }
                        .invokeOnCompletion {
                            // The flag is cleared only if the sheet really ended hidden, not when
                            // hiding was cut short.
                            if (!sheetState.isVisible) showOrgInfoSheet.value = false
                        }
                    navigateBack(sheetOrg.name)
                }
            },
        )
    }
}
