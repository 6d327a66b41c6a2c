/*
 * Keeps progress records for live cloud downloads in the live_cloud_download table, matched by id.
 * The init block builds an upsert adapter and an update adapter, and both bind all seven columns
 * in the same order. save and update go through those adapters. Lookup, counting, listing by
 * status and deletion by id each prepare their own SQL. Every call runs through performBlocking on
 * the shared database: writes run inside a transaction and reads run read-only, and each call
 * blocks its thread until the statement finishes.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class LiveCloudDownloadDao_Impl(
  __db: RoomDatabase,
) : LiveCloudDownloadDao {
  private val __db: RoomDatabase

  /**
   * INSERT OR REPLACE swaps out any existing row with a clashing key, so two saves with the same
   * id leave one row that holds the later values.
   */
  private val __insertAdapterOfLiveCloudDownloadDB: EntityInsertAdapter<LiveCloudDownloadDB>

  private val __updateAdapterOfLiveCloudDownloadDB: EntityDeleteOrUpdateAdapter<LiveCloudDownloadDB>
  init {
    this.__db = __db
    this.__insertAdapterOfLiveCloudDownloadDB = object : EntityInsertAdapter<LiveCloudDownloadDB>()
        {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `live_cloud_download` (`id`,`course_id`,`live_id`,`total_num`,`down_num`,`status`,`create_time`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LiveCloudDownloadDB) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.courseId.toLong())
        statement.bindLong(3, entity.liveId.toLong())
        statement.bindLong(4, entity.totalNum.toLong())
        statement.bindLong(5, entity.downNum.toLong())
        statement.bindLong(6, entity.status.toLong())
        statement.bindLong(7, entity.createTime)
      }
    }
    this.__updateAdapterOfLiveCloudDownloadDB = object : EntityDeleteOrUpdateAdapter<LiveCloudDownloadDB>()
        {
      // entity.id is bound both into SET (position 1) and into WHERE (position 8), so the row
      // keeps its id. An entity whose id is not stored updates nothing, and OR ABORT rolls back
      // this statement if the new values break a constraint.
      protected override fun createQuery(): String = "UPDATE OR ABORT `live_cloud_download` SET `id` = ?,`course_id` = ?,`live_id` = ?,`total_num` = ?,`down_num` = ?,`status` = ?,`create_time` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LiveCloudDownloadDB) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.courseId.toLong())
        statement.bindLong(3, entity.liveId.toLong())
        statement.bindLong(4, entity.totalNum.toLong())
        statement.bindLong(5, entity.downNum.toLong())
        statement.bindLong(6, entity.status.toLong())
        statement.bindLong(7, entity.createTime)
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  /**
   * The rowid from the insert is thrown away, so the caller cannot tell whether a row was added or
   * replaced.
   */
  public override fun save(liveCloudDownloadDB: LiveCloudDownloadDB): Unit =
      performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfLiveCloudDownloadDB.insert(_connection, liveCloudDownloadDB)
  }

  /**
   * The affected-row count from handle is dropped, so updating an id that is not stored finishes
   * silently.
   */
  public override fun update(liveCloudDownloadDB: LiveCloudDownloadDB): Unit =
      performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfLiveCloudDownloadDB.handle(_connection, liveCloudDownloadDB)
  }

  /**
   * Returns null when no row has this id. Each Int field comes from getLong().toInt(), which keeps
   * only the low 32 bits of the stored value.
   */
  public override fun getLiveCloudDownloadInfo(id: Int): LiveCloudDownloadDB? =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM live_cloud_download WHERE id=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "course_id")
      val _columnIndexOfLiveId: Int = getColumnIndexOrThrow(_stmt, "live_id")
      val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "total_num")
      val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "down_num")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
      val _result: LiveCloudDownloadDB?
      if (_stmt.step()) {
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpCourseId: Int
        _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
        val _tmpLiveId: Int
        _tmpLiveId = _stmt.getLong(_columnIndexOfLiveId).toInt()
        val _tmpTotalNum: Int
        _tmpTotalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
        val _tmpDownNum: Int
        _tmpDownNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        _result = LiveCloudDownloadDB(_tmpId,_tmpCourseId,_tmpLiveId,_tmpTotalNum,_tmpDownNum,_tmpStatus)
        // createTime is not a constructor argument, so it is set after construction and read as a
        // full Long with no narrowing.
        _result.createTime = _stmt.getLong(_columnIndexOfCreateTime)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * COUNT(*) always yields exactly one row, read from column 0. The 0 branch only runs if step
   * finds no row at all; an unmatched status still returns a row whose count is 0.
   */
  public override fun getCountByStatus(status: Int): Int = performBlocking(__db, true, false)
      { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM live_cloud_download WHERE status=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  public override fun getLiveCloudDownloadInfoList(status: Int): List<LiveCloudDownloadDB> =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM live_cloud_download WHERE status=? ORDER BY create_time"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "course_id")
      val _columnIndexOfLiveId: Int = getColumnIndexOrThrow(_stmt, "live_id")
      val _columnIndexOfTotalNum: Int = getColumnIndexOrThrow(_stmt, "total_num")
      val _columnIndexOfDownNum: Int = getColumnIndexOrThrow(_stmt, "down_num")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
      val _result: MutableList<LiveCloudDownloadDB> = mutableListOf()
      while (_stmt.step()) {
        val _item: LiveCloudDownloadDB
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpCourseId: Int
        _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
        val _tmpLiveId: Int
        _tmpLiveId = _stmt.getLong(_columnIndexOfLiveId).toInt()
        val _tmpTotalNum: Int
        _tmpTotalNum = _stmt.getLong(_columnIndexOfTotalNum).toInt()
        val _tmpDownNum: Int
        _tmpDownNum = _stmt.getLong(_columnIndexOfDownNum).toInt()
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        _item = LiveCloudDownloadDB(_tmpId,_tmpCourseId,_tmpLiveId,_tmpTotalNum,_tmpDownNum,_tmpStatus)
        _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * step runs the DELETE. An id with no row deletes nothing and raises no error.
   */
  public override fun deleteById(id: Int): Unit = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM live_cloud_download WHERE id=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns an empty list, since every column maps directly to an Int or a Long and needs no
     * type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
