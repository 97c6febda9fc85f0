/*
 * Listing categories, each paired with a fixed English label string.
 */
package ai.moises.survey.ui.util

enum class ListingType(val text: String) {
    RESPONSES("Responses"),
    PLAY_TIME("Play time"),
    MEDIA_DURATION("Media duration"),
    SCORE("Score"),
    QUALIFICATION_SCORE("Qualification score"),
    CONTROL_SCORE("Control score"),
    TASKS_REMAINING("Tasks remaining"),
}
