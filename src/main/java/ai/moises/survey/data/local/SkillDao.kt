/*
 * Declares Room access to the skill table, where deletions are keyed by skill name and getAll
 * returns a Flow rather than a one-off list.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.SkillEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SkillDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(skills: List<SkillEntity>)

    @Query("SELECT * FROM skill")
    fun getAll(): Flow<List<SkillEntity>>

    @Query("DELETE FROM skill")
    fun deleteAll()

    @Query("DELETE FROM skill WHERE name NOT IN (:names)")
    fun deleteOthers(names: List<String>)

}
