package ai.moises.survey.domain.repository

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Skill
import kotlinx.coroutines.flow.Flow

interface SkillRepository {
    val allSkills: List<Skill>

    /**
     * Emits null as well as lists, so collectors must tell a null from an empty list.
     */
    val userSkills: Flow<List<Skill>>

    suspend fun getUserSkillsRemoteOnly(): NetworkResult<List<Skill>?>

    /**
     * Updates the user's skills on the server and locally
     */
    suspend fun setUserSkills(skills: List<Skill>): NetworkResult<Unit>

    /**
     * Update the local skills with the server skills
     */
    suspend fun updateUserSkills(): NetworkResult<Unit>

    /**
     * Not suspending, so it can be read outside a coroutine.
     */
    var hasSkills: Boolean
}
