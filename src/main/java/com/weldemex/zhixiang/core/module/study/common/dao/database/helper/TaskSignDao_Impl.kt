/*
 * Saves and reads per-user sign values in the task_sign table, each call running as a blocking
 * operation on the RoomDatabase given to the constructor. save writes through an insert adapter
 * that replaces a clashing row. getAll and getById both map the userId column and the nullable
 * sign column into TaskSignDB, and a SQL NULL in sign becomes a Kotlin null.
 */
package com.weldemex.zhixiang.core.module.study.common.dao.database.helper

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.common.db.TaskSignDB

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
class TaskSignDao_Impl(
  __db: RoomDatabase,
) : TaskSignDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * The placeholders are filled as userId then sign, and a row that clashes on a key or unique
   * column is replaced instead of making the insert fail.
   */
  private val __insertAdapterOfTaskSignDB: EntityInsertAdapter<TaskSignDB> = object : EntityInsertAdapter<TaskSignDB>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `task_sign` (`userId`,`sign`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: TaskSignDB) {
      statement.bindLong(1, entity.userId.toLong())
      // sign is copied into a local, so the null check and the bind use the same value; a null
      // sign is stored as SQL NULL.
      val _tmpSign: String? = entity.sign
      if (_tmpSign == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpSign)
      }
    }
  }

  /**
   * Writable and inside a transaction; returns the rowid of the inserted or replacing row.
   */
  public override fun save(taskSignDB: TaskSignDB): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfTaskSignDB.insertAndReturnId(_connection, taskSignDB)
    _result
  }

  /**
   * Returns every row, or an empty list when the table is empty; the query has no ORDER BY, so the
   * row order is not fixed.
   */
  public override fun getAll(): List<TaskSignDB> {
    val _sql: String = "SELECT * FROM task_sign"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfSign: Int = getColumnIndexOrThrow(_stmt, "sign")
        val _result: MutableList<TaskSignDB> = mutableListOf()
        while (_stmt.step()) {
          val _item: TaskSignDB
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpSign: String?
          if (_stmt.isNull(_columnIndexOfSign)) {
            _tmpSign = null
          } else {
            _tmpSign = _stmt.getText(_columnIndexOfSign)
          }
          _item = TaskSignDB(_tmpUserId,_tmpSign)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row whose userId matches, or null when there is none.
   */
  public override fun getById(userId: Int): TaskSignDB? {
    val _sql: String = "SELECT * FROM task_sign WHERE userId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfSign: Int = getColumnIndexOrThrow(_stmt, "sign")
        val _result: TaskSignDB?
        if (_stmt.step()) {
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
          val _tmpSign: String?
          if (_stmt.isNull(_columnIndexOfSign)) {
            _tmpSign = null
          } else {
            _tmpSign = _stmt.getText(_columnIndexOfSign)
          }
          _result = TaskSignDB(_tmpUserId,_tmpSign)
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
     * No type converters are needed, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
