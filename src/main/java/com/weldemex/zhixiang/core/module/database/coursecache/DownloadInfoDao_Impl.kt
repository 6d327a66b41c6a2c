/*
 * Stores and looks up download records in the download_info table through a Room database handle.
 * The init block builds two adapters: one writes a whole row as an upsert, and the other deletes
 * by url. save and delete go through those adapters, while the two getters prepare their own
 * SELECT, bind arguments that may be null, and turn at most one row back into an entity. Each
 * method runs synchronously through performBlocking on the shared database. Writes run writable
 * inside a transaction, and reads run read-only without one.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.weldemex.zhixiang.core.bean.study.download.db.DownloadInfoDB
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class DownloadInfoDao_Impl(
  __db: RoomDatabase,
) : DownloadInfoDao {
  private val __db: RoomDatabase

  /**
   * Because of INSERT OR REPLACE, a row that clashes with an existing key or unique constraint is
   * removed and the new one is written, so a duplicate never makes save fail. A null type is bound
   * as SQL NULL rather than as text.
   */
  private val __insertAdapterOfDownloadInfoDB: EntityInsertAdapter<DownloadInfoDB>

  private val __deleteAdapterOfDownloadInfoDB: EntityDeleteOrUpdateAdapter<DownloadInfoDB>
  init {
    this.__db = __db
    this.__insertAdapterOfDownloadInfoDB = object : EntityInsertAdapter<DownloadInfoDB>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `download_info` (`lessonId`,`mediaId`,`url`,`type`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadInfoDB) {
        statement.bindLong(1, entity.lessonId.toLong())
        statement.bindLong(2, entity.mediaId.toLong())
        statement.bindText(3, entity.url)
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpType)
        }
      }
    }
    this.__deleteAdapterOfDownloadInfoDB = object : EntityDeleteOrUpdateAdapter<DownloadInfoDB>()
        {
      // The match is on url alone, so every row with that url is removed, whatever its type or
      // ids.
      protected override fun createQuery(): String = "DELETE FROM `download_info` WHERE `url` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadInfoDB) {
        statement.bindText(1, entity.url)
      }
    }
  }

  /**
   * Returns the SQLite rowid of the written row, as given by insertAndReturnId.
   */
  public override fun save(downloadInfoDB: DownloadInfoDB): Long = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOfDownloadInfoDB.insertAndReturnId(_connection, downloadInfoDB)
  }

  /**
   * Returns how many rows the url-based delete removed; this is 0 when no row stores that url.
   */
  public override fun delete(downloadInfoDB: DownloadInfoDB): Int = performBlocking(__db,
      false, true) { _connection ->
    __deleteAdapterOfDownloadInfoDB.handle(_connection, downloadInfoDB)
  }

  /**
   * In SQL, = never matches NULL, so a null url or a null type binds NULL and finds no row, and
   * the result is null. With no LIMIT, only the first row stepped is mapped when several match.
   */
  public override fun getByUrlAndType(url: String?, type: String?): DownloadInfoDB? =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM download_info WHERE url=? AND type=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (url == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, url)
      }
      _argIndex = 2
      if (type == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, type)
      }
      val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
      val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _result: DownloadInfoDB?
      if (_stmt.step()) {
        val _tmpUrl: String
        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        val _tmpType: String?
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _stmt.getText(_columnIndexOfType)
        }
        // Only url and type go through the constructor, and lessonId and mediaId are set
        // afterwards. getLong().toInt() keeps only the low 32 bits, so a stored 4294967297 comes
        // back as 1.
        _result = DownloadInfoDB(_tmpUrl,_tmpType)
        _result.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
        _result.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Maps a row the same way as getByUrlAndType but ignores type. LIMIT 1 with no ORDER BY returns
   * whichever matching row SQLite yields first when several share the url.
   */
  public override fun getByUrl(url: String?): DownloadInfoDB? = performBlocking(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM download_info WHERE url=? LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (url == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, url)
      }
      val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
      val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _result: DownloadInfoDB?
      if (_stmt.step()) {
        val _tmpUrl: String
        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        val _tmpType: String?
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _stmt.getText(_columnIndexOfType)
        }
        _result = DownloadInfoDB(_tmpUrl,_tmpType)
        _result.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
        _result.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    /**
     * Returns an empty list, since every column maps directly to an Int or a String and needs no
     * type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
