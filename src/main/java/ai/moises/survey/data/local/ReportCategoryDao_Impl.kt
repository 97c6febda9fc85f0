/*
 * Implements ReportCategoryDao on the report_category table by preparing SQLite statements on
 * connections that Room hands to performBlocking. Inserts reuse one adapter built in init, getAll
 * reads every row into a list, and deleteAll clears the table. Unlike the org and skill reads,
 * getAll returns a plain list and blocks the calling thread instead of exposing a Flow. Each
 * statement is closed in a finally block.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.ReportCategoryEntity
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UNCHECKED_CAST",
    "KotlinRedundantDiagnosticSuppress",
)
public class ReportCategoryDao_Impl(
    __db: RoomDatabase,
) : ReportCategoryDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfReportCategoryEntity: EntityInsertAdapter<ReportCategoryEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfReportCategoryEntity = object :
            EntityInsertAdapter<ReportCategoryEntity>() {
            // Only slug and name are written, and a row that clashes on a unique key is replaced
            // instead of raising a constraint error.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `report_category` (`slug`,`name`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: ReportCategoryEntity) {
                statement.bindText(1, entity.slug)
                statement.bindText(2, entity.name)
            }
        }
    }

    public override fun insertAll(skills: List<ReportCategoryEntity>): Unit =
            performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfReportCategoryEntity.insert(_connection, skills)
    }

    public override fun getAll(): List<ReportCategoryEntity> {
        val _sql: String = "SELECT * FROM report_category"
        // The arguments true, false ask for a read-only connection with no transaction, since this
        // SELECT only reads.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _result: MutableList<ReportCategoryEntity> = mutableListOf()
                // step returns false once the rows run out, so an empty table yields an empty
                // list, not null.
                while (_stmt.step()) {
                    val _item: ReportCategoryEntity
                    val _tmpSlug: String
                    _tmpSlug = _stmt.getText(_columnIndexOfSlug)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    _item = ReportCategoryEntity(_tmpSlug,_tmpName)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteAll() {
        val _sql: String = "DELETE FROM report_category"
        // Writes get a writable connection inside a transaction, and a single step runs the
        // DELETE, which returns no rows.
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
