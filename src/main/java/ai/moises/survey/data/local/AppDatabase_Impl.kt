/*
 * Concrete AppDatabase that Room uses at runtime. It creates the four tables on first open and
 * drops them on a rebuild. On each open it checks every table's columns against the layout the
 * entities expect and reports the first mismatch it finds. Each DAO is built once, on first
 * access, and shared. The invalidation tracker watches the same four tables, so a Flow query such
 * as OrgDao.getAll emits again after a write. Room drives the call order: createOpenDelegate is
 * used when the connection opens, onOpen starts tracking, and the pre- and post-migrate hooks
 * surround any migration.
 */
package ai.moises.survey.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first call to skillDao() and reused after that; lazy's default synchronized mode
   * means concurrent first calls still yield one instance.
   */
  private val _skillDao: Lazy<SkillDao> = lazy {
    SkillDao_Impl(this)
  }

  private val _sectionsSelectionDao: Lazy<SectionsSelectionDao> = lazy {
    SectionsSelectionDao_Impl(this)
  }

  private val _reportCategoryDao: Lazy<ReportCategoryDao> = lazy {
    ReportCategoryDao_Impl(this)
  }

  private val _orgDao: Lazy<OrgDao> = lazy {
    OrgDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string is the same value createAllTables writes into room_master_table, so
    // the two must stay identical; version 5 must agree with the @Database annotation.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5, "2a1c60b82c6d87322bd28444d3818a41", "ab8802afbb9bf3ee683bad805b1ecc99") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // name is the primary key, so there is at most one row per skill name; level may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `skill` (`name` TEXT NOT NULL, `level` TEXT, PRIMARY KEY(`name`))")
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row; batchId and layer are
        // not unique, so one batch can have several layer rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sections_selection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `batchId` TEXT NOT NULL, `layer` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `report_category` (`slug` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`slug`))")
        // slug is the key that OrgDao.insertAll's REPLACE strategy matches on, so re-inserting an
        // org with a known slug overwrites its name and batchesAmount.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `org` (`slug` TEXT NOT NULL, `name` TEXT NOT NULL, `batchesAmount` INTEGER NOT NULL, PRIMARY KEY(`slug`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The constant id with INSERT OR REPLACE keeps exactly one identity row, even if this runs
        // again over the IF NOT EXISTS tables.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a1c60b82c6d87322bd28444d3818a41')")
      }

      // Only the four entity tables are dropped; room_master_table stays in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `skill`")
        connection.execSQL("DROP TABLE IF EXISTS `sections_selection`")
        connection.execSQL("DROP TABLE IF EXISTS `report_category`")
        connection.execSQL("DROP TABLE IF EXISTS `org`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Invalidation tracking is set up on every open, so observable queries are told about writes
      // made through this connection.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears FTS sync triggers before a migration runs; no FTS tables are declared here, which
      // is why the shadow-table map below is empty.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks skill, sections_selection, report_category and org in that order: each expected
      // TableInfo is compared with the live one from read. The first table that differs returns an
      // invalid result naming the table, its entity class, and the expected and found layouts, so
      // a bad skill table hides any later mismatch.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSkill: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, notNull and primary-key position, where 1 marks the first
        // key column and 0 means not in the key; so "name" is NOT NULL key column 1, and "level"
        // below is nullable and outside the key.
        _columnsSkill.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSkill.put("level", TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSkill: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSkill: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSkill: TableInfo = TableInfo("skill", _columnsSkill, _foreignKeysSkill, _indicesSkill)
        val _existingSkill: TableInfo = read(connection, "skill")
        if (!_infoSkill.equals(_existingSkill)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |skill(ai.moises.survey.data.local.model.SkillEntity).
              | Expected:
              |""".trimMargin() + _infoSkill + """
              |
              | Found:
              |""".trimMargin() + _existingSkill)
        }
        val _columnsSectionsSelection: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // INTEGER, NOT NULL and key position 1 must all line up with the AUTOINCREMENT declaration
        // in createAllTables for the equals check to pass.
        _columnsSectionsSelection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSectionsSelection.put("batchId", TableInfo.Column("batchId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSectionsSelection.put("layer", TableInfo.Column("layer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSectionsSelection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSectionsSelection: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSectionsSelection: TableInfo = TableInfo("sections_selection", _columnsSectionsSelection, _foreignKeysSectionsSelection, _indicesSectionsSelection)
        val _existingSectionsSelection: TableInfo = read(connection, "sections_selection")
        if (!_infoSectionsSelection.equals(_existingSectionsSelection)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sections_selection(ai.moises.survey.data.local.model.SectionsLayerEntity).
              | Expected:
              |""".trimMargin() + _infoSectionsSelection + """
              |
              | Found:
              |""".trimMargin() + _existingSectionsSelection)
        }
        val _columnsReportCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReportCategory.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCategory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReportCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReportCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReportCategory: TableInfo = TableInfo("report_category", _columnsReportCategory, _foreignKeysReportCategory, _indicesReportCategory)
        val _existingReportCategory: TableInfo = read(connection, "report_category")
        if (!_infoReportCategory.equals(_existingReportCategory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |report_category(ai.moises.survey.data.local.model.ReportCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoReportCategory + """
              |
              | Found:
              |""".trimMargin() + _existingReportCategory)
        }
        val _columnsOrg: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrg.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrg.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // An existing batchesAmount column that allows NULL, or has a type other than INTEGER,
        // makes the org check fail.
        _columnsOrg.put("batchesAmount", TableInfo.Column("batchesAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrg: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrg: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOrg: TableInfo = TableInfo("org", _columnsOrg, _foreignKeysOrg, _indicesOrg)
        val _existingOrg: TableInfo = read(connection, "org")
        if (!_infoOrg.equals(_existingOrg)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |org(ai.moises.survey.data.local.model.OrgEntity).
              | Expected:
              |""".trimMargin() + _infoOrg + """
              |
              | Found:
              |""".trimMargin() + _existingOrg)
        }
        // Reached only when all four tables matched; a valid result carries no message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views are mapped; the four names are the tables whose writes notify
   * observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "skill", "sections_selection", "report_category", "org")
  }

  /**
   * The false argument matches that no table declares foreign keys, as the empty foreign-key sets
   * in onValidateSchema show; rows are deleted but the tables remain.
   */
  public override fun clearAllTables() {
    super.performClear(false, "skill", "sections_selection", "report_category", "org")
  }

  /**
   * Lists, for each DAO, the type converter classes it needs, so they can be checked when the
   * database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SkillDao::class, SkillDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SectionsSelectionDao::class, SectionsSelectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReportCategoryDao::class, ReportCategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OrgDao::class, OrgDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The list is empty, so any upgrade to version 5 has to come from migrations given to the
   * database builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same lazily built instance on every call for this database object.
   */
  public override fun skillDao(): SkillDao = _skillDao.value

  public override fun sectionsSelectionDao(): SectionsSelectionDao = _sectionsSelectionDao.value

  public override fun reportCategoryDao(): ReportCategoryDao = _reportCategoryDao.value

  public override fun orgDao(): OrgDao = _orgDao.value
}
