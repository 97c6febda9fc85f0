/*
 * Names the two horizontal sides, left and right.
 */
package ai.moises.survey.ui.composables.task.lyrics

enum class Side {
    LEFT,
    RIGHT,
}
