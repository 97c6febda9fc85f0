/*
 * Immutable UI state for batches, covering search, tab, loading, refresh and error flags. Its
 * defaults describe a first load with batches and skills still loading.
 */
package ai.moises.survey.ui.screens.batches

data class BatchesState(
    val hasSkills: Boolean = true,
    val searchText: String = "",
    val refreshing: Boolean = false,
    val loadingBatches: Boolean = true,

    val loadingSkills: Boolean = true,
    val loadingTask: Boolean = false,
    val hasError: Boolean = false,

    val currentTab: TabOption = TabOption.ACTIVE,
    val searching: Boolean = false,
    val errorMessage: String? = null,
)
