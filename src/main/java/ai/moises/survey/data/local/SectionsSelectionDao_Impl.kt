/*
 * Implements SectionsSelectionDao over the sections_selection table. insert writes layer rows
 * through one reusable adapter, getById reads back the layer strings of a single batch, and
 * deleteOthers prunes the rows of batches that are not listed. All three block the calling thread
 * inside performBlocking: reads run on a read-only connection and writes run in a transaction.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.SectionsLayerEntity
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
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
public class SectionsSelectionDao_Impl(
    __db: RoomDatabase,
) : SectionsSelectionDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfSectionsLayerEntity: EntityInsertAdapter<SectionsLayerEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfSectionsLayerEntity = object :
            EntityInsertAdapter<SectionsLayerEntity>() {
            // nullif(?, 0) turns a bound id of 0 into NULL, while a nonzero id such as 5 is
            // written as-is and, under OR REPLACE, displaces any row it clashes with.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sections_selection` (`id`,`batchId`,`layer`) VALUES (nullif(?, 0),?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: SectionsLayerEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.batchId)
                statement.bindText(3, entity.layer)
            }
        }
    }

    public override fun insert(selection: List<SectionsLayerEntity>): Unit =
            performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfSectionsLayerEntity.insert(_connection, selection)
    }

    public override fun getById(batchId: String): List<String> {
        val _sql: String = "select layer from sections_selection where batchId = ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, batchId)
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    val _item: String
                    // Index 0 is layer, the only selected column, and a batchId with no rows
                    // yields an empty list.
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The statement text is rebuilt on each call with one placeholder per id, so two ids give not
     * in (?,?). An empty list gives not in (), which SQLite reads as always true, so every row is
     * deleted.
     */
    public override fun deleteOthers(batchIds: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("delete from sections_selection where batchId not in (")
        val _inputSize: Int = batchIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in batchIds) {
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
