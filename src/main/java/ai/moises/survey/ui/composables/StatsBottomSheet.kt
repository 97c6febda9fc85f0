/*
 * Enumerates two stats bottom sheet variants: LISTING and PERIOD.
 */
package ai.moises.survey.ui.composables

enum class StatsBottomSheet {
    LISTING,
    PERIOD
}
