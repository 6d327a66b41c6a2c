/*
 * Writes classroom-to-course links into classroom_courses through one insert statement, built in
 * the constructor and reused by both save overloads. Each save runs that statement inside a write
 * transaction on the Room database passed in, so the single and list forms share the same conflict
 * handling.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomCoursesDB

import kotlin.reflect.KClass

@Suppress("ktlint:standard:no-multi-spaces")
public class ClassRoomCoursesDao_Impl(
  __db: RoomDatabase,
) : ClassRoomCoursesDao {
  private val __db: RoomDatabase

  /**
   * Prepared once per DAO instance rather than per save; binds the four integer ids of a link in
   * column order.
   */
  private val __insertAdapterOfClassRoomCoursesDB: EntityInsertAdapter<ClassRoomCoursesDB>
  init {
    this.__db = __db
    this.__insertAdapterOfClassRoomCoursesDB = object : EntityInsertAdapter<ClassRoomCoursesDB>() {
      // courseId is the key, so saving a course under another classroom replaces its old row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `classroom_courses` (`classroomId`,`courseId`,`parentCourseId`,`courseSetId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassRoomCoursesDB) {
        statement.bindLong(1, entity.classroomId.toLong())
        statement.bindLong(2, entity.courseId.toLong())
        statement.bindLong(3, entity.parentCourseId.toLong())
        statement.bindLong(4, entity.courseSetId.toLong())
      }
    }
  }

  /**
   * Returns the rowid SQLite reports for the row just written.
   */
  public override fun save(classRoomCoursesDB: ClassRoomCoursesDB): Long = performBlocking(__db, false, true) { _connection ->
    return@performBlocking __insertAdapterOfClassRoomCoursesDB.insertAndReturnId(_connection, classRoomCoursesDB)
  }

  /**
   * The whole list goes through one transaction, so a row that throws rolls back the rows written
   * before it.
   */
  public override fun save(list: List<ClassRoomCoursesDB>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfClassRoomCoursesDB.insert(_connection, list)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
