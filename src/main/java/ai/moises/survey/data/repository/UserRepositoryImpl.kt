package ai.moises.survey.data.repository

import ai.moises.survey.data.local.AppDatabase
import ai.moises.survey.data.local.LocalDataSource
import ai.moises.survey.data.local.OrgDao
import ai.moises.survey.data.local.SectionsSelectionDao
import ai.moises.survey.data.local.model.OrgEntity
import ai.moises.survey.data.local.model.SectionsLayerEntity
import ai.moises.survey.data.remote.BatchApi
import ai.moises.survey.data.remote.InvitesApi
import ai.moises.survey.data.remote.UserApi
import ai.moises.survey.data.remote.model.invite.Invite
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.data.remote.util.network.safeApiCall
import ai.moises.survey.data.util.signin.GoogleAuthUiClient
import ai.moises.survey.domain.model.BatchStatus
import ai.moises.survey.domain.model.Org
import ai.moises.survey.domain.model.UserStats
import ai.moises.survey.domain.repository.UserRepository
import ai.moises.survey.ui.util.toInstant

import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import timber.log.Timber

class UserRepositoryImpl @Inject constructor(
  private val localDataSource: LocalDataSource,
  private val googleAuthUiClient: GoogleAuthUiClient,
  private val sectionsSelectionDao: SectionsSelectionDao,
  private val userApi: UserApi,
  private val batchApi: BatchApi,
  val invitesApi: InvitesApi,
  private val orgDao: OrgDao,
  private val db: AppDatabase,
) : UserRepository {

  /**
   * Null when no user is signed in.
   */
  override suspend fun getEmail(): String? {
    return googleAuthUiClient.getSignedInUser()?.userEmail
  }

  override var termsAcceptance: Boolean
    get() = localDataSource.getTermsAcceptance()
    set(value) {
      localDataSource.setTermsAcceptance(value)
    }

  override var sendConfirmation: Boolean
    get() = localDataSource.getSendConfirmation()
    set(value) {
      localDataSource.setSendConfirmation(value)
    }

  override var markingDeleteShow: Boolean
    get() = localDataSource.getMarkingDeleteShow()
    set(value) {
      localDataSource.setMarkingDeleteShow(value)
    }

  override suspend fun getUserStats(startDate: LocalDate?, endDate: LocalDate?): NetworkResult<UserStats> {
    return safeApiCall {
      userApi.getUserStatsTimestamp(
        startDate?.toInstant()?.epochSecond,
        endDate?.plusDays(1)?.toInstant()?.epochSecond
      ).toUserStats()
    }
  }

  override suspend fun getTimeThisMonth(): NetworkResult<Duration> {
    return safeApiCall {
      // The server reports milliseconds, so 5400000 becomes 1h 30m.
      userApi.getHoursThisMonth().hoursThisMonthMs.toDuration(DurationUnit.MILLISECONDS)
    }
  }

  override suspend fun getSectionsSelection(batchId: String): List<String> {
    // The DAO query runs on the IO dispatcher, off the caller's thread.
    return withContext(Dispatchers.IO) {
      sectionsSelectionDao.getById(batchId);
    }
  }

  override suspend fun addSectionsSelection(batchId: String, selection: List<String>) {
    withContext(Dispatchers.IO) {
      // This writes one row per layer id, all keyed by batchId. An empty selection inserts
      // nothing.
      sectionsSelectionDao.insert(selection.map {
        SectionsLayerEntity(
          batchId = batchId,
          layer = it
        )
      });
    }
  }

  /**
   * flowOn moves the DAO query and the mapping to IO. Collectors still receive lists in their own
   * context.
   */
  override fun getUserOrgs(): Flow<List<Org>> =
    UserOrgsFlow(orgDao.getAll()).flowOn(Dispatchers.IO)

  /**
   * This function updates the user's organizations
   * The calculation of how many active batches are part of each organization is done here
   */
  override suspend fun updateUserOrgs(): NetworkResult<Unit> {
    return safeApiCall {

      // Both requests finish before anything is written, so a failure in either leaves the stored
      // organizations unchanged. After the insert, rows whose slug the server no longer returns
      // are removed.
      val batches = batchApi.getEligibleBatches()
      val organizations = userApi.getUserOrgs()
      val userBatches = batches.map { it.toBatch() }
      // For each of the user's organizations get the number of active batches
      val updatedOrgs = organizations.map { org ->
        OrgEntity(
          slug = org.slug,
          name = org.name,
          batchesAmount = userBatches
            .filter {
              // Batches are matched to an organization by name, not slug. Admin batches count even
              // when they are not active.
              it.organization == org.name &&
                (it.status == BatchStatus.ACTIVE || it.admin)
            }
            .count()
        )
      }
      // Update local storage
      orgDao.insertAll(updatedOrgs)
      // Delete organizations not in server side
      orgDao.deleteOthers(updatedOrgs.map { it.slug })
    }
  }

  override suspend fun getInvites(): NetworkResult<List<Invite>> {
    return safeApiCall {
      // Fall back to an empty list when the response can't be read
      try {
        // A null body also yields an empty list, so the result is a success in both fallback
        // cases.
        invitesApi.getInvites().body() ?: emptyList()
      } catch (exception: IllegalStateException){
        Timber.e(exception)
        emptyList()
      }
    }
  }

  override suspend fun respondInvite(inviteCode: String, accepted: Boolean): NetworkResult<Unit> {
    return safeApiCall {
      if (accepted) invitesApi.acceptInvite(inviteCode) else invitesApi.rejectInvite(inviteCode)
    }
  }

  /**
   * Sends the current Firebase messaging token to the server when it differs from the stored one
   */
  override suspend fun updateUserData(): NetworkResult<Unit> {
    return safeApiCall {
      val token = Firebase.messaging.token.await()
      // Only update the token if it has changed. It is stored once the server has it, so a
      // failed upload is an error here and the token is sent again next time.
      if (localDataSource.getDeviceToken() != token) {
        userApi.login(token)
        localDataSource.setDeviceToken(token)
      }
    }
  }

  /**
   * Sends the time spent playing a batch
   */
  override suspend fun trackTime(batchId: String, playTime: Int): NetworkResult<Unit> {
    return safeApiCall {
      userApi.trackTime(batchId, playTime)
    }
  }

  override suspend fun updateToken(token: String): NetworkResult<Unit> {
    return safeApiCall {
      userApi.login(token)
    }
  }

  override suspend fun logout(): NetworkResult<Unit> {
    return safeApiCall {
      // Call to logout from all services
      googleAuthUiClient.signOut()
      Firebase.messaging.deleteToken()
      // Delete data from cache
      localDataSource.clearLocalData()
      db.clearAllTables()
    }
  }

  override suspend fun deleteAccount(): NetworkResult<Unit> {
    return safeApiCall {
      userApi.deleteAccount()
    }
  }
}
