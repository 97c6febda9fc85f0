/*
 * Names the two layer modes, FREE and CONTINUOUS, as a closed enum.
 */
package ai.moises.survey.ui.composables.task.sections

enum class LayerMode { FREE, CONTINUOUS }
