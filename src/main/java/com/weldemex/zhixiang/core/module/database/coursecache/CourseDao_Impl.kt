/*
 * Maps the course cache table to CourseDB objects and back over a RoomDatabase. Writes go through
 * one insert adapter built in the init block, which binds the seven entity fields into an INSERT
 * OR REPLACE statement, so saving a course that conflicts with an existing row on a key replaces
 * that row. Reads prepare a SELECT on the connection that performBlocking hands over and look each
 * column up by name. They copy every row into a fresh CourseDB and close the statement in a
 * finally block. Writes run inside a transaction and reads run read-only, and both block the
 * calling thread until they finish.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.CourseDB

import kotlin.reflect.KClass

@Suppress("ktlint:standard:no-multi-spaces")
public class CourseDao_Impl(
  __db: RoomDatabase,
) : CourseDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by both save overloads, so the insert SQL stays fixed for the
   * life of this object.
   */
  private val __insertAdapterOfCourseDB: EntityInsertAdapter<CourseDB>
  init {
    this.__db = __db
    this.__insertAdapterOfCourseDB = object : EntityInsertAdapter<CourseDB>() {
      // The column order here fixes the bind positions used below: position 1 is courseId and 7 is
      // cacheNum. OR REPLACE deletes a conflicting existing row and inserts the new one instead of
      // making the call fail.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `course` (`courseId`,`title`,`courseSet_title`,`courseSet_id`,`courseSet_type`,`courseSet_cover`,`cacheNum`) VALUES (?,?,?,?,?,?,?)"

      // Int fields are widened to Long for bindLong. Each nullable String is bound as SQL NULL
      // when absent, which is what lets the isNull checks in getAll and getByCourseId turn it back
      // into null.
      protected override fun bind(statement: SQLiteStatement, entity: CourseDB) {
        statement.bindLong(1, entity.courseId.toLong())
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        val _tmpCourseSetTitle: String? = entity.courseSet_title
        if (_tmpCourseSetTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCourseSetTitle)
        }
        statement.bindLong(4, entity.courseSet_id.toLong())
        val _tmpCourseSetType: String? = entity.courseSet_type
        if (_tmpCourseSetType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCourseSetType)
        }
        val _tmpCourseSetCover: String? = entity.courseSet_cover
        if (_tmpCourseSetCover == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCourseSetCover)
        }
        statement.bindLong(7, entity.cacheNum.toLong())
      }
    }
  }

  /**
   * The false and true arguments make the call writable and wrap it in a transaction. The result
   * is the rowid SQLite assigns to the written row.
   */
  public override fun save(courseDB: CourseDB): Long = performBlocking(__db, false, true) { _connection ->
    return@performBlocking __insertAdapterOfCourseDB.insertAndReturnId(_connection, courseDB)
  }

  /**
   * Every item is written inside one transaction, so an exception on any item leaves none of the
   * batch committed. An empty list writes nothing.
   */
  public override fun save(list: List<CourseDB>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfCourseDB.insert(_connection, list)
    }
  }

  public override fun getAll(): List<CourseDB> {
    val _sql: String = "SELECT * FROM course"
    // Runs with isReadOnly set and no transaction, because nothing is written.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once, before stepping, so the loop does not depend on the
        // table's column order. A missing column throws before any row is read.
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCourseSetTitle: Int = getColumnIndexOrThrow(_stmt, "courseSet_title")
        val _columnIndexOfCourseSetId: Int = getColumnIndexOrThrow(_stmt, "courseSet_id")
        val _columnIndexOfCourseSetType: Int = getColumnIndexOrThrow(_stmt, "courseSet_type")
        val _columnIndexOfCourseSetCover: Int = getColumnIndexOrThrow(_stmt, "courseSet_cover")
        val _columnIndexOfCacheNum: Int = getColumnIndexOrThrow(_stmt, "cacheNum")
        val _result: MutableList<CourseDB> = mutableListOf()
        // Each step advances to the next row. An empty table yields an empty list, never null.
        while (_stmt.step()) {
          val _item: CourseDB
          _item = CourseDB()
          val _tmpCourseId: Int
          // SQLite integers come back as Long and are narrowed with toInt, which keeps only the
          // low 32 bits; a stored 4294967297 would read back as 1.
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item.courseId = _tmpCourseId
          // Each nullable text column is tested with isNull before getText, so a stored NULL
          // becomes a null field.
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item.title = null
          } else {
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            _item.title = _tmpTitle
          }
          if (_stmt.isNull(_columnIndexOfCourseSetTitle)) {
            _item.courseSet_title = null
          } else {
            val _tmpCourseSetTitle: String
            _tmpCourseSetTitle = _stmt.getText(_columnIndexOfCourseSetTitle)
            _item.courseSet_title = _tmpCourseSetTitle
          }
          val _tmpCourseSetId: Int
          _tmpCourseSetId = _stmt.getLong(_columnIndexOfCourseSetId).toInt()
          _item.courseSet_id = _tmpCourseSetId
          if (_stmt.isNull(_columnIndexOfCourseSetType)) {
            _item.courseSet_type = null
          } else {
            val _tmpCourseSetType: String
            _tmpCourseSetType = _stmt.getText(_columnIndexOfCourseSetType)
            _item.courseSet_type = _tmpCourseSetType
          }
          if (_stmt.isNull(_columnIndexOfCourseSetCover)) {
            _item.courseSet_cover = null
          } else {
            val _tmpCourseSetCover: String
            _tmpCourseSetCover = _stmt.getText(_columnIndexOfCourseSetCover)
            _item.courseSet_cover = _tmpCourseSetCover
          }
          val _tmpCacheNum: Int
          _tmpCacheNum = _stmt.getLong(_columnIndexOfCacheNum).toInt()
          _item.cacheNum = _tmpCacheNum
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a row
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Reads at most one row. If several rows share courseId, only the first one stepped is returned,
   * and no match gives null.
   */
  public override fun getByCourseId(courseId: Int): CourseDB? {
    val _sql: String = "SELECT * FROM course WHERE courseId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter positions are 1-based, so the single ? in the WHERE clause is index 1.
        _stmt.bindLong(_argIndex, courseId.toLong())
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCourseSetTitle: Int = getColumnIndexOrThrow(_stmt, "courseSet_title")
        val _columnIndexOfCourseSetId: Int = getColumnIndexOrThrow(_stmt, "courseSet_id")
        val _columnIndexOfCourseSetType: Int = getColumnIndexOrThrow(_stmt, "courseSet_type")
        val _columnIndexOfCourseSetCover: Int = getColumnIndexOrThrow(_stmt, "courseSet_cover")
        val _columnIndexOfCacheNum: Int = getColumnIndexOrThrow(_stmt, "cacheNum")
        val _result: CourseDB?
        if (_stmt.step()) {
          val _tmp: CourseDB
          _tmp = CourseDB()
          val _tmpCourseId: Int
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _tmp.courseId = _tmpCourseId
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp.title = null
          } else {
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            _tmp.title = _tmpTitle
          }
          if (_stmt.isNull(_columnIndexOfCourseSetTitle)) {
            _tmp.courseSet_title = null
          } else {
            val _tmpCourseSetTitle: String
            _tmpCourseSetTitle = _stmt.getText(_columnIndexOfCourseSetTitle)
            _tmp.courseSet_title = _tmpCourseSetTitle
          }
          val _tmpCourseSetId: Int
          _tmpCourseSetId = _stmt.getLong(_columnIndexOfCourseSetId).toInt()
          _tmp.courseSet_id = _tmpCourseSetId
          if (_stmt.isNull(_columnIndexOfCourseSetType)) {
            _tmp.courseSet_type = null
          } else {
            val _tmpCourseSetType: String
            _tmpCourseSetType = _stmt.getText(_columnIndexOfCourseSetType)
            _tmp.courseSet_type = _tmpCourseSetType
          }
          if (_stmt.isNull(_columnIndexOfCourseSetCover)) {
            _tmp.courseSet_cover = null
          } else {
            val _tmpCourseSetCover: String
            _tmpCourseSetCover = _stmt.getText(_columnIndexOfCourseSetCover)
            _tmp.courseSet_cover = _tmpCourseSetCover
          }
          val _tmpCacheNum: Int
          _tmpCacheNum = _stmt.getLong(_columnIndexOfCacheNum).toInt()
          _tmp.cacheNum = _tmpCacheNum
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

  public companion object {
    /**
     * Empty because every field above binds and reads directly as integer or text, with no
     * converter involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
