/*
 * Implements the course_empty DAO over the Room database passed in. The insert and delete
 * statements are built once in the constructor and reused. Writes run in a write transaction,
 * while getAll runs on a read-only connection without one. Rows are keyed by the (userId,
 * courseId) pair, so saving the same pair twice leaves one row, and either delete path removes it.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.CourseEmptyDB

import kotlin.reflect.KClass

@Suppress("ktlint:standard:no-multi-spaces")
public class CourseEmptyDao_Impl(
  __db: RoomDatabase,
) : CourseEmptyDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCourseEmptyDB: EntityInsertAdapter<CourseEmptyDB>

  /**
   * Deletes one row per entity, binding the same two columns that deleteByUserIdAndCourseId
   * filters on.
   */
  private val __deleteAdapterOfCourseEmptyDB: EntityDeleteOrUpdateAdapter<CourseEmptyDB>
  init {
    this.__db = __db
    this.__insertAdapterOfCourseEmptyDB = object : EntityInsertAdapter<CourseEmptyDB>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `course_empty` (`userId`,`courseId`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CourseEmptyDB) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.courseId.toLong())
      }
    }
    this.__deleteAdapterOfCourseEmptyDB = object : EntityDeleteOrUpdateAdapter<CourseEmptyDB>() {
      // Matched by the (userId, courseId) key.
      protected override fun createQuery(): String = "DELETE FROM `course_empty` WHERE `userId` = ? AND `courseId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CourseEmptyDB) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.courseId.toLong())
      }
    }
  }

  public override fun save(courseEmptyDB: CourseEmptyDB): Long = performBlocking(__db, false, true) { _connection ->
    return@performBlocking __insertAdapterOfCourseEmptyDB.insertAndReturnId(_connection, courseEmptyDB)
  }

  /**
   * handle returns the number of rows the statement removed, so the result is 0 when no row has
   * that pair.
   */
  public override fun delete(courseEmptyDB: CourseEmptyDB): Int = performBlocking(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfCourseEmptyDB.handle(_connection, courseEmptyDB)
    _result
  }

  public override fun getAll(): List<CourseEmptyDB> {
    val _sql: String = "SELECT * FROM course_empty"
    // Read-only and without a transaction, since it only scans the table.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up once by name before the loop; a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "courseId")
        val _result: MutableList<CourseEmptyDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: CourseEmptyDB
          val _tmpUserId: Int
          // SQLite hands integers back as Long; toInt keeps the low 32 bits, so only values that
          // fit an Int come back unchanged.
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpCourseId: Int
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _item = CourseEmptyDB(_tmpUserId,_tmpCourseId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteByUserIdAndCourseId(userId: Int, courseId: Int): Int {
    val _sql: String = "DELETE FROM course_empty WHERE userId=? AND courseId=?"
    // Unlike delete, this binds the two ids itself and runs the raw DELETE; step executes it once.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, courseId.toLong())
        _stmt.step()
        // getTotalChangedRows reads the connection's change count for the last statement, which is
        // the number of rows this DELETE removed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Nothing in this DAO needs a type converter, so the list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
