/*
 * Implements the Room data access object for the `media_download` table, turning each row into a
 * `MediaDownloadDB` and back. Writes go through two shared adapters: an insert adapter using
 * INSERT OR REPLACE and an update adapter keyed on `mediaId`. Plain SQL updates change single
 * columns. Every call runs through `performBlocking`. Reads are opened read-only and outside a
 * transaction, while writes are opened writable inside a transaction. The `mediaType` column is
 * stored as nullable text, converted through `MediaTypeConverter.convert` on write and
 * `MediaTypeConverter.revert` on read.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB
import com.weldemex.zhixiang.core.bean.study.download.db.MediaType

import kotlin.reflect.KClass

/**
 * Holds the database and the two adapters for its whole life; each method prepares its own
 * statement and closes it before returning.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class MediaDownloadDao_Impl(
    private val __db: RoomDatabase,
) : MediaDownloadDao {
  /**
   * Shared by both `save` overloads; the bind order must match the seven column names listed in
   * the query below.
   */
  private val __insertAdapterOfMediaDownloadDB: EntityInsertAdapter<MediaDownloadDB> = object :
      EntityInsertAdapter<MediaDownloadDB>() {
    // OR REPLACE means that a new row clashing with an existing row on a unique or primary key
    // removes the old row instead of failing, so `save` also acts as an upsert.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `media_download` (`mediaId`,`mediaType`,`status`,`totalNum`,`downNum`,`playList`,`resNo`) VALUES (?,?,?,?,?,?,?)"

    // Nullable text fields are bound with `bindNull` when absent, because `bindText` takes a
    // non-null String.
    protected override fun bind(statement: SQLiteStatement, entity: MediaDownloadDB) {
      statement.bindLong(1, entity.mediaId.toLong())
      // The converter may yield null, and that case is stored as SQL NULL in column 2.
      val _tmp: String? = MediaTypeConverter.convert(entity.mediaType)
      if (_tmp == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmp)
      }
      statement.bindLong(3, entity.status.toLong())
      statement.bindLong(4, entity.totalNum.toLong())
      statement.bindLong(5, entity.downNum.toLong())
      val _tmpPlayList: String? = entity.playList
      if (_tmpPlayList == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpPlayList)
      }
      val _tmpResNo: String? = entity.resNo
      if (_tmpResNo == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpResNo)
      }
    }
  }

  /**
   * Used by `update`; unlike the insert adapter, it never creates a row that is missing.
   */
  private val __updateAdapterOfMediaDownloadDB: EntityDeleteOrUpdateAdapter<MediaDownloadDB> =
      object : EntityDeleteOrUpdateAdapter<MediaDownloadDB>() {
    // With OR ABORT, a constraint clash cancels this statement and raises an error instead of
    // replacing anything.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `media_download` SET `mediaId` = ?,`mediaType` = ?,`status` = ?,`totalNum` = ?,`downNum` = ?,`playList` = ?,`resNo` = ? WHERE `mediaId` = ?"

    // Binds the same seven values as the insert adapter, plus one extra parameter for the WHERE
    // clause.
    protected override fun bind(statement: SQLiteStatement, entity: MediaDownloadDB) {
      statement.bindLong(1, entity.mediaId.toLong())
      val _tmp: String? = MediaTypeConverter.convert(entity.mediaType)
      if (_tmp == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmp)
      }
      statement.bindLong(3, entity.status.toLong())
      statement.bindLong(4, entity.totalNum.toLong())
      statement.bindLong(5, entity.downNum.toLong())
      val _tmpPlayList: String? = entity.playList
      if (_tmpPlayList == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpPlayList)
      }
      val _tmpResNo: String? = entity.resNo
      if (_tmpResNo == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpResNo)
      }
      // Parameter 8 feeds `WHERE mediaId = ?`, so the row is found by the entity's own id and
      // `mediaId` is rewritten to the same value.
      statement.bindLong(8, entity.mediaId.toLong())
    }
  }

  /**
   * Returns the row id reported by the insert; it runs in a write transaction, so a failure leaves
   * the table unchanged.
   */
  public override fun save(mediaDownloadDB: MediaDownloadDB): Long = performBlocking(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfMediaDownloadDB.insertAndReturnId(_connection,
        mediaDownloadDB)
    _result
  }

  /**
   * All list items are inserted within one transaction, so an exception on any item rolls back the
   * whole batch; an empty list writes nothing.
   */
  public override fun save(list: List<MediaDownloadDB>): Unit = performBlocking(__db, false, true) {
      _connection ->
    __insertAdapterOfMediaDownloadDB.insert(_connection, list)
  }

  /**
   * The adapter reports how many rows it changed, so the result is 0 when no row has this
   * `mediaId` and 1 when one matched.
   */
  public override fun update(mediaDownloadDB: MediaDownloadDB): Int = performBlocking(__db, false,
      true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfMediaDownloadDB.handle(_connection, mediaDownloadDB)
    _result
  }

  /**
   * Returns null when no row matches; if several rows matched, only the first one stepped would be
   * used.
   */
  public override fun getByMediaId(mediaId: Int): MediaDownloadDB? {
    val _sql: String = "SELECT * FROM media_download WHERE mediaId=?"
    // Arguments `true, false` open a read-only connection without a transaction, which suits a
    // single SELECT.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaId.toLong())
        // Because the query is `SELECT *`, column positions are looked up by name; a missing
        // column throws instead of reading the wrong slot.
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _result: MediaDownloadDB?
        if (_stmt.step()) {
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          val _tmpMediaType: MediaType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMediaType)
          }
          // The nullable text read from the column is handed to `revert` to rebuild the non-null
          // `MediaType` the constructor needs.
          _tmpMediaType = MediaTypeConverter.revert(_tmp)
          // Only id and type go through the constructor; the remaining columns are assigned as
          // mutable properties afterwards.
          _result = MediaDownloadDB(_tmpMediaId, _tmpMediaType)
          // SQLite integers are read as Long and narrowed with `toInt`, so a stored value outside
          // the Int range would wrap.
          _result.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _result.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _result.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          val _tmpPlayList: String?
          if (_stmt.isNull(_columnIndexOfPlayList)) {
            _tmpPlayList = null
          } else {
            _tmpPlayList = _stmt.getText(_columnIndexOfPlayList)
          }
          _result.playList = _tmpPlayList
          val _tmpResNo: String?
          if (_stmt.isNull(_columnIndexOfResNo)) {
            _tmpResNo = null
          } else {
            _tmpResNo = _stmt.getText(_columnIndexOfResNo)
          }
          _result.resNo = _tmpResNo
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in `finally` releases the statement even when column lookup or conversion
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Collects every row whose status equals the argument, in the order SQLite returns them; with no
   * matches the result is an empty list.
   */
  public override fun getByStatus(status: Int): List<MediaDownloadDB> {
    val _sql: String = "SELECT * FROM media_download WHERE status=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _result: MutableList<MediaDownloadDB> = mutableListOf()
        // Each step advances one row and the loop ends when `step` returns false, so every
        // matching row becomes one entity.
        while (_stmt.step()) {
          val _item: MediaDownloadDB
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          val _tmpMediaType: MediaType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMediaType)
          }
          _tmpMediaType = MediaTypeConverter.revert(_tmp)
          _item = MediaDownloadDB(_tmpMediaId, _tmpMediaType)
          _item.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _item.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          val _tmpPlayList: String?
          if (_stmt.isNull(_columnIndexOfPlayList)) {
            _tmpPlayList = null
          } else {
            _tmpPlayList = _stmt.getText(_columnIndexOfPlayList)
          }
          _item.playList = _tmpPlayList
          val _tmpResNo: String?
          if (_stmt.isNull(_columnIndexOfResNo)) {
            _tmpResNo = null
          } else {
            _tmpResNo = _stmt.getText(_columnIndexOfResNo)
          }
          _item.resNo = _tmpResNo
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL text is built per call, because the number of placeholders depends on the array
   * length.
   */
  public override fun getByStatusList(status: IntArray?): List<MediaDownloadDB> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM media_download WHERE status IN (")
    // A null array still gets one placeholder, so the statement remains valid.
    val _inputSize: Int = status?.size ?: 1
    // Example: `status = [1, 3]` gives `IN (?,?)`, and the loop below binds 1 to index 1 and 3 to
    // index 2.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // With a null array, the lone placeholder is bound to NULL, and `status IN (NULL)` is
        // never true in SQL, so the list comes back empty.
        if (status == null) {
          _stmt.bindNull(_argIndex)
        } else {
          for (_item: Int in status) {
            _stmt.bindLong(_argIndex, _item.toLong())
            _argIndex++
          }
        }
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _result: MutableList<MediaDownloadDB> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: MediaDownloadDB
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          val _tmpMediaType: MediaType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMediaType)
          }
          _tmpMediaType = MediaTypeConverter.revert(_tmp)
          _item_1 = MediaDownloadDB(_tmpMediaId, _tmpMediaType)
          _item_1.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item_1.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _item_1.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          val _tmpPlayList: String?
          if (_stmt.isNull(_columnIndexOfPlayList)) {
            _tmpPlayList = null
          } else {
            _tmpPlayList = _stmt.getText(_columnIndexOfPlayList)
          }
          _item_1.playList = _tmpPlayList
          val _tmpResNo: String?
          if (_stmt.isNull(_columnIndexOfResNo)) {
            _tmpResNo = null
          } else {
            _tmpResNo = _stmt.getText(_columnIndexOfResNo)
          }
          _item_1.resNo = _tmpResNo
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only `downNum` and returns the number of rows affected, which is 0 when `mediaId` is
   * absent.
   */
  public override fun updateDownNum(downNum: Int, mediaId: Int): Int {
    val _sql: String = "UPDATE media_download SET downNum=? WHERE mediaId=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, downNum.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaId.toLong())
        _stmt.step()
        // Reads the change count from the same connection right after `step`, so it reflects this
        // UPDATE and not a later statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateStatus(status: Int, mediaId: Int): Int {
    val _sql: String = "UPDATE media_download SET status=? WHERE mediaId=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes both columns in one statement, so callers never see `downNum` changed without `status`,
   * or the reverse.
   */
  public override fun updateDownNumAndStatus(
    downNum: Int,
    status: Int,
    mediaId: Int,
  ): Int {
    val _sql: String = "UPDATE media_download SET downNum=?,status=? WHERE mediaId=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, downNum.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Passing null clears the stored playlist to SQL NULL instead of leaving it as it was.
   */
  public override fun updateDownPlaylist(playList: String?, mediaId: Int): Int {
    val _sql: String = "UPDATE media_download SET playList=? WHERE mediaId=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Branches because `bindText` cannot take null.
        if (playList == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, playList)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many rows were removed, 0 if no row had this id.
   */
  public override fun deleteByMediaId(mediaId: Int): Int {
    val _sql: String = "DELETE FROM media_download WHERE mediaId=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one statement and returns the count deleted; on an empty table it returns
   * 0.
   */
  public override fun deleteAll(): Int {
    val _sql: String = "DELETE FROM media_download"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Has no parameters to bind, so the statement is stepped straight away.
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists the type converters that the database must supply as instances; it is empty because
   * `MediaTypeConverter` is called directly.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
