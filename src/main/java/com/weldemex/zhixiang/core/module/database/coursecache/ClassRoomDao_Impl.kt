/*
 * Stores classroom records in the classroom table through one insert statement created in the
 * constructor. The bind step maps each field to its column position and sends null text fields as
 * SQL NULL. save runs the statement for every list entry on a write connection.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomDB

import kotlin.reflect.KClass

@Suppress("ktlint:standard:no-multi-spaces")
public class ClassRoomDao_Impl(
  __db: RoomDatabase,
) : ClassRoomDao {
  private val __db: RoomDatabase

  /**
   * Held for the DAO's whole life, so the SQL is built once rather than on each save.
   */
  private val __insertAdapterOfClassRoomDB: EntityInsertAdapter<ClassRoomDB>
  init {
    this.__db = __db
    this.__insertAdapterOfClassRoomDB = object : EntityInsertAdapter<ClassRoomDB>() {
      // OR REPLACE overwrites a classroom saved before under the same classroomId.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `classroom` (`classroomId`,`title`,`cover`,`courseNum`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassRoomDB) {
        statement.bindLong(1, entity.classroomId.toLong())
        // Title and cover are optional: a null is bound as NULL instead of text, so the column
        // stays NULL rather than holding a string.
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCover)
        }
        statement.bindLong(4, entity.courseNum.toLong())
      }
    }
  }

  /**
   * An empty list opens the transaction but writes nothing.
   */
  public override fun save(list: List<ClassRoomDB>) {
    // One transaction for the whole list: either every row is stored or none is.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfClassRoomDB.insert(_connection, list)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
