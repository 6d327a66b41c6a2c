/*
 * Tells Room how to open and check the tenant database: the open delegate creates the table and
 * master row on first use, validates the stored schema on open, and starts invalidation tracking
 * for `tenant`. The DAO is built lazily on first request and then shared, and the remaining
 * overrides report no type converters, no auto-migrations and one table to clear.
 */
package com.weldemex.tenantsdk.db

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

@Suppress(
    names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"],
)
/**
 * Room database at schema version 1 with the one table `tenant`. The transient errorInfo and
 * properties texts are stored as columns, because TenantWorker rebuilds props from them; props
 * itself is not a column.
 */
public class TenantDataBase_Impl : TenantDataBase() {
  /**
   * Built on the first getTenantDao call and reused; Kotlin's default lazy takes a lock, so
   * concurrent first calls still create only one DAO.
   */
  private val _tenantDao: Lazy<TenantDao> = lazy {
    TenantDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 and the identity hash, given twice; the same hash is written into
    // room_master_table below, and Room compares the stored hash with this one when it opens the
    // database.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "5d7a2e669c4ecb3a70d14bbabf582ccc", "5d7a2e669c4ecb3a70d14bbabf582ccc") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS leaves an existing table as it is; only pid is NOT NULL, and these columns
        // must match the DAO's insert list and the validation map below, or validation fails on
        // open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tenant` (`pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `project` TEXT, `event` TEXT, `id` TEXT, `time` TEXT, `ua` TEXT, `sdk` TEXT, `deviceId` TEXT, `userId` TEXT, `userName` TEXT, `tenantId` TEXT, `tenantDomain` TEXT, `type` TEXT, `network` TEXT, `errorInfo` TEXT, `properties` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42 and overwrites any hash stored there
        // before.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d7a2e669c4ecb3a70d14bbabf582ccc')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the tenant table is dropped; the master table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `tenant`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts invalidation tracking on each open, so observers of `tenant` are told about
        // writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsTenant: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, not-null and primary-key position: pid is the only NOT
        // NULL column and sits at key position 1, while every other column is nullable with 0,
        // meaning it is not part of the key.
        _columnsTenant.put("pid", TableInfo.Column("pid", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("project", TableInfo.Column("project", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("event", TableInfo.Column("event", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("id", TableInfo.Column("id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("time", TableInfo.Column("time", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("ua", TableInfo.Column("ua", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("sdk", TableInfo.Column("sdk", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("deviceId", TableInfo.Column("deviceId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("userName", TableInfo.Column("userName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("tenantId", TableInfo.Column("tenantId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("tenantDomain", TableInfo.Column("tenantDomain", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("network", TableInfo.Column("network", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("errorInfo", TableInfo.Column("errorInfo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTenant.put("properties", TableInfo.Column("properties", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected on `tenant`.
        val _foreignKeysTenant: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTenant: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTenant: TableInfo = TableInfo("tenant", _columnsTenant, _foreignKeysTenant,
            _indicesTenant)
        val _existingTenant: TableInfo = read(connection, "tenant")
        // The comparison covers column names, types, nullability and key positions; on a mismatch
        // the message lists the expected and found tables, and Room refuses to open the database.
        if (!_infoTenant.equals(_existingTenant)) {
          return ValidationResult(false, """
              |tenant(com.weldemex.tenantsdk.bean.TenantError).
              | Expected:
              |${_infoTenant}
              | Found:
              |${_existingTenant}
              """.trimMargin())
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Tracks only `tenant`; there are no FTS shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tenant")
  }

  public override fun clearAllTables() {
    // false tells performClear there are no foreign keys to switch off around the delete.
    super.performClear(false, "tenant")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Keyed by the DAO class; the value comes from TenantDao_Impl's companion.
    _typeConvertersMap.put(TenantDao::class, TenantDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations are declared for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * Every call returns the same lazily built DAO.
   */
  public override fun getTenantDao(): TenantDao = _tenantDao.value
}
