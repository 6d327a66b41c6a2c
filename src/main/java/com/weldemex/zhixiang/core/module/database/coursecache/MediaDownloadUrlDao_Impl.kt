/*
 * Implements the media download URL operations on the media_download_url table, each call running
 * as one blocking operation on the RoomDatabase given to the constructor. Both save overloads
 * share one insert adapter that replaces a clashing row. The reads prepare a statement, bind
 * arguments by position, find the mediaId, url and status columns by name and build
 * MediaDownloadUrlDB objects from each row. updateStatus changes the status of rows in place by
 * URL. Every prepared statement is closed in a finally block.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
class MediaDownloadUrlDao_Impl(
  __db: RoomDatabase,
) : MediaDownloadUrlDao {
  /**
   * Database that every call in this class runs against, assigned once in the init block from the
   * constructor argument.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Shared by both save overloads; bind fills the placeholders in the order mediaId, url, status,
   * and a row that clashes on a key or unique column is replaced instead of making the insert
   * fail.
   */
  private val __insertAdapterOfMediaDownloadUrlDB: EntityInsertAdapter<MediaDownloadUrlDB> = object : EntityInsertAdapter<MediaDownloadUrlDB>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `media_download_url` (`mediaId`,`url`,`status`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: MediaDownloadUrlDB) {
      // Int fields are stored as INTEGER through bindLong and narrowed back with toInt when rows
      // are read.
      statement.bindLong(1, entity.mediaId.toLong())
      // url is bound with bindText with no null branch, so the entity's url must be non-null here.
      statement.bindText(2, entity.url)
      statement.bindLong(3, entity.status.toLong())
    }
  }

  /**
   * Writable and inside a transaction; returns the SQLite rowid of the row inserted, including one
   * that replaced an older row.
   */
  public override fun save(mediaDownloadUrlDB: MediaDownloadUrlDB): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMediaDownloadUrlDB.insertAndReturnId(_connection, mediaDownloadUrlDB)
    _result
  }

  /**
   * The whole list is written in one transaction, so an exception part-way leaves none of this
   * call's rows committed.
   */
  public override fun save(list: List<MediaDownloadUrlDB>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfMediaDownloadUrlDB.insert(_connection, list)
  }

  public override fun getByUrl(url: String?): MediaDownloadUrlDB? {
    val _sql: String = "SELECT * FROM media_download_url WHERE url=?"
    // Read-only and without a transaction, since it runs a single SELECT.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null argument binds NULL, and url=NULL is never true in SQL, so null finds no row and
        // the method returns null.
        if (url == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, url)
        }
        // Column positions are looked up by name once before stepping; a missing column throws
        // before any row is read.
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MediaDownloadUrlDB?
        if (_stmt.step()) {
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          // The entity is built from mediaId, then url and status are assigned as properties.
          _result = MediaDownloadUrlDB(_tmpMediaId)
          _result.url = _stmt.getText(_columnIndexOfUrl)
          _result.status = _stmt.getLong(_columnIndexOfStatus).toInt()
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override fun getByMediaId(mediaId: Int): List<MediaDownloadUrlDB> {
    val _sql: String = "SELECT * FROM media_download_url WHERE mediaId=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaId.toLong())
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<MediaDownloadUrlDB> = mutableListOf()
        // One entity is added per row, so a mediaId with no rows gives an empty list.
        while (_stmt.step()) {
          val _item: MediaDownloadUrlDB
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item = MediaDownloadUrlDB(_tmpMediaId)
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both conditions must match: mediaId 7 with status 2 returns only the rows of media 7 whose
   * status is 2.
   */
  public override fun getByMediaIdAndStatus(mediaId: Int, status: Int): List<MediaDownloadUrlDB> {
    val _sql: String = "SELECT * FROM media_download_url WHERE mediaId=? AND status=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, status.toLong())
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<MediaDownloadUrlDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: MediaDownloadUrlDB
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item = MediaDownloadUrlDB(_tmpMediaId)
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getM3U8DbModelByUserIdAndLessonId(url: String?): List<MediaDownloadUrlDB> {
    // The inner join keeps only media rows that have a lesson_download row with the same mediaId,
    // and yields one result per matching pair, so a URL linked to two lessons comes back twice.
    // Only the mediaId, url and status columns are mapped.
    val _sql: String = "SELECT * FROM media_download_url media INNER JOIN lesson_download lesson ON media.mediaId = lesson.mediaId WHERE url=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (url == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, url)
        }
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<MediaDownloadUrlDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: MediaDownloadUrlDB
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item = MediaDownloadUrlDB(_tmpMediaId)
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the status on every row with the given URL and returns how many rows changed.
   */
  public override fun updateStatus(status: Int, url: String?): Int {
    val _sql: String = "UPDATE media_download_url SET status=? WHERE url=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        if (url == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, url)
        }
        // Stepping runs the UPDATE; it produces no result rows.
        _stmt.step()
        // Read on the same connection right after the step, so the count is for this UPDATE: 0
        // when no URL matches, which includes a null URL.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The entity needs no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
