/*
 * Room DAO for the org table: getAll observes all rows as a Flow, insertAll upserts by slug, and
 * the deletes prune rows.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.OrgEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OrgDao {
    @Query("Select * FROM org")
    fun getAll(): Flow<List<OrgEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(orgs: List<OrgEntity>)

    /**
     * Removes every org whose slug is absent from slugs; an empty list deletes all rows.
     */
    @Query("DELETE FROM org WHERE slug NOT IN (:slugs)")
    fun deleteOthers(slugs: List<String>)

    @Query("DELETE FROM org")
    fun deleteAll()
}
