/*
 * Wraps the default Material 3 bottom sheet drag handle as a reusable composable slot.
 */
package ai.moises.survey.ui.screens.batches.details

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

internal val dragHandleLambda: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
