/*
 * Stores and reads a user's downloaded lessons in the lesson_download table, and joins them to
 * media_download, media_download_url and classroom_courses to build combined download records.
 * Each public method prepares one SQL statement, binds its arguments by 1-based position, steps
 * through the result, maps the columns onto new objects, and closes the statement in a finally
 * block. Writes go through performBlocking on a writable connection inside a transaction. Reads
 * use a read-only connection without a transaction. The three entity adapters are built once in
 * init and shared by save, delete and update. Queries with IN lists build their SQL text on each
 * call, because the number of placeholders follows the array length.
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
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB
import kotlin.reflect.KClass

/**
 * Silences the unchecked-cast warning and the warning about the underscore-prefixed local names
 * used throughout.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class LessonDownloadDao_Impl(
  private val database: RoomDatabase,
) : LessonDownloadDao {
  /**
   * Shared by both save overloads. It is assigned once in init and reused, so no call builds its
   * own adapter.
   */
  private val insertAdapter: EntityInsertAdapter<LessonDownloadDB>

  /**
   * Used by both delete overloads. These find the row through this adapter, not through the
   * query-based delete methods further down.
   */
  private val deleteAdapter: EntityDeleteOrUpdateAdapter<LessonDownloadDB>

  /**
   * Used only by update, whose returned count comes from this adapter's handle call.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<LessonDownloadDB>
  /**
   * All three adapters are assigned here, before any DAO method can run. Every write method reads
   * these non-null vals.
   */
  init {
    this.insertAdapter = LessonDownloadDBInsertAdapter()
    this.deleteAdapter = LessonDownloadDBDeleteAdapter()
    this.updateAdapter = LessonDownloadDBUpdateAdapter()
  }

  /**
   * Inserts one row in a write transaction (read-only false, transaction true) and returns the row
   * id that insertAndReturnId reports.
   */
  override fun save(lessonDownloadDB: LessonDownloadDB): Long = performBlocking(database, false, true) { _connection ->
    val _result: Long = insertAdapter.insertAndReturnId(_connection, lessonDownloadDB)
    _result
  }

  /**
   * Inserts the whole list inside one transaction. If it throws part way, the transaction is not
   * committed, so the batch is not left half stored.
   */
  override fun save(list: List<LessonDownloadDB>): Unit = performBlocking(database, false, true) { _connection ->
    insertAdapter.insert(_connection, list)
  }

  /**
   * Removes the row that matches the given entity. The count from handle is dropped, so callers
   * cannot tell whether a row existed.
   */
  override fun delete(lessonDownloadDB: LessonDownloadDB): Unit = performBlocking(database, false, true) { _connection ->
    deleteAdapter.handle(_connection, lessonDownloadDB)
  }

  /**
   * Deletes each listed entity inside one transaction. Like the single form, it returns nothing.
   */
  override fun delete(lessonDownloadDBList: List<LessonDownloadDB>): Unit = performBlocking(database, false, true) { _connection ->
    deleteAdapter.handleMultiple(_connection, lessonDownloadDBList)
  }

  /**
   * Returns the number of rows changed: it starts at 0 and adds what handle reports, so 0 means no
   * stored row matched the entity.
   */
  override fun update(lessonDownloadDB: LessonDownloadDB): Int = performBlocking(database, false, true) { _connection ->
    var _result: Int = 0
    _result += updateAdapter.handle(_connection, lessonDownloadDB)
    _result
  }

  /**
   * Lists all lessons of one user, oldest createTime first. This is the only lesson_download query
   * here with an ORDER BY; the others return rows in whatever order SQLite yields them.
   */
  override fun getByUserId(userId: Int): List<LessonDownloadDB> {
    val _sql: String = "SELECT * FROM lesson_download WHERE userId=?  ORDER BY createTime ASC"
    // Reads pass read-only true and transaction false to performBlocking. The write methods
    // further down pass the opposite pair.
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Arguments bind by 1-based position, in the order the ? marks appear in the SQL. userId
        // is widened because bindLong takes a Long.
        _stmt.bindLong(_argIndex, userId.toLong())
        // Column positions are looked up by name once, before the loop, and the lookup throws if a
        // column is missing. A renamed column therefore fails here instead of being read at the
        // wrong index.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<LessonDownloadDB> = mutableListOf()
        // step returns true while another row is available. An empty result leaves _result as an
        // empty list, never null.
        while (_stmt.step()) {
          val _item: LessonDownloadDB
          _item = LessonDownloadDB()
          // Integer columns are read as Long and narrowed with toInt. A stored value outside the
          // Int range keeps only its low 32 bits.
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          // resNo is the only nullable column of a lesson row: a SQL NULL maps to null, and any
          // other value is read as text.
          _item.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, a missing column or a
        // mapping step throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the user's row for one lesson, or null when none matches. If several rows match, only
   * the first one stepped is used.
   */
  override fun getByUserIdAndLessonId(userId: Int, lessonId: Int): LessonDownloadDB? {
    val _sql: String = "SELECT * FROM lesson_download WHERE userId=? AND lessonId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        // The second placeholder, lessonId, fills the second ? in the WHERE clause.
        _argIndex = 2
        _stmt.bindLong(_argIndex, lessonId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: LessonDownloadDB?
        if (_stmt.step()) {
          val _tmp: LessonDownloadDB
          _tmp = LessonDownloadDB()
          _tmp.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _tmp.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _tmp.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _tmp.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _tmp.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _tmp.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every lesson of the user that points at the given media id. One media id shared by
   * several lessons gives several rows.
   */
  override fun getByUserIdAndMediaId(userId: Int, mediaId: Int): List<LessonDownloadDB> {
    val _sql: String = "SELECT * FROM lesson_download WHERE userId=? AND mediaId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<LessonDownloadDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonDownloadDB
          _item = LessonDownloadDB()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getByUserId, but filtered to one course and with no ORDER BY.
   */
  override fun getByUserIdAndCourseId(userId: Int, courseId: Int): List<LessonDownloadDB> {
    val _sql: String = "SELECT * FROM lesson_download WHERE userId=? AND courseId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, courseId.toLong())
        // The same six lesson columns are resolved by name in every lesson-only query here, so the
        // table's column names must stay in step with these strings.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<LessonDownloadDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonDownloadDB
          _item = LessonDownloadDB()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on mediaId alone, so it returns matching rows of every user.
   */
  override fun getByMediaId(mediaId: Int): List<LessonDownloadDB> {
    val _sql: String = "SELECT * FROM lesson_download WHERE mediaId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<LessonDownloadDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonDownloadDB
          _item = LessonDownloadDB()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * With INNER JOIN, a lesson row that has no media_download row with the same mediaId is dropped.
   * The result is therefore null both when the lesson is absent and when its media row is absent.
   */
  override fun getDownloadTaskModelByUserIdAndLessonId(userId: Int, lessonId: Int): DownloadTaskDbModel? {
    val _sql: String = "SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=? AND lessonId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lessonId.toLong())
        // SELECT * over the join brings in columns from both tables. Each index below is resolved
        // by name against the joined result.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _result: DownloadTaskDbModel?
        if (_stmt.step()) {
          val _tmp: DownloadTaskDbModel
          _tmp = DownloadTaskDbModel()
          _tmp.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _tmp.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _tmp.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _tmp.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _tmp.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _tmp.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          // mediaType is read as nullable text and turned into the model's value by
          // MediaTypeConverter.revert, which gets null when the column is NULL.
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          _tmp.mediaType = MediaTypeConverter.revert(_tmpMediaType)
          // status, totalNum and downNum come from the media_download side and are read with no
          // null check.
          _tmp.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmp.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _tmp.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          _tmp.playList = if (_stmt.isNull(_columnIndexOfPlayList)) null else _stmt.getText(_columnIndexOfPlayList)
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Differs from the INNER JOIN form only in using LEFT JOIN. A lesson with no matching
   * media_download row still comes back, with every media column NULL.
   */
  override fun getDownloadTaskModelByUserIdAndLessonId2(userId: Int, lessonId: Int): DownloadTaskDbModel? {
    val _sql: String = "SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=? AND lessonId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lessonId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _result: DownloadTaskDbModel?
        if (_stmt.step()) {
          val _tmp: DownloadTaskDbModel
          _tmp = DownloadTaskDbModel()
          _tmp.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _tmp.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _tmp.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _tmp.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _tmp.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _tmp.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          _tmp.mediaType = MediaTypeConverter.revert(_tmpMediaType)
          // For an unmatched row these columns are NULL, and SQLite reads a NULL integer as 0. So
          // status, totalNum and downNum come out as 0, mediaType reaches the converter as null,
          // and playList stays null.
          _tmp.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmp.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _tmp.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          _tmp.playList = if (_stmt.isNull(_columnIndexOfPlayList)) null else _stmt.getText(_columnIndexOfPlayList)
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists all of the user's lessons joined to their media rows, keeping lessons that have no media
   * row. There is no ORDER BY.
   */
  override fun getDownloadTaskModelByLessonDownload(userId: Int): List<DownloadTaskDbModel> {
    val _sql: String = "SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _result: MutableList<DownloadTaskDbModel> = mutableListOf()
        // Each joined row becomes one model. A lesson whose mediaId matches several media_download
        // rows appears once per match.
        while (_stmt.step()) {
          val _item: DownloadTaskDbModel
          _item = DownloadTaskDbModel()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          _item.mediaType = MediaTypeConverter.revert(_tmpMediaType)
          _item.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _item.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          _item.playList = if (_stmt.isNull(_columnIndexOfPlayList)) null else _stmt.getText(_columnIndexOfPlayList)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the user's lessons whose lessonId is in the given array, each joined to its media row
   * if one exists. The SQL is built before performBlocking because the placeholder count changes
   * per call. For lessonIds [7, 8, 9], the clause becomes lessonId IN (?,?,?), userId binds at 1,
   * and the ids bind at 2, 3 and 4.
   */
  override fun getM3U8DbModelByUserIdAndLessonIds(userId: Int, lessonIds: IntArray?): List<DownloadTaskDbModel> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=? AND lessonId IN (")
    // A null array still gets one placeholder, bound to NULL below.
    val _inputSize: Int = if (lessonIds == null) 1 else lessonIds.size
    // appendPlaceholders writes the given number of ? marks, separated by commas.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        // lessonId IN (NULL) is never true in SQL, so a null array gives an empty list.
        if (lessonIds == null) {
          _stmt.bindNull(_argIndex)
        } else {
          // _argIndex moves up once per element, so each id takes the next placeholder.
          for (_item: Int in lessonIds) {
            _stmt.bindLong(_argIndex, _item.toLong())
            _argIndex++
          }
        }
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _result: MutableList<DownloadTaskDbModel> = mutableListOf()
        // Mapping matches the other LEFT JOIN queries, so a lesson with no media row yields zeros
        // and nulls for the media fields.
        while (_stmt.step()) {
          val _item_1: DownloadTaskDbModel
          _item_1 = DownloadTaskDbModel()
          _item_1.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item_1.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item_1.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item_1.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item_1.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item_1.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          _item_1.mediaType = MediaTypeConverter.revert(_tmpMediaType)
          _item_1.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item_1.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _item_1.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          _item_1.playList = if (_stmt.isNull(_columnIndexOfPlayList)) null else _stmt.getText(_columnIndexOfPlayList)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the user's lessons whose media row has one of the given statuses. The status test is
   * part of the INNER JOIN condition, so lessons with no media row, or with another status, are
   * dropped.
   */
  override fun getM3U8DbModelByUserIdAndStatus(userId: Int, status: IntArray?): List<DownloadTaskDbModel> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (")
    // The status placeholders come first in the SQL text, ahead of the single userId placeholder.
    val _inputSize: Int = if (status == null) 1 else status.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append(" WHERE userId=")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null array binds NULL, which makes the test status IN (NULL). No row meets that, so
        // the result is empty.
        if (status == null) {
          _stmt.bindNull(_argIndex)
        } else {
          for (_item: Int in status) {
            _stmt.bindLong(_argIndex, _item.toLong())
            _argIndex++
          }
        }
        // userId follows the status placeholders.
        _argIndex = 1 + _inputSize
        // Worked case: status [1, 3] gives _inputSize 2, so the statuses bind at 1 and 2 and
        // userId binds at 3.
        _stmt.bindLong(_argIndex, userId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _result: MutableList<DownloadTaskDbModel> = mutableListOf()
        // Each row that passes the join becomes one model, in whatever order SQLite returns them.
        while (_stmt.step()) {
          val _item_1: DownloadTaskDbModel
          _item_1 = DownloadTaskDbModel()
          _item_1.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item_1.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item_1.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item_1.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item_1.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item_1.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          _item_1.mediaType = MediaTypeConverter.revert(_tmpMediaType)
          _item_1.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item_1.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _item_1.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          _item_1.playList = if (_stmt.isNull(_columnIndexOfPlayList)) null else _stmt.getText(_columnIndexOfPlayList)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Combines both filters. The SQL holds the status list in the join condition, then userId, then
   * the lessonId list, and the arguments bind in that same order.
   */
  override fun getM3U8DbModelByUserIdAndLessonIdsAndStatus(
    userId: Int,
    lessonIds: IntArray?,
    status: IntArray?,
  ): List<DownloadTaskDbModel> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (")
    // _inputSize and _inputSize_1 set where each group of arguments starts. A null array still
    // counts as 1 because it gets one placeholder.
    val _inputSize: Int = if (status == null) 1 else status.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append(" WHERE userId=")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND lessonId IN (")
    val _inputSize_1: Int = if (lessonIds == null) 1 else lessonIds.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (status == null) {
          _stmt.bindNull(_argIndex)
        } else {
          for (_item: Int in status) {
            _stmt.bindLong(_argIndex, _item.toLong())
            _argIndex++
          }
        }
        // userId's index is computed from _inputSize, not taken from where the loop stopped. With
        // a null status array there is one placeholder and no loop, and userId still lands at 2.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, userId.toLong())
        // Worked case: status [2, 3, 4] and lessonIds [10, 11] give six placeholders. The statuses
        // bind at 1 to 3, userId at 4, and the lesson ids at 5 and 6.
        _argIndex = 1 + _inputSize + 1
        // A null lessonIds array binds NULL, which makes lessonId IN (NULL) false for every row,
        // so the result is empty.
        if (lessonIds == null) {
          _stmt.bindNull(_argIndex)
        } else {
          for (_item_1: Int in lessonIds) {
            _stmt.bindLong(_argIndex, _item_1.toLong())
            _argIndex++
          }
        }
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _result: MutableList<DownloadTaskDbModel> = mutableListOf()
        while (_stmt.step()) {
          val _item_2: DownloadTaskDbModel
          _item_2 = DownloadTaskDbModel()
          _item_2.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item_2.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item_2.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item_2.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item_2.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item_2.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          _item_2.mediaType = MediaTypeConverter.revert(_tmpMediaType)
          _item_2.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item_2.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _item_2.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          _item_2.playList = if (_stmt.isNull(_columnIndexOfPlayList)) null else _stmt.getText(_columnIndexOfPlayList)
          _result.add(_item_2)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Single-status overload. The status is a plain = ? in the join condition, so status binds
   * first, userId second, and the lesson ids from position 3 on.
   */
  override fun getM3U8DbModelByUserIdAndLessonIdsAndStatus(
    userId: Int,
    lessonIds: IntArray?,
    status: Int,
  ): List<DownloadTaskDbModel> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status = ? WHERE userId=? AND lessonId IN (")
    val _inputSize: Int = if (lessonIds == null) 1 else lessonIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order follows the SQL text: status sits in the ON clause, before userId in the
        // WHERE clause.
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 3
        // A null lessonIds array binds NULL at position 3, so this overload also returns no rows
        // for it.
        if (lessonIds == null) {
          _stmt.bindNull(_argIndex)
        } else {
          for (_item: Int in lessonIds) {
            _stmt.bindLong(_argIndex, _item.toLong())
            _argIndex++
          }
        }
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "totalNum")
        val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "downNum")
        val _columnIndexOfPlayList: Int = getColumnIndexOrThrow(_stmt, "playList")
        val _result: MutableList<DownloadTaskDbModel> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: DownloadTaskDbModel
          _item_1 = DownloadTaskDbModel()
          _item_1.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item_1.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item_1.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item_1.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item_1.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item_1.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          _item_1.mediaType = MediaTypeConverter.revert(_tmpMediaType)
          _item_1.status = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item_1.totalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
          _item_1.downNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
          _item_1.playList = if (_stmt.isNull(_columnIndexOfPlayList)) null else _stmt.getText(_columnIndexOfPlayList)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns media_download_url rows, not lesson rows. They belong to one lesson of the user and
   * their status equals the given value. The aliases lesson and media are used only in the ON
   * clause.
   */
  override fun getM3U8DbModelByUserIdAndLessonId(
    userId: Int,
    lessonId: Int,
    status: Int,
  ): List<MediaDownloadUrlDB> {
    val _sql: String = "SELECT * FROM lesson_download lesson INNER JOIN media_download_url media ON media.mediaId = lesson.mediaId AND media.status=? WHERE userId=? AND lessonId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, lessonId.toLong())
        // Only mediaId, url and status are read; the lesson columns that SELECT * also returns are
        // ignored.
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<MediaDownloadUrlDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: MediaDownloadUrlDB
          val _tmpMediaId: Int
          _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          // mediaId goes into the MediaDownloadUrlDB constructor, and url and status are set
          // afterwards as properties.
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
   * Returns the user's lessons whose course is linked to the given classroom through
   * classroom_courses. A lesson appears once per matching classroom_courses row.
   */
  override fun getByUserIdForClassroomId(userId: Int, classroomId: Int): List<LessonDownloadDB> {
    val _sql: String = "SELECT * FROM lesson_download lesson INNER JOIN classroom_courses cc ON cc.courseId = lesson.courseId AND cc.classroomId =? WHERE userId=?"
    return performBlocking(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // classroomId binds first because its ? sits in the ON clause, before userId in the WHERE
        // clause.
        _stmt.bindLong(_argIndex, classroomId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, userId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfLessonId: Int = getColumnIndexOrThrow(_stmt, "lessonId")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfResNo: Int = getColumnIndexOrThrow(_stmt, "resNo")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<LessonDownloadDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonDownloadDB
          _item = LessonDownloadDB()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.courseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item.lessonId = _stmt.getLong(_columnIndexOfLessonId).toInt()
          _item.mediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          _item.resNo = if (_stmt.isNull(_columnIndexOfResNo)) null else _stmt.getText(_columnIndexOfResNo)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the user's rows for one lesson in a write transaction and returns how many rows were
   * removed.
   */
  override fun deleteByUserIdAndLessonId(userId: Int, lessonId: Int): Int {
    val _sql: String = "DELETE FROM lesson_download WHERE userId=? AND lessonId=?"
    return performBlocking(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lessonId.toLong())
        // step runs the DELETE. It produces no result rows, so its boolean is not used.
        _stmt.step()
        // getTotalChangedRows reads the change count of the statement just run on this connection,
        // and that count is returned; 0 means nothing matched.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern as deleteByUserIdAndLessonId, but removes every lesson of one course for the
   * user.
   */
  override fun deleteByUserIdAndCourseId(userId: Int, courseId: Int): Int {
    val _sql: String = "DELETE FROM lesson_download WHERE userId=? AND courseId=?"
    return performBlocking(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, courseId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all of one user's lesson_download rows. This statement does not touch the joined media
   * or classroom tables.
   */
  override fun deleteByUserId(userId: Int): Int {
    val _sql: String = "DELETE FROM lesson_download WHERE userId=?"
    return performBlocking(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties lesson_download for every user and returns the number of rows removed. It binds no
   * arguments.
   */
  override fun deleteAll(): Int {
    val _sql: String = "DELETE FROM lesson_download"
    return performBlocking(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Points one lesson of the user at another media id and returns how many rows changed, 0 when no
   * row matched.
   */
  override fun updateMediaId(
    userId: Int,
    lessonId: Int,
    mediaId: Int,
  ): Int {
    val _sql: String = "UPDATE lesson_download SET mediaId=? WHERE userId=? AND lessonId=?"
    return performBlocking(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // mediaId binds first because SET mediaId=? comes before the WHERE clause's two
        // placeholders.
        _stmt.bindLong(_argIndex, mediaId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, lessonId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports no converter classes; MediaTypeConverter is called directly in the join queries
     * above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
