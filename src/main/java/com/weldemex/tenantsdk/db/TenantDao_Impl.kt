/*
 * Persists TenantError rows in the `tenant` table through Room: insert and delete each run through
 * performBlocking as a write inside a transaction, while the four queries run read-only without
 * one. Each query prepares its statement, binds arguments in order, looks up column positions
 * once, steps through the results and closes the statement in a finally block. Every read turns a
 * row into an entity with the shared __entityOf, and pid, assigned by SQLite on insert, is the key
 * both for deletes and for paging.
 */
package com.weldemex.tenantsdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.tenantsdk.bean.TenantError

import kotlin.reflect.KClass

/**
 * Implements TenantDao with one insert adapter and one delete adapter, built once in init and
 * reused for every call.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
class TenantDao_Impl(
  __db: RoomDatabase,
) : TenantDao {
  /**
   * The database every call runs against; performBlocking takes its connections from it.
   */
  private val __db: RoomDatabase

  /**
   * Writes one entity per call with the 16-column INSERT statement below.
   */
  private val __insertAdapterOfTenantError: EntityInsertAdapter<TenantError>

  private val __deleteAdapterOfTenantError: EntityDeleteOrUpdateAdapter<TenantError>

  init {
    this.__db = __db
    // INSERT OR ABORT makes a constraint conflict, such as a non-zero pid that is already stored,
    // abort the statement and throw instead of replacing the row.
    this.__insertAdapterOfTenantError = object : EntityInsertAdapter<TenantError>() {
      // pid 0 is bound as NULL, so SQLite assigns the next AUTOINCREMENT value.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tenant` (`pid`,`project`,`event`,`id`,`time`,`ua`,`sdk`,`deviceId`,`userId`,`userName`,`tenantId`,`tenantDomain`,`type`,`network`,`errorInfo`,`properties`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameters 1 to 16 must be filled in the same order as the column list in the statement; a
      // column added to one and not the other shifts every later value.
      protected override fun bind(statement: SQLiteStatement, entity: TenantError) {
        // Any non-zero pid is inserted as given rather than assigned.
        statement.bindLong(1, entity.pid.toLong())
      val _tmpProject: String? = entity.project
      if (_tmpProject == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpProject)
      }
      val _tmpEvent: String? = entity.event
      if (_tmpEvent == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpEvent)
      }
      val _tmpId: String? = entity.id
      if (_tmpId == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpId)
      }
      val _tmpTime: String? = entity.time
      if (_tmpTime == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpTime)
      }
      val _tmpUa: String? = entity.ua
      if (_tmpUa == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpUa)
      }
      val _tmpSdk: String? = entity.sdk
      if (_tmpSdk == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpSdk)
      }
      val _tmpDeviceId: String? = entity.deviceId
      if (_tmpDeviceId == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpDeviceId)
      }
      val _tmpUserId: String? = entity.userId
      if (_tmpUserId == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpUserId)
      }
      val _tmpUserName: String? = entity.userName
      if (_tmpUserName == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpUserName)
      }
      val _tmpTenantId: String? = entity.tenantId
      if (_tmpTenantId == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpTenantId)
      }
      val _tmpTenantDomain: String? = entity.tenantDomain
      if (_tmpTenantDomain == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpTenantDomain)
      }
      val _tmpType: String? = entity.type
      if (_tmpType == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpType)
      }
      val _tmpNetwork: String? = entity.network
      if (_tmpNetwork == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpNetwork)
      }
      val _tmpErrorInfo: String? = entity.errorInfo
      if (_tmpErrorInfo == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpErrorInfo)
      }
      val _tmpProperties: String? = entity.properties
      if (_tmpProperties == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpProperties)
      }
      }
    }
    // Deletes match on pid alone, so the entity's other fields are ignored, and an entity whose
    // pid is no longer stored deletes nothing.
    this.__deleteAdapterOfTenantError = object : EntityDeleteOrUpdateAdapter<TenantError>() {
      protected override fun createQuery(): String = "DELETE FROM `tenant` WHERE `pid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TenantError) {
        statement.bindLong(1, entity.pid.toLong())
      }
    }
  }

  /**
   * Runs as a writable, transactional call and blocks the calling thread until the row is written;
   * the key SQLite assigns is not handed back.
   */
  public override fun insert(tenant: TenantError): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfTenantError.insert(_connection, tenant)
  }

  /**
   * handle reports how many rows went, but this method drops that count, so callers cannot tell
   * whether a row existed.
   */
  public override fun delete(tenant: TenantError): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfTenantError.handle(_connection, tenant)
  }

  public override fun getLatestTenantByCount(start: Int, length: Int): List<TenantError> {
    // Keyset paging: rows with pid above start, lowest pid first, at most length of them; start 0
    // reads from the beginning, and start 40 with length 20 returns up to 20 rows above 40 even
    // where some pids are missing. In SQLite a negative length lifts the limit.
    val _sql: String = "SELECT * FROM tenant WHERE pid > ? ORDER BY pid LIMIT ?"
    // Runs read-only outside a transaction and blocks the caller until the rows are read.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, start.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, length.toLong())
        // Positions are looked up once before stepping; a renamed or missing column throws here
        // rather than reading the wrong field.
        val _columnIndexOfPid: Int = getColumnIndexOrThrow(_stmt, "pid")
        val _columnIndexOfProject: Int = getColumnIndexOrThrow(_stmt, "project")
        val _columnIndexOfEvent: Int = getColumnIndexOrThrow(_stmt, "event")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfUa: Int = getColumnIndexOrThrow(_stmt, "ua")
        val _columnIndexOfSdk: Int = getColumnIndexOrThrow(_stmt, "sdk")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTenantDomain: Int = getColumnIndexOrThrow(_stmt, "tenantDomain")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfErrorInfo: Int = getColumnIndexOrThrow(_stmt, "errorInfo")
        val _columnIndexOfProperties: Int = getColumnIndexOrThrow(_stmt, "properties")
        val _result: MutableList<TenantError> = mutableListOf()
        // Each step reads one row; no matching rows give an empty list, never null.
        while (_stmt.step()) {
          _result.add(__entityOf(_stmt, _columnIndexOfPid, _columnIndexOfProject, _columnIndexOfEvent, _columnIndexOfId, _columnIndexOfTime, _columnIndexOfUa, _columnIndexOfSdk, _columnIndexOfDeviceId, _columnIndexOfUserId, _columnIndexOfUserName, _columnIndexOfTenantId, _columnIndexOfTenantDomain, _columnIndexOfType, _columnIndexOfNetwork, _columnIndexOfErrorInfo, _columnIndexOfProperties))
        }
        _result
      } finally {
        // Closing in finally frees the statement even when reading throws.
        _stmt.close()
      }
    }
  }

  public override fun getLatestTenantError(): TenantError? {
    // time is TEXT, so rows are ordered by string comparison and the newest comes first only if
    // stored time strings sort in time order; equal times pick any one of them, and an empty table
    // gives null.
    val _sql: String = "SELECT * FROM tenant ORDER BY time DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPid: Int = getColumnIndexOrThrow(_stmt, "pid")
        val _columnIndexOfProject: Int = getColumnIndexOrThrow(_stmt, "project")
        val _columnIndexOfEvent: Int = getColumnIndexOrThrow(_stmt, "event")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfUa: Int = getColumnIndexOrThrow(_stmt, "ua")
        val _columnIndexOfSdk: Int = getColumnIndexOrThrow(_stmt, "sdk")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfTenantId: Int = getColumnIndexOrThrow(_stmt, "tenantId")
        val _columnIndexOfTenantDomain: Int = getColumnIndexOrThrow(_stmt, "tenantDomain")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "network")
        val _columnIndexOfErrorInfo: Int = getColumnIndexOrThrow(_stmt, "errorInfo")
        val _columnIndexOfProperties: Int = getColumnIndexOrThrow(_stmt, "properties")
        val _result: TenantError?
        if (_stmt.step()) {
          _result = __entityOf(_stmt, _columnIndexOfPid, _columnIndexOfProject, _columnIndexOfEvent, _columnIndexOfId, _columnIndexOfTime, _columnIndexOfUa, _columnIndexOfSdk, _columnIndexOfDeviceId, _columnIndexOfUserId, _columnIndexOfUserName, _columnIndexOfTenantId, _columnIndexOfTenantDomain, _columnIndexOfType, _columnIndexOfNetwork, _columnIndexOfErrorInfo, _columnIndexOfProperties)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getCount(): Int {
    // pid is NOT NULL, so count(pid) counts every row; an aggregate without GROUP BY returns one
    // row even on an empty table, so the 0 fallback is only a guard.
    val _sql: String = "SELECT count(pid) FROM tenant"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getCountByType(type: String?, currentTime: String?): Int {
    // Both values compare as text, so time > currentTime follows string order, not numeric order;
    // currentTime is an exclusive lower bound, so a row with exactly that time is not counted.
    val _sql: String = "SELECT count(pid) FROM tenant WHERE type=? AND time>?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null type binds NULL, and type = NULL is never true in SQL, so the count is then 0; a
        // null currentTime likewise gives 0.
        if (type == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, type)
        }
        _argIndex = 2
        if (currentTime == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, currentTime)
        }
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one entity from the current row using positions the caller found, so every query reads
   * columns by name rather than by their order in SELECT *.
   */
  private fun __entityOf(_stmt: SQLiteStatement, _columnIndexOfPid: Int, _columnIndexOfProject: Int, _columnIndexOfEvent: Int, _columnIndexOfId: Int, _columnIndexOfTime: Int, _columnIndexOfUa: Int, _columnIndexOfSdk: Int, _columnIndexOfDeviceId: Int, _columnIndexOfUserId: Int, _columnIndexOfUserName: Int, _columnIndexOfTenantId: Int, _columnIndexOfTenantDomain: Int, _columnIndexOfType: Int, _columnIndexOfNetwork: Int, _columnIndexOfErrorInfo: Int, _columnIndexOfProperties: Int): TenantError {
    val _item: TenantError = TenantError()
    // pid is read as a long and stored in an Int field.
    _item.pid = _stmt.getLong(_columnIndexOfPid).toInt()
    // Each text column is checked for NULL first, so a stored NULL comes back as null rather than
    // as empty text.
    if (_stmt.isNull(_columnIndexOfProject)) {
      _item.project = null
    } else {
      _item.project = _stmt.getText(_columnIndexOfProject)
    }
    if (_stmt.isNull(_columnIndexOfEvent)) {
      _item.event = null
    } else {
      _item.event = _stmt.getText(_columnIndexOfEvent)
    }
    if (_stmt.isNull(_columnIndexOfId)) {
      _item.id = null
    } else {
      _item.id = _stmt.getText(_columnIndexOfId)
    }
    if (_stmt.isNull(_columnIndexOfTime)) {
      _item.time = null
    } else {
      _item.time = _stmt.getText(_columnIndexOfTime)
    }
    if (_stmt.isNull(_columnIndexOfUa)) {
      _item.ua = null
    } else {
      _item.ua = _stmt.getText(_columnIndexOfUa)
    }
    if (_stmt.isNull(_columnIndexOfSdk)) {
      _item.sdk = null
    } else {
      _item.sdk = _stmt.getText(_columnIndexOfSdk)
    }
    if (_stmt.isNull(_columnIndexOfDeviceId)) {
      _item.deviceId = null
    } else {
      _item.deviceId = _stmt.getText(_columnIndexOfDeviceId)
    }
    if (_stmt.isNull(_columnIndexOfUserId)) {
      _item.userId = null
    } else {
      _item.userId = _stmt.getText(_columnIndexOfUserId)
    }
    if (_stmt.isNull(_columnIndexOfUserName)) {
      _item.userName = null
    } else {
      _item.userName = _stmt.getText(_columnIndexOfUserName)
    }
    if (_stmt.isNull(_columnIndexOfTenantId)) {
      _item.tenantId = null
    } else {
      _item.tenantId = _stmt.getText(_columnIndexOfTenantId)
    }
    if (_stmt.isNull(_columnIndexOfTenantDomain)) {
      _item.tenantDomain = null
    } else {
      _item.tenantDomain = _stmt.getText(_columnIndexOfTenantDomain)
    }
    if (_stmt.isNull(_columnIndexOfType)) {
      _item.type = null
    } else {
      _item.type = _stmt.getText(_columnIndexOfType)
    }
    if (_stmt.isNull(_columnIndexOfNetwork)) {
      _item.network = null
    } else {
      _item.network = _stmt.getText(_columnIndexOfNetwork)
    }
    if (_stmt.isNull(_columnIndexOfErrorInfo)) {
      _item.errorInfo = null
    } else {
      _item.errorInfo = _stmt.getText(_columnIndexOfErrorInfo)
    }
    if (_stmt.isNull(_columnIndexOfProperties)) {
      _item.properties = null
    } else {
      _item.properties = _stmt.getText(_columnIndexOfProperties)
    }
    return _item
  }

  /**
   * The database class reads this list when it registers the converters each DAO needs.
   */
  public companion object {
    /**
     * No type converters are needed for these columns.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
