/*
 * Keeps the user's skills in step between a local DAO, a stored has-skills flag and the remote
 * user API. Reads come from the DAO as a flow of domain skills, while refresh, remote fetch and
 * save calls run inside safeApiCall, which yields a NetworkResult. The remote form holds a
 * listener-only flag plus a skill list, and the flag maps to the catalog entry keyed
 * "listener_only", with level Teacher when true and null when false.
 */
package ai.moises.survey.data.repository

import ai.moises.survey.data.local.LocalDataSource
import ai.moises.survey.data.local.SkillDao
import ai.moises.survey.data.local.model.SkillEntity
import ai.moises.survey.data.local.skillsList
import ai.moises.survey.data.remote.UserApi
import ai.moises.survey.data.remote.model.user.RemoteSkillsObject
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.data.remote.util.network.safeApiCall
import ai.moises.survey.domain.model.Skill
import ai.moises.survey.domain.model.SkillLevel
import ai.moises.survey.domain.repository.SkillRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber
import javax.inject.Inject

class SkillRepositoryImpl @Inject constructor(
    private val localDataSource: LocalDataSource,
    private val skillDao: SkillDao,
    private val userApi: UserApi,
) : SkillRepository {
    /**
     * Nothing is cached here: each get or set goes straight to localDataSource.
     */
    override var hasSkills: Boolean
        get() = localDataSource.getHasSkills()
        set(value) {
            localDataSource.setHasSkills(value)
        }

    // "Listener Only" goes first, the rest keep their order
    override val allSkills: List<Skill>
        get() = skillsList.values
            .sortedBy { if (it.name != "Listener Only") 1 else 0 }

    /**
     * Each access builds a new flow; every DAO emission is mapped entity by entity to Skill, with
     * upstream work on Dispatchers.IO.
     */
    override val userSkills: Flow<List<Skill>>
        get() = skillDao.getAll().map {
            it.map { entity -> entity.toSkill() }
        }.flowOn(Dispatchers.IO)

    override suspend fun updateUserSkills(): NetworkResult<Unit> = safeApiCall {
        try {
            // A null body leaves the local table untouched, and unlike getUserSkillsRemoteOnly no
            // HttpException is thrown for a failed status.
            val remoteSkillsObject = userApi.getSkills().body()
            remoteSkillsObject?.let {
                val skillList = mutableListOf<SkillEntity>()
                // The listener-only row is always written, even with a false flag, so it keeps its
                // place as the first entry.
                val listenerOnlySkill = skillsList["listener_only"]!!.toEntity().copy(
                    level = if (it.listenerOnly) SkillLevel.Teacher else null,
                )
                skillList.add(listenerOnlySkill)
                skillList.addAll(it.skills.map { remoteSkill -> remoteSkill.toSkillEntity() })
                skillDao.insertAll(skillList)
                // Runs after insertAll and gets the names of every row just inserted, the
                // listener-only row included.
                skillDao.deleteOthers(skillList.map { skill -> skill.name })
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }

    override suspend fun getUserSkillsRemoteOnly(): NetworkResult<List<Skill>?> = safeApiCall {
        try {
            val response = userApi.getSkills()
            // Raises a non-success status instead of letting it fall through to an empty list.
            if (!response.isSuccessful)
                throw HttpException(response)
            val remoteSkillsObject = response.body()
            remoteSkillsObject?.let {
                val skillList = mutableListOf<Skill>()
                val listenerOnlySkill = skillsList["listener_only"]!!.copy(
                    level = if (it.listenerOnly) SkillLevel.Teacher else null,
                )
                skillList.add(listenerOnlySkill)
                skillList.addAll(it.skills.map { remoteSkill -> remoteSkill.toSkill() })
                return@safeApiCall skillList
            } ?: run {
                // A success with no body gives an empty list, not null.
                return@safeApiCall listOf()
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
            return@safeApiCall listOf()
        }
    }

    override suspend fun setUserSkills(skills: List<Skill>): NetworkResult<Unit> = safeApiCall {
        try {
            // True only if some "Listener Only" entry carries a level.
            val isListenerOnly = skills.any { it.name == "Listener Only" && it.level != null }
            // The leading "Listener Only" entry is sent as a flag, not as a skill
            val skillList = skills
                .dropWhile { it.name == "Listener Only" }
                .filter { it.level != null }
            val remoteSkillsObject = RemoteSkillsObject(
                listenerOnly = isListenerOnly,
                skills = skillList.map { it.toRemoteSkill() },
            )
            // The local write runs alongside the network calls and stores every given skill, null
            // levels included.
            launch {
                skillDao.insertAll(skills.map { it.toEntity() })
                skillDao.deleteOthers(skills.map { it.name })
            }
            // An extra GET picks the call: a null body creates with setSkills, otherwise
            // updateSkills replaces.
            val userSkills = userApi.getSkills()
            if (userSkills.body() == null) {
                userApi.setSkills(remoteSkillsObject)
            } else {
                userApi.updateSkills(remoteSkillsObject)
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }
}
