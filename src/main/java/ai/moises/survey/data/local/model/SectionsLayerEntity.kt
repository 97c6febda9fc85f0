/*
 * Room row in sections_selection linking a batch id to a layer string; the default id of 0 lets
 * Room generate the key.
 */
package ai.moises.survey.data.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sections_selection")
data class SectionsLayerEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val batchId: String,
    val layer: String,
)
