/*
 * Declares Room access to the report_category table: a bulk insert that replaces on conflict, a
 * blocking read of all rows, and a wipe of the table.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.ReportCategoryEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ReportCategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(skills: List<ReportCategoryEntity>)

    @Query("SELECT * FROM report_category")
    fun getAll(): List<ReportCategoryEntity>

    @Query("DELETE FROM report_category")
    fun deleteAll()

}
