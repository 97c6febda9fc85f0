/*
 * Dialog kinds, one constant each, used to select which dialog is presented.
 */
package ai.moises.survey.ui.screens.task

enum class Dialogs {
    ListeningPercent, SectionNoGap, HomeConfirm, AnswerAgain, Skip, FaultyTask, Info, Error, Reported
}
