/*
 * Saves skills twice and checks the server saw a POST and then a PUT. It then reads the list back,
 * and after updateUserSkills the userSkills flow holds the server's skills with their levels.
 */
package ai.moises.survey.data

import ai.moises.survey.GraphTest
import ai.moises.survey.data.local.skillsList
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.SkillLevel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SkillRepositoryTest : GraphTest() {
    @Test
    fun skillsAreSavedRemotelyThenReadIntoRoom() = runBlocking {
        val repository = graph.skillRepository
        // Vocals gets the last SkillLevel so its level can be told apart after the round trip.
        val vocals = skillsList.getValue("vocals").copy(level = SkillLevel.entries.last())
        repository.setUserSkills(listOf(skillsList.getValue("listener_only"), vocals, skillsList.getValue("bass")))
        // The second save drops bass and is expected to arrive as a PUT.
        repository.setUserSkills(listOf(skillsList.getValue("listener_only"), vocals))
        assertEquals(
            listOf("POST", "PUT"),
            graph.server.calls.filter { it.endsWith("/users/skills") && !it.contains(" GET ") }.map { it.split(" ")[1] }
        )

        assertEquals(listOf("Listener Only", "Vocals"), (repository.getUserSkillsRemoteOnly() as NetworkResult.Success).data!!.map { it.name })
        repository.updateUserSkills()
        // After sorting by name, Listener Only has no level and Vocals keeps the last SkillLevel.
        assertEquals(listOf(null, SkillLevel.entries.last()), repository.userSkills.first().sortedBy { it.name }.map { it.level })
    }
}
