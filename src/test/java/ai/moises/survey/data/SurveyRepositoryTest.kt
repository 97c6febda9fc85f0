/*
 * Runs SurveyRepository against the local API server. The first test answers one task of
 * b-compare, then checks that the server stored the result and that the batch's answers and next
 * task move on. The second test saves a layer in Room and checks that a sections task's batch
 * starts with it selected.
 */
package ai.moises.survey.data

import ai.moises.survey.GraphTest
import ai.moises.survey.data.local.model.SectionsLayerEntity
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.di.AppModule
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.BatchType
import ai.moises.survey.domain.model.TaskResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SurveyRepositoryTest : GraphTest() {
    @Test
    fun answeringATaskMovesTheBatchOn() = runBlocking {
        val repository = graph.surveyRepository
        val batch = (repository.getUserBatches() as NetworkResult.Success).data.first { it.id == "b-compare" }
        assertEquals(BatchType.AudioComparison, batch.batchType)
        // answers goes from 0 to 100 before any answer to 50 to 50 after one of the two available
        // tasks is answered.
        assertEquals(0 to 100, batch.answers)

        val task = (repository.getNextTask("b-compare", null) as NetworkResult.Success).data
        assertEquals("c1", task.id)
        assertEquals(2, task.totalTasksAvailable)
        val sent = repository.sendResult(
            TaskResponse(batchId = "b-compare", taskId = task.id, queryAudioFileId = "c1-optA", playTimeMs = 5000,
                resultReferenceId = null, updateResultId = null, review = false, reportId = null)
        )
        assertTrue(sent is NetworkResult.Success)
        // The server keeps results per user; the single result's JSON body names the chosen option
        // in query_audio_file_id.
        assertEquals("c1-optA", graph.server.resultsOf("ada@example.com").single().body.get("query_audio_file_id").asString)

        val moved = (repository.getUserBatches() as NetworkResult.Success).data.first { it.id == "b-compare" }
        assertEquals(50 to 50, moved.answers)
        // With c1 answered, the next task is c2.
        assertEquals("c2", (repository.getNextTask("b-compare", null) as NetworkResult.Success).data.id)
    }

    @Test
    fun aSectionsTaskStartsWithTheLayersRememberedForItsBatch() = runBlocking {
        val repository = graph.surveyRepository
        repository.getUserBatches()
        // The DAO insert runs on Dispatchers.IO, off the thread that runBlocking uses.
        withContext(Dispatchers.IO) {
            AppModule.provideSectionsSelectionDao(graph.database).insert(listOf(SectionsLayerEntity(batchId = "b-sections", layer = "Energy")))
        }
        // The returned task is ignored; only its effect on userBatches is checked.
        repository.getNextTask("b-sections", null)
        val sections = repository.userBatches.first { it.id == "b-sections" }.batchModules.filterIsInstance<BatchModule.Sections>().single()
        // Energy was saved, so it is true; Structure was not saved and stays false.
        assertEquals(listOf("Structure" to false, "Energy" to true), sections.layers)
    }
}
