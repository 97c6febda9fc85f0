/*
 * Opens the faulty-task dialog through a Runnable by choosing FaultyTask as the current dialog and
 * then raising the show flag.
 */
package ai.moises.survey.ui.screens.task

import androidx.compose.runtime.MutableState

internal class FaultyTaskDialogRunnable(
    private val currentDialog: MutableState<Dialogs>,
    private val showDialog: MutableState<Boolean>,
) : Runnable {

    override fun run() {
        currentDialog.value = Dialogs.FaultyTask
        showDialog.value = true
    }
}
