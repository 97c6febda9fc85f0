/*
 * Gives the view model's setAnswerAgainText to callers as a plain String callback.
 */
package ai.moises.survey.ui.screens.task

internal fun TaskScreenSetAnswerAgainText(viewModel: TaskViewModel): (String) -> Unit =
    viewModel::setAnswerAgainText
