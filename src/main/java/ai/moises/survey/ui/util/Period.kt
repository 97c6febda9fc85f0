/*
 * Time periods, each paired with a fixed English label string; no date ranges are computed here.
 */
package ai.moises.survey.ui.util

enum class Period(val text: String) {
    ALL_TIME("All time"),
    TODAY("Today"),
    THIS_WEEK("This week"),
    LAST_WEEK("Last week"),
    THIS_MONTH("This month"),
    LAST_MONTH("Last month"),
    CUSTOM("Custom")
}
