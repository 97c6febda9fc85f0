/*
 * Defines the Room database over four entity tables at schema version 5, with schema export on,
 * and exposes one DAO accessor per table.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.OrgEntity
import ai.moises.survey.data.local.model.ReportCategoryEntity
import ai.moises.survey.data.local.model.SectionsLayerEntity
import ai.moises.survey.data.local.model.SkillEntity
import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The version here must match the number passed to RoomOpenDelegate in AppDatabase_Impl.
 */
@Database(
    entities = [
        SkillEntity::class,
        SectionsLayerEntity::class,
        ReportCategoryEntity::class,
        OrgEntity::class
    ],
    version = 5,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun skillDao(): SkillDao
    abstract fun sectionsSelectionDao(): SectionsSelectionDao
    abstract fun reportCategoryDao(): ReportCategoryDao
    abstract fun orgDao(): OrgDao
}
