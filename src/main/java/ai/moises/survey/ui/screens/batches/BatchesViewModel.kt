/*
 * Holds the batches screen's state in Compose snapshot state and loads it through the batches use
 * cases. At startup initSkills runs, and it calls initState only when the user is reported to have
 * skills. initState then fetches batches, invites and report categories in parallel coroutines.
 * userBatches is the source list, and each change to search text, searching mode, pills, tab or a
 * favorite rebuilds filteredBatches through filterBatches. Opening a batch either fetches its
 * details for review, or fetches a task and downloads its tracks, with up to three tries, before
 * navigating.
 */
package ai.moises.survey.ui.screens.batches

import ai.moises.survey.data.remote.model.invite.Invite
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.usecase.batches.BatchesUseCases
import ai.moises.survey.util.analytics.BatchEvent
import ai.moises.survey.util.analytics.Logger

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class BatchesViewModel @Inject constructor(
    private val batchesUseCases: BatchesUseCases,
) : ViewModel() {

    /**
     * A single immutable state object; each update replaces it with a copy, so Compose readers
     * recompose on every assignment.
     */
    var state by mutableStateOf(BatchesState())
        private set

    /**
     * The full batch list as last fetched; filteredBatches is always rebuilt from it.
     */
    private val _userBatches = mutableStateListOf<Batch>()
    val userBatches: List<Batch> = _userBatches

    private val _filteredBatches = mutableStateListOf<Batch>()
    val filteredBatches: List<Batch> = _filteredBatches

    /**
     * One entry per Filter, all starting false. A pill set to true narrows the list only while
     * searching is on.
     */
    private val _filterPills = Filter.entries.map { it to false }.toMutableStateMap()
    val filterPills: Map<Filter, Boolean> = _filterPills

    private val _pendingInvites = mutableStateListOf<Invite>()
    val pendingInvites: List<Invite> = _pendingInvites

    init {
        initSkills()
    }

    fun initSkills() {
        viewModelScope.launch {
            // User data is awaited before the skills check, so both finish in order before any
            // state change.
            batchesUseCases.updateUserData()
            when (val networkResult = batchesUseCases.userHasSkills()) {
                is NetworkResult.Success -> {
                    val hasSkills = networkResult.data

                    state = state.copy(
                        hasSkills = hasSkills,
                        loadingSkills = !hasSkills
                    )
                    // With no skills, loadingSkills stays raised. Batches and invites are not
                    // loaded, and loadingBatches is left as it was.
                    if (hasSkills) {
                        initState()
                    }
                }

                is NetworkResult.Error -> {
                    // Both loading flags are lowered, so the screen leaves its spinners and shows
                    // the error message instead.
                    Timber.e(networkResult.exception)
                    state = state.copy(
                        loadingBatches = false,
                        loadingSkills = false,
                        hasError = true,
                        errorMessage = networkResult.exception.message
                    )
                }
            }
        }
    }

    fun initState() {
        // The error is reset first, so a retry starts clean before the parallel loads begin.
        state = state.copy(
            loadingBatches = true,
            hasError = false,
            errorMessage = null
        )
        // The three loads run at the same time. Only getBatches clears loadingBatches, so an invite
        // error shows without ending the loading state.
        viewModelScope.launch {
            launch {
                getBatches()
            }
            launch {
                when (val inviteResult = batchesUseCases.getInvites()) {
                    is NetworkResult.Success -> {
                        // Replaced rather than appended, so a reload shows each invite once.
                        _pendingInvites.clear()
                        _pendingInvites.addAll(inviteResult.data)
                    }
                    is NetworkResult.Error -> {
                        Timber.e(inviteResult.exception)
                        state = state.copy(
                            hasError = true,
                            errorMessage = inviteResult.exception.message
                        )
                    }
                }
            }
            launch {
                // The result is not inspected, and a failure here sets no state.
                batchesUseCases.updateReportCategories()
            }
        }
    }

    /**
     * Suspends until the fetch ends, which lets refresh wait on it. On success the list is
     * replaced, the filter is reapplied and the error fields are cleared, which also clears an
     * invite error if that load finished first.
     */
    private suspend fun getBatches() {
        when (val batchResult = batchesUseCases.getBatches()) {
            is NetworkResult.Success -> {
                _userBatches.clear()
                _userBatches.addAll(batchResult.data)
                filterBatches()
                state = state.copy(
                    loadingBatches = false,
                    hasError = false,
                    errorMessage = null
                )
            }

            is NetworkResult.Error -> {
                Timber.e(batchResult.exception, "Error getting batches: ")
                state = state.copy(
                    loadingBatches = false,
                    hasError = true,
                    errorMessage = batchResult.exception.message
                )
            }
        }
    }

    /**
     * Builds the visible list from userBatches, using the current state and pills. Outside
     * searching mode every batch passes and the pills are ignored. In searching mode a batch must
     * match the text and all three pill groups. For example, with query "rock" and PRIVATE and
     * FAVORITES on, a private favorite titled "Rock Set" passes, while a public batch with the
     * same title fails the privacy check.
     */
    private fun filterBatches() {
        val lowercaseQuery = state.searchText.lowercase()
        val filteredList = userBatches.filter { batch ->

            if (!state.searching) {
                true
            } else {
                // A case-insensitive substring match on title or organization; a blank query
                // matches every batch.
                val matchesSearch = batch.title.lowercase().contains(lowercaseQuery) ||
                        batch.organization.lowercase().contains(lowercaseQuery) ||
                        lowercaseQuery.isBlank()

                // PUBLIC drops private batches and PRIVATE drops public ones; with neither pill
                // on, all batches pass.
                val matchesPrivacy = when {
                    filterPills[Filter.PUBLIC] == true && batch.private -> false
                    filterPills[Filter.PRIVATE] == true && !batch.private -> false
                    else -> true
                }

                // REVIEW keeps only batches with admin set, and NON_REVIEW keeps only those
                // without it.
                val matchesReviewStatus = when {
                    filterPills[Filter.REVIEW] == true && !batch.admin -> false
                    filterPills[Filter.NON_REVIEW] == true && batch.admin -> false
                    else -> true
                }

                // Only an active FAVORITES pill removes non-favorite batches.
                val matchesFavorites =
                    !(filterPills[Filter.FAVORITES] == true && !batch.favorite)

                matchesSearch && matchesPrivacy && matchesReviewStatus && matchesFavorites
            }
        }

        // The list is cleared and refilled in place, so observers of this state list see the
        // change.
        _filteredBatches.clear()
        _filteredBatches.addAll(filteredList)
    }

    fun refresh() {
        state = state.copy(
            refreshing = true
        )
        viewModelScope.launch {
            // initSkills starts its own coroutine and returns at once, so refreshing is cleared
            // before that reload ends. getBatches suspends, so the other branch waits for it.
            if (state.hasError) {
                // The error is cleared first, so the screen leaves its error view while skills and
                // batches are fetched again.
                state = state.copy(hasError = false, errorMessage = null)
                initSkills()
            } else {
                getBatches()
            }
            state = state.copy(
                refreshing = false
            )
        }
    }

    /**
     * On success the invite is removed from the local list at once. Then refresh reloads the
     * batches, or reruns initSkills if an error is showing.
     */
    fun respondInvite(inviteCode: String, accepted: Boolean) {
        viewModelScope.launch {
            when (val inviteResult = batchesUseCases.respondInvite(inviteCode, accepted)) {
                is NetworkResult.Success -> {
                    _pendingInvites.removeIf { invite -> invite.inviteCode == inviteCode }
                    refresh()
                }

                is NetworkResult.Error -> {
                    Timber.e(inviteResult.exception)
                    state = state.copy(
                        hasError = true,
                        errorMessage = inviteResult.exception.message
                    )
                }
            }
        }
    }

    fun toggleFavorite(id: String) {
        // The local copy is changed before the network call returns, so the list updates at once;
        // the call sends the new value.
        val isFavorite = userBatches.find { it.id == id }?.favorite ?: false
        val index = userBatches.indexOfFirst { it.id == id }
        _userBatches[index] = userBatches[index].copy(favorite = !isFavorite)
        viewModelScope.launch {
            when (val favoriteResult = batchesUseCases.setFavorite(id, !isFavorite)) {
                is NetworkResult.Success -> Unit
                is NetworkResult.Error -> {
                    Timber.e(favoriteResult.exception)
                    state = state.copy(
                        hasError = true,
                        errorMessage = favoriteResult.exception.message
                    )
                }
            }
        }
        // Runs right after the launch, not after the server answers, so the filtered list reflects
        // the local change.
        filterBatches()
    }

    /**
     * Logs the selection and raises loadingTask. Review batches go through fetchBatchDetails and
     * navigateReview, and others go through tryGetTask. Every path ends with loadingTask cleared.
     */
    fun getTask(
        batchId: String,
        review: Boolean,
        navigateSingle: (String) -> Unit,
        navigateReview: () -> Unit
    ) {
        Logger.sendEvent(BatchEvent.BatchSelected(batchId))
        state = state.copy(
            loadingTask = true
        )
        if (review) {
            viewModelScope.launch {
                when (val batchDetailsResult = batchesUseCases.fetchBatchDetails(batchId)) {
                    is NetworkResult.Success -> {
                        // Navigation happens before loadingTask is lowered.
                        navigateReview()
                        state = state.copy(
                            loadingTask = false
                        )
                    }

                    is NetworkResult.Error -> {
                        Timber.e(batchDetailsResult.exception)
                        state = state.copy(
                            loadingTask = false,
                            hasError = true,
                            errorMessage = batchDetailsResult.exception.message
                        )
                    }
                }
            }
        } else {
            tryGetTask(navigateSingle) {
                batchesUseCases.getTask(batchId)
            }
        }
    }

    // Fetches a task and downloads its tracks, retrying up to 3 times
    private fun tryGetTask(
        navigateSingle: (String) -> Unit,
        getTask: suspend () -> NetworkResult<Task>
    ) {
        // Both values live only for this call and are shared across its attempts.
        var attempts = 0
        var downloadExceptionMessage: String? = null

        viewModelScope.launch {
            // Previously downloaded tracks are cleared before the first attempt.
            batchesUseCases.removeDownloadedTracks()
            do {
                // The do-while runs at least one attempt and at most three. Only a successful
                // download leaves early, through return@launch.
                when (val result = getTask()) {
                    is NetworkResult.Success -> {
                        val task = result.data
                        when (batchesUseCases.downloadTracks(task)) {
                            is NetworkResult.Success -> {
                                navigateSingle(task.id)
                                state = state.copy(
                                    loadingTask = false
                                )
                                return@launch
                            }

                            is NetworkResult.Error -> {
                                // A failed download reports the task as automatic, and the loop
                                // then tries again with a fresh getTask call. It does not update
                                // downloadExceptionMessage.
                                batchesUseCases.reportTask(task.id, automatic = true)
                            }
                        }
                    }

                    is NetworkResult.Error -> {
                        Timber.e(result.exception)
                        downloadExceptionMessage = result.exception.message
                        // Tracks are removed after a fetch error, before the next attempt.
                        batchesUseCases.removeDownloadedTracks()
                    }
                }
                attempts++
            } while (attempts < 3)

            // Reached only after three failed attempts. The message is from the last fetch error
            // in any attempt; the fixed fallback text appears only when every failure was a
            // download error. For example, if the fetch fails with "timeout" on try 1 and
            // downloads fail on tries 2 and 3, the message is "timeout". hasError is not set here.
            state = state.copy(
                loadingTask = false,
                errorMessage = downloadExceptionMessage
                    ?: "Erro ao baixar arquivos, limite de tentativas atingido"
            )
        }
    }

    /**
     * Stores the text and refilters; the text only affects the list while searching is on.
     */
    fun setSearchText(value: String) {
        state = state.copy(
            searchText = value
        )
        filterBatches()
    }

    /**
     * Also ends skill loading, but it does not start initState.
     */
    fun setHasSkills(value: Boolean) {
        state = state.copy(
            hasSkills = value,
            loadingSkills = false
        )
    }

    fun toggleFilterPill(filter: Filter) {
        // A false value becomes true, and true becomes false.
        _filterPills[filter] = _filterPills[filter] != true
        // Changing a pill clears its opposite, so PUBLIC and PRIVATE, or REVIEW and NON_REVIEW,
        // are never both on. FAVORITES has no partner.
        when (filter) {
            Filter.PUBLIC -> _filterPills[Filter.PRIVATE] = false
            Filter.PRIVATE -> _filterPills[Filter.PUBLIC] = false
            Filter.REVIEW -> _filterPills[Filter.NON_REVIEW] = false
            Filter.NON_REVIEW -> _filterPills[Filter.REVIEW] = false
            Filter.FAVORITES -> Unit
        }
        filterBatches()
    }

    fun selectTab(tab: TabOption) {
        state = state.copy(
            currentTab = tab
        )
        filterBatches()
    }

    /**
     * Turning searching off makes filterBatches pass every batch again, whatever pills and text
     * are set.
     */
    fun setSearching(value: Boolean) {
        state = state.copy(
            searching = value
        )
        filterBatches()
    }

    enum class Filter {
        PUBLIC, PRIVATE, REVIEW, NON_REVIEW, FAVORITES
    }
}
