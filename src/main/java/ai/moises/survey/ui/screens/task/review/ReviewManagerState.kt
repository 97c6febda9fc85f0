/*
 * Immutable state whose defaults mean not loading, no error, and no worker set.
 */
package ai.moises.survey.ui.screens.task.review

data class ReviewManagerState(
    val loading: Boolean = false,
    val hasError: Boolean = false,
    val errorMessage: String? = null,
    val currentWorkerId: String? = null
)
