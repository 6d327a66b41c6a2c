/*
 * Binds LessonDownloadDB fields to the insert, delete and update statements for lesson_download.
 * Each adapter supplies its SQL and a bind step whose argument positions follow the placeholders
 * in that SQL, so adding a column means changing both together.
 */
package com.weldemex.zhixiang.core.module.database.coursecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB

/**
 * The statement adapters LessonDownloadDao_Impl creates once and reuses. The key of
 * lesson_download is (userId, lessonId).
 */
internal class LessonDownloadDBInsertAdapter : EntityInsertAdapter<LessonDownloadDB>() {
  // OR REPLACE: saving a lesson the user already has overwrites its row.
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `lesson_download` (`userId`,`courseId`,`lessonId`,`mediaId`,`resNo`,`createTime`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: LessonDownloadDB) {
    statement.bindLong(1, entity.userId.toLong())
    statement.bindLong(2, entity.courseId.toLong())
    statement.bindLong(3, entity.lessonId.toLong())
    statement.bindLong(4, entity.mediaId.toLong())
    // resNo is the one optional field bound here; a null goes in as SQL NULL rather than text.
    val _tmpResNo: String? = entity.resNo
    if (_tmpResNo == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpResNo)
    }
    // createTime is bound as it is, with no conversion, unlike the id fields.
    statement.bindLong(6, entity.createTime)
  }
}

internal class LessonDownloadDBDeleteAdapter : EntityDeleteOrUpdateAdapter<LessonDownloadDB>() {
  /**
   * Deletes by the key only, so courseId, mediaId and the rest of the entity play no part.
   */
  protected override fun createQuery(): String = "DELETE FROM `lesson_download` WHERE `userId` = ? AND `lessonId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: LessonDownloadDB) {
    statement.bindLong(1, entity.userId.toLong())
    statement.bindLong(2, entity.lessonId.toLong())
  }
}

/**
 * The key appears in both SET and WHERE with the same values, so an update rewrites courseId,
 * mediaId, resNo and createTime of the matching row but never moves it to another key.
 */
internal class LessonDownloadDBUpdateAdapter : EntityDeleteOrUpdateAdapter<LessonDownloadDB>() {
  // Positions 7 and 8 feed the WHERE clause, after the six SET values.
  protected override fun createQuery(): String = "UPDATE OR ABORT `lesson_download` SET `userId` = ?,`courseId` = ?,`lessonId` = ?,`mediaId` = ?,`resNo` = ?,`createTime` = ? WHERE `userId` = ? AND `lessonId` = ?"

  /**
   * With OR ABORT, a constraint violation stops just this statement and raises an error; an entity
   * with no matching row updates nothing.
   */
  protected override fun bind(statement: SQLiteStatement, entity: LessonDownloadDB) {
    statement.bindLong(1, entity.userId.toLong())
    statement.bindLong(2, entity.courseId.toLong())
    statement.bindLong(3, entity.lessonId.toLong())
    statement.bindLong(4, entity.mediaId.toLong())
    val _tmpResNo: String? = entity.resNo
    if (_tmpResNo == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpResNo)
    }
    statement.bindLong(6, entity.createTime)
    statement.bindLong(7, entity.userId.toLong())
    statement.bindLong(8, entity.lessonId.toLong())
  }
}
