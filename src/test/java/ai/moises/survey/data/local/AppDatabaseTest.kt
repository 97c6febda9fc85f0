/*
 * Checks the skill DAO on the Room database from AppModule. Two skills are inserted, deleteOthers
 * keeps only the listed name, and getAll emits just the kept entity with its level.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.SkillEntity
import ai.moises.survey.di.AppModule
import ai.moises.survey.domain.model.SkillLevel
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * Runs on Dispatchers.IO so the DAO's database work happens off the test thread.
     */
    @Test
    fun skillsAreStoredAndOthersDeleted() = runBlocking(Dispatchers.IO) {
        val database = AppModule.provideDatabase(ApplicationProvider.getApplicationContext())
        val dao = AppModule.provideSkillDao(database)
        dao.insertAll(listOf(SkillEntity("Vocals", SkillLevel.entries.last()), SkillEntity("Bass", null)))
        // Bass is not listed, so deleteOthers removes it and Vocals stays.
        dao.deleteOthers(listOf("Vocals"))
        assertEquals(listOf(SkillEntity("Vocals", SkillLevel.entries.last())), dao.getAll().first())
        database.close()
    }
}
