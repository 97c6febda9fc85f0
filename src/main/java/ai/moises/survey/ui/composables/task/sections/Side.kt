/*
 * Names the two sides, LEFT and RIGHT, as a closed enum.
 */
package ai.moises.survey.ui.composables.task.sections

enum class Side { LEFT, RIGHT }
