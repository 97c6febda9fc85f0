package ai.moises.survey.data

import ai.moises.survey.TestGraph
import ai.moises.survey.data.local.skillsList
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.SkillLevel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkillRepositoryTest {
    private lateinit var graph: TestGraph

    @Before
    fun setUp() {
        graph = TestGraph()
        graph.signIn()
    }

    @After
    fun tearDown() = graph.close()

    @Test
    fun skillsAreSavedRemotelyThenReadIntoRoom() = runBlocking {
        val repository = graph.skillRepository
        val vocals = skillsList.getValue("vocals").copy(level = SkillLevel.entries.last())
        repository.setUserSkills(listOf(skillsList.getValue("listener_only"), vocals, skillsList.getValue("bass")))
        repository.setUserSkills(listOf(skillsList.getValue("listener_only"), vocals))
        assertEquals(
            listOf("POST", "PUT"),
            graph.server.calls.filter { it.endsWith("/users/skills") && !it.contains(" GET ") }.map { it.split(" ")[1] }
        )

        assertEquals(listOf("Listener Only", "Vocals"), (repository.getUserSkillsRemoteOnly() as NetworkResult.Success).data!!.map { it.name })
        repository.updateUserSkills()
        assertEquals(listOf(null, SkillLevel.entries.last()), repository.userSkills.first().sortedBy { it.name }.map { it.level })
    }
}
