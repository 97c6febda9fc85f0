/*
 * Wraps Material 3's default bottom-sheet drag handle in a parameterless composable.
 */
package ai.moises.survey.ui.screens.profile.skills

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

@Composable
internal fun SkillsScreenDragHandle() {
    BottomSheetDefaults.DragHandle()
}
