/*
 * Four fixed options, each paired with an English display label.
 */
package ai.moises.survey.ui.screens.batches

enum class TabOption(val text: String) {
    ACTIVE("Active"),
    PREVIEW("Preview"),
    COMPLETED("Completed"),
    EXPIRED("Expired")
}
