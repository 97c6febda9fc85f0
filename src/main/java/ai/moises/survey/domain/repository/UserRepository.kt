package ai.moises.survey.domain.repository

import ai.moises.survey.data.remote.model.invite.Invite
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Org
import ai.moises.survey.domain.model.UserStats
import java.time.LocalDate
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    /**
     * Both dates default to null, so callers may leave out either bound.
     */
    suspend fun getUserStats(startDate: LocalDate? = null, endDate: LocalDate? = null): NetworkResult<UserStats>

    /**
     * Entries may be null, so each org needs a null check.
     */
    fun getUserOrgs(): Flow<List<Org>>

    /**
     * Get the user's organizations from the server and save it locally
     */
    suspend fun updateUserOrgs(): NetworkResult<Unit>

    /**
     * Get the user's data from the server
     */
    suspend fun updateUserData(): NetworkResult<Unit>

    /**
     * Update the user's token
     */
    suspend fun updateToken(token: String): NetworkResult<Unit>

    /**
     * Logout the user from the server and locally
     */
    suspend fun logout(): NetworkResult<Unit>

    /**
     * Request to delete the account on the server
     */
    suspend fun deleteAccount(): NetworkResult<Unit>

    /**
     * Accept or reject an organization invite
     */
    suspend fun respondInvite(
        inviteCode: String,
        accepted: Boolean
    ): NetworkResult<Unit>

    /**
     * Get the user's invites
     */
    suspend fun getInvites(): NetworkResult<List<Invite>>

    /**
     * Add the user's selected sections for a specific batch
     */
    suspend fun addSectionsSelection(batchId: String, selection: List<String>)

    /**
     * Returns a plain String rather than a NetworkResult, so failures are not wrapped in a result.
     */
    suspend fun getEmail(): String?

    /**
     * Takes play time as an Int, unlike the Duration that getTimeThisMonth returns.
     */
    suspend fun trackTime(batchId: String, playTime: Int): NetworkResult<Unit>

    suspend fun getTimeThisMonth(): NetworkResult<Duration>

    /**
     * This getter and its setter do not suspend, unlike the network calls.
     */
    var sendConfirmation: Boolean

    var termsAcceptance: Boolean

    var markingDeleteShow: Boolean

    /**
     * Get the user's selected sections for a specific batch
     */
    suspend fun getSectionsSelection(batchId: String): List<String>
}
