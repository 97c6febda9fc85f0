/*
 * Declares Room access to sections_selection rows, each of which ties a layer string to a batch
 * id.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.SectionsLayerEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SectionsSelectionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(selection: List<SectionsLayerEntity>)

    @Query("select layer from sections_selection where batchId = :batchId")
    fun getById(batchId: String): List<String>

    /**
     * Keeps only the rows whose batchId is in batchIds, and the list expands to one placeholder
     * per element.
     */
    @Query("delete from sections_selection where batchId not in (:batchIds)")
    fun deleteOthers(batchIds: List<String>)

}
