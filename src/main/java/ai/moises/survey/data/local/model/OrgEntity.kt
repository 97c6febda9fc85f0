/*
 * Room row for the org table, keyed by slug, which maps straight to the domain Org.
 */
package ai.moises.survey.data.local.model

import ai.moises.survey.domain.model.Org
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "org")
data class OrgEntity(
    @PrimaryKey
    val slug: String,
    val name: String,
    val batchesAmount: Int,
) {

    /**
     * Copies all three fields one to one, with nothing derived.
     */
    fun toOrg() = Org(
        name = name,
        slug = slug,
        batchesAmount = batchesAmount,
    )
}
