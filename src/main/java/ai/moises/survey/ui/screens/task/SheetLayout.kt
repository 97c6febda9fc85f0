/*
 * Lists the six sheet layout options as a closed set of enum constants.
 */
package ai.moises.survey.ui.screens.task

enum class SheetLayout { Report, Result, Workers, ReviewIndices, AnswerAgain, Leaks }
