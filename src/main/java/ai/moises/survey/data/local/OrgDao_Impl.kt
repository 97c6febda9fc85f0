/*
 * Backs OrgDao with SQLite statements on the org table. insertAll reuses one INSERT OR REPLACE
 * adapter, getAll returns a Flow that reruns its SELECT whenever Room sees the org table change,
 * and the two deletes each run a single statement. Writes go through performBlocking on a writable
 * connection inside a transaction, which blocks the caller. Every prepared statement is closed in
 * a finally block, even when binding or reading throws.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.OrgEntity
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UNCHECKED_CAST",
    "KotlinRedundantDiagnosticSuppress",
)
public class OrgDao_Impl(
    __db: RoomDatabase,
) : OrgDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfOrgEntity: EntityInsertAdapter<OrgEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfOrgEntity = object : EntityInsertAdapter<OrgEntity>() {
            // On a clash with a unique or primary key, OR REPLACE drops the old row and inserts
            // this one, so resending an org updates it instead of failing.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `org` (`slug`,`name`,`batchesAmount`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: OrgEntity) {
                statement.bindText(1, entity.slug)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.batchesAmount.toLong())
            }
        }
    }

    public override fun insertAll(orgs: List<OrgEntity>): Unit = performBlocking(__db, false, true)
        { _connection ->
        __insertAdapterOfOrgEntity.insert(_connection, orgs)
    }

    public override fun getAll(): Flow<List<OrgEntity>> {
        val _sql: String = "SELECT * FROM org"
        // false runs the query outside a transaction, and the table list decides which changes
        // make the Flow emit again.
        return createFlow(__db, false, arrayOf("org")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indices are resolved once per run, not once per row, and a missing column throws
                // before any row is read.
                val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfBatchesAmount: Int = getColumnIndexOrThrow(_stmt, "batchesAmount")
                val _result: MutableList<OrgEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: OrgEntity
                    val _tmpSlug: String
                    _tmpSlug = _stmt.getText(_columnIndexOfSlug)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpBatchesAmount: Int
                    // toInt keeps only the low 32 bits, so a stored 4294967297 would come back as
                    // 1.
                    _tmpBatchesAmount = _stmt.getLong(_columnIndexOfBatchesAmount).toInt()
                    _item = OrgEntity(_tmpSlug,_tmpName,_tmpBatchesAmount)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteAll() {
        val _sql: String = "DELETE FROM org"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteOthers(slugs: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        // The placeholders are counted on each call, so three slugs give NOT IN (?,?,?). An empty
        // list gives NOT IN (), which SQLite treats as true for every row, so the whole table is
        // cleared.
        _stringBuilder.append("DELETE FROM org WHERE slug NOT IN (")
        val _inputSize: Int = slugs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Parameters are numbered from 1, so the k-th slug binds to index k, matching the
                // k-th placeholder.
                var _argIndex: Int = 1
                for (_item: String in slugs) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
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
