/*
 * Selects how drawBeatHandle colours a marker and whether its stem is dashed.
 */
package ai.moises.survey.ui.composables.task.beatdownbeat

enum class HandleType {
    BEAT,
    DOWNBEAT,
}
