/*
 * Stores and looks up per-user course expiry records through a RoomDatabase. Three adapters built
 * once in init hold the insert, delete and update statements, and save, delete and update each
 * pass one entity to its adapter inside a write transaction. The delete and update statements find
 * the row by the entity's own user_id and course_id. getCourseMemberExpiry binds those same two
 * values into a SELECT and rebuilds at most one entity from the result.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry

import kotlin.reflect.KClass

@Suppress("ktlint:standard:no-multi-spaces")
public class CourseMemberExpiryDao_Impl(
  __db: RoomDatabase,
) : CourseMemberExpiryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCourseMemberExpiry: EntityInsertAdapter<CourseMemberExpiry>

  private val __deleteAdapterOfCourseMemberExpiry: EntityDeleteOrUpdateAdapter<CourseMemberExpiry>

  private val __updateAdapterOfCourseMemberExpiry: EntityDeleteOrUpdateAdapter<CourseMemberExpiry>
  init {
    this.__db = __db
    this.__insertAdapterOfCourseMemberExpiry = object : EntityInsertAdapter<CourseMemberExpiry>() {
      // OR REPLACE lets save overwrite an existing row that conflicts on a key instead of failing,
      // so save also serves as an upsert.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `course_member_expiry` (`user_id`,`course_id`,`status`,`deadline`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CourseMemberExpiry) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.courseId.toLong())
        statement.bindLong(3, entity.status.toLong())
        val _tmpDeadline: String? = entity.deadline
        if (_tmpDeadline == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDeadline)
        }
      }
    }
    this.__deleteAdapterOfCourseMemberExpiry = object : EntityDeleteOrUpdateAdapter<CourseMemberExpiry>() {
      // Matches on both user_id and course_id. Only those two fields of the passed entity are
      // bound; status and deadline play no part.
      protected override fun createQuery(): String = "DELETE FROM `course_member_expiry` WHERE `user_id` = ? AND `course_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CourseMemberExpiry) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.courseId.toLong())
      }
    }
    this.__updateAdapterOfCourseMemberExpiry = object : EntityDeleteOrUpdateAdapter<CourseMemberExpiry>() {
      // Positions 1 to 4 carry the new values, and 5 and 6 repeat user_id and course_id for the
      // WHERE clause. The row is therefore found by the entity's own key, and those key columns
      // are rewritten with the same values. OR ABORT makes a constraint violation fail the
      // statement, which ends the surrounding transaction without committing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `course_member_expiry` SET `user_id` = ?,`course_id` = ?,`status` = ?,`deadline` = ? WHERE `user_id` = ? AND `course_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CourseMemberExpiry) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.courseId.toLong())
        statement.bindLong(3, entity.status.toLong())
        val _tmpDeadline: String? = entity.deadline
        if (_tmpDeadline == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDeadline)
        }
        statement.bindLong(5, entity.userId.toLong())
        statement.bindLong(6, entity.courseId.toLong())
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  public override fun save(courseMemberExpiry: CourseMemberExpiry): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfCourseMemberExpiry.insert(_connection, courseMemberExpiry)
  }

  /**
   * The affected-row count from handle is dropped, so deleting a record that does not exist does
   * nothing and reports nothing.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun delete(courseMemberExpiry: CourseMemberExpiry): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfCourseMemberExpiry.handle(_connection, courseMemberExpiry)
  }

  /**
   * Returns how many rows the UPDATE changed, which is 0 when no row has that user_id and
   * course_id.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun update(courseMemberExpiry: CourseMemberExpiry): Int = performBlocking(__db, false, true) { _connection ->
    var _result: Int = __updateAdapterOfCourseMemberExpiry.handle(_connection, courseMemberExpiry)
    _result
  }

  public override fun getCourseMemberExpiry(userId: Int, courseId: Int): CourseMemberExpiry? {
    val _sql: String = "SELECT * FROM course_member_expiry WHERE user_id=? AND course_id=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        // The second ? belongs to course_id, following the WHERE order of user_id then course_id.
        _argIndex = 2
        _stmt.bindLong(_argIndex, courseId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "course_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDeadline: Int = getColumnIndexOrThrow(_stmt, "deadline")
        val _result: CourseMemberExpiry?
        if (_stmt.step()) {
          val _tmp: CourseMemberExpiry
          _tmp = CourseMemberExpiry()
          val _tmpUserId: Int
          // Ids and status come back as Long and are narrowed with toInt, reversing the toLong
          // widening done when binding.
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _tmp.userId = _tmpUserId
          val _tmpCourseId: Int
          _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          _tmp.courseId = _tmpCourseId
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmp.status = _tmpStatus
          val _tmpDeadline: String?
          if (_stmt.isNull(_columnIndexOfDeadline)) {
            _tmpDeadline = null
          } else {
            _tmpDeadline = _stmt.getText(_columnIndexOfDeadline)
          }
          _tmp.deadline = _tmpDeadline
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        // Closed in finally so the statement is released even if a column lookup throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every field here binds and reads directly as integer or text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
