/*
 * Implements SkillDao over the skill table, storing each skill's name and an optional SkillLevel
 * saved as the text of the constant's name. Writes and deletes block inside a transaction via
 * performBlocking, while getAll returns a Flow that reruns its SELECT each time the skill table
 * changes. Insert and read both convert through the two private functions at the end, so they must
 * stay in step. A new SkillLevel constant stops enumToString's when from compiling, and
 * stringToEnum would throw on the new text until it gets a branch too.
 */
package ai.moises.survey.data.local

import ai.moises.survey.data.local.model.SkillEntity
import ai.moises.survey.domain.model.SkillLevel
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UNCHECKED_CAST",
    "KotlinRedundantDiagnosticSuppress",
)
public class SkillDao_Impl(
    __db: RoomDatabase,
) : SkillDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfSkillEntity: EntityInsertAdapter<SkillEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfSkillEntity = object : EntityInsertAdapter<SkillEntity>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `skill` (`name`,`level`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: SkillEntity) {
                statement.bindText(1, entity.name)
                val _tmpLevel: SkillLevel? = entity.level
                // A null level is stored as SQL NULL rather than as text, and the read path checks
                // isNull before converting.
                if (_tmpLevel == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, __SkillLevel_enumToString(_tmpLevel))
                }
            }
        }
    }

    public override fun insertAll(skills: List<SkillEntity>): Unit = performBlocking(__db, false,
            true) { _connection ->
        __insertAdapterOfSkillEntity.insert(_connection, skills)
    }

    public override fun getAll(): Flow<List<SkillEntity>> {
        val _sql: String = "SELECT * FROM skill"
        // The Flow first emits the current rows and then re-queries after each invalidation of the
        // skill table, such as an insertAll or deleteAll on this database.
        return createFlow(__db, false, arrayOf("skill")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
                val _result: MutableList<SkillEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SkillEntity
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    // isNull is checked first because stringToEnum accepts only the four constant
                    // names.
                    val _tmpLevel: SkillLevel?
                    if (_stmt.isNull(_columnIndexOfLevel)) {
                        _tmpLevel = null
                    } else {
                        _tmpLevel = __SkillLevel_stringToEnum(_stmt.getText(_columnIndexOfLevel))
                    }
                    _item = SkillEntity(_tmpName,_tmpLevel)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteAll() {
        val _sql: String = "DELETE FROM skill"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Keeps only the skills whose name is listed, with one placeholder per name, so two names give
     * NOT IN (?,?). An empty list becomes NOT IN (), which SQLite evaluates as true for every row,
     * clearing the table.
     */
    public override fun deleteOthers(names: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM skill WHERE name NOT IN (")
        val _inputSize: Int = names.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in names) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    private fun __SkillLevel_enumToString(_value: SkillLevel): String = when (_value) {
        SkillLevel.Student -> "Student"
        SkillLevel.Amateur -> "Amateur"
        SkillLevel.Professional -> "Professional"
        SkillLevel.Teacher -> "Teacher"
    }

    /**
     * Matching is exact and case-sensitive: "Teacher" maps to Teacher, but "teacher" throws
     * IllegalArgumentException, which propagates out of getAll's query.
     */
    private fun __SkillLevel_stringToEnum(_value: String): SkillLevel = when (_value) {
        "Student" -> SkillLevel.Student
        "Amateur" -> SkillLevel.Amateur
        "Professional" -> SkillLevel.Professional
        "Teacher" -> SkillLevel.Teacher
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
                _value)
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
