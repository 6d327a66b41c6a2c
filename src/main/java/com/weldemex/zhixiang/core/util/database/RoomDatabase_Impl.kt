/*
 * Declares the app's Room database, with eleven tables for courses, classrooms, downloads, task
 * signs and course member expiry, and one lazily built DAO for each table. Room calls the open
 * delegate to create or drop tables, to run hooks when the database opens or migrates, and to
 * check that the tables on disk match the expected schema before use. The invalidation tracker and
 * clearAllTables name the same eleven tables, and the converter map covers the eleven DAOs. All
 * DAOs receive this database instance, so they share its connections and its invalidation tracker.
 */
package com.weldemex.zhixiang.core.util.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.weldemex.zhixiang.core.module.database.coursecache.ClassRoomCoursesDao
import com.weldemex.zhixiang.core.module.database.coursecache.ClassRoomCoursesDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.ClassRoomDao
import com.weldemex.zhixiang.core.module.database.coursecache.ClassRoomDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.CourseDao
import com.weldemex.zhixiang.core.module.database.coursecache.CourseDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.CourseEmptyDao
import com.weldemex.zhixiang.core.module.database.coursecache.CourseEmptyDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.CourseMemberExpiryDao
import com.weldemex.zhixiang.core.module.database.coursecache.CourseMemberExpiryDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.DownloadInfoDao
import com.weldemex.zhixiang.core.module.database.coursecache.DownloadInfoDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.LessonDownloadDao
import com.weldemex.zhixiang.core.module.database.coursecache.LessonDownloadDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.LiveCloudDownloadDao
import com.weldemex.zhixiang.core.module.database.coursecache.LiveCloudDownloadDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.MediaDownloadDao
import com.weldemex.zhixiang.core.module.database.coursecache.MediaDownloadDao_Impl
import com.weldemex.zhixiang.core.module.database.coursecache.MediaDownloadUrlDao
import com.weldemex.zhixiang.core.module.database.coursecache.MediaDownloadUrlDao_Impl
import com.weldemex.zhixiang.core.module.study.common.dao.database.helper.TaskSignDao
import com.weldemex.zhixiang.core.module.study.common.dao.database.helper.TaskSignDao_Impl

import kotlin.reflect.KClass

/**
 * Silences the unchecked-cast, deprecation and removal warnings that the Room overrides and casts
 * below would otherwise raise.
 */
@Suppress(
    names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"],
)
/**
 * Every table name here must match across createAllTables, dropAllTables, onValidateSchema, the
 * invalidation tracker and clearAllTables, so a new entity needs entries in each of them.
 */
public class RoomDatabase_Impl : RoomDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so even with concurrent callers each DAO is built only
   * once, on the first getter call, and then shared. It holds a reference back to this database.
   */
  private val _courseDao: Lazy<CourseDao> = lazy {
    CourseDao_Impl(this)
  }

  private val _classRoomDao: Lazy<ClassRoomDao> = lazy {
    ClassRoomDao_Impl(this)
  }

  private val _classRoomCoursesDao: Lazy<ClassRoomCoursesDao> = lazy {
    ClassRoomCoursesDao_Impl(this)
  }

  private val _lessonDownloadDao: Lazy<LessonDownloadDao> = lazy {
    LessonDownloadDao_Impl(this)
  }

  private val _liveCloudDownloadDao: Lazy<LiveCloudDownloadDao> = lazy {
    LiveCloudDownloadDao_Impl(this)
  }

  private val _mediaDownloadDao: Lazy<MediaDownloadDao> = lazy {
    MediaDownloadDao_Impl(this)
  }

  private val _mediaDownloadUrlDao: Lazy<MediaDownloadUrlDao> = lazy {
    MediaDownloadUrlDao_Impl(this)
  }

  private val _downloadInfoDao: Lazy<DownloadInfoDao> = lazy {
    DownloadInfoDao_Impl(this)
  }

  private val _courseEmptyDao: Lazy<CourseEmptyDao> = lazy {
    CourseEmptyDao_Impl(this)
  }

  /**
   * Like the other DAO fields, this one builds its implementation only when getTaskSignDao is
   * first called.
   */
  private val _taskSignDao: Lazy<TaskSignDao> = lazy {
    TaskSignDao_Impl(this)
  }

  /**
   * This is the last of the eleven lazy DAO holders, one for each DAO getter at the end of the
   * class.
   */
  private val _courseMemberExpiryDao: Lazy<CourseMemberExpiryDao> = lazy {
    CourseMemberExpiryDao_Impl(this)
  }

  /**
   * Room uses the returned delegate for every open of the database file, so it holds all schema
   * knowledge: table creation, dropping, open and migration hooks, and validation.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 6 is the schema version. The first string must equal the value that createAllTables
    // stores in room_master_table, so changing one without the other makes the stored schema look
    // foreign to Room.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6,
        "ea92b1e05a869afa738bd23c8f52197f", "18eac8c50041bf9b96eb2c8d717adde2") {
      // Runs on a fresh database file. IF NOT EXISTS makes each statement harmless if the table is
      // already there.
      public override fun createAllTables(connection: SQLiteConnection) {
        // courseId alone is the key, so saving a second row with the same courseId collides with
        // the first instead of adding a duplicate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `course` (`courseId` INTEGER NOT NULL, `title` TEXT, `courseSet_title` TEXT, `courseSet_id` INTEGER NOT NULL, `courseSet_type` TEXT, `courseSet_cover` TEXT, `cacheNum` INTEGER NOT NULL, PRIMARY KEY(`courseId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `classroom` (`classroomId` INTEGER NOT NULL, `title` TEXT, `cover` TEXT, `courseNum` INTEGER NOT NULL, PRIMARY KEY(`classroomId`))")
        // The key is courseId only, not classroomId, so one course id can have just one row here
        // even if it appears under two classrooms.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `classroom_courses` (`classroomId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `parentCourseId` INTEGER NOT NULL, `courseSetId` INTEGER NOT NULL, PRIMARY KEY(`courseId`))")
        // The key is the pair (userId, lessonId): user 1 and user 2 can each hold a row for lesson
        // 10, but user 1 cannot hold two.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lesson_download` (`userId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `resNo` TEXT, `createTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `lessonId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media_download` (`mediaId` INTEGER NOT NULL, `mediaType` TEXT, `status` INTEGER NOT NULL, `totalNum` INTEGER NOT NULL, `downNum` INTEGER NOT NULL, `playList` TEXT, `resNo` TEXT, PRIMARY KEY(`mediaId`))")
        // The url column is the key, and each url row points at its media_download row. ON DELETE
        // CASCADE removes a media's url rows when the media row is deleted, but only while foreign
        // keys are enabled, which onOpen does.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media_download_url` (`mediaId` INTEGER NOT NULL, `url` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`url`), FOREIGN KEY(`mediaId`) REFERENCES `media_download`(`mediaId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the child column of the foreign key so that SQLite can find the url rows for a
        // deleted or looked-up mediaId without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_download_url_mediaId` ON `media_download_url` (`mediaId`)")
        // download_info is also keyed by url alone, so two lessons that share a url cannot both
        // have a row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`lessonId` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `url` TEXT NOT NULL, `type` TEXT, PRIMARY KEY(`url`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `course_empty` (`userId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `courseId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `task_sign` (`userId` INTEGER NOT NULL, `sign` TEXT, PRIMARY KEY(`userId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `course_member_expiry` (`user_id` INTEGER NOT NULL, `course_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deadline` TEXT, PRIMARY KEY(`user_id`, `course_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `live_cloud_download` (`id` INTEGER NOT NULL, `course_id` INTEGER NOT NULL, `live_id` INTEGER NOT NULL, `total_num` INTEGER NOT NULL, `down_num` INTEGER NOT NULL, `status` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Room's bookkeeping table. It is created with the data tables but is not among the tables
        // that dropAllTables removes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 together with INSERT OR REPLACE keeps exactly one row, so each call
        // overwrites the stored hash instead of adding another.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea92b1e05a869afa738bd23c8f52197f')")
      }

      // Drops the eleven data tables, each guarded by IF EXISTS, so it also works on a partly
      // created database. room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `course`")
        connection.execSQL("DROP TABLE IF EXISTS `classroom`")
        connection.execSQL("DROP TABLE IF EXISTS `classroom_courses`")
        connection.execSQL("DROP TABLE IF EXISTS `lesson_download`")
        connection.execSQL("DROP TABLE IF EXISTS `media_download`")
        connection.execSQL("DROP TABLE IF EXISTS `media_download_url`")
        connection.execSQL("DROP TABLE IF EXISTS `download_info`")
        connection.execSQL("DROP TABLE IF EXISTS `course_empty`")
        connection.execSQL("DROP TABLE IF EXISTS `task_sign`")
        connection.execSQL("DROP TABLE IF EXISTS `course_member_expiry`")
        connection.execSQL("DROP TABLE IF EXISTS `live_cloud_download`")
      }

      // No seed data or extra setup is needed after the tables are created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares Room's change tracking on this connection so that observers of the eleven
        // tables get invalidations.
        internalInitInvalidationTracker(connection)
      }

      // Removes Room's full-text sync triggers before a migration runs. The shadow-table map in
      // createInvalidationTracker is empty, so no full-text tables are declared here.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing needs to run after a migration. The schema is checked separately by
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table in turn, reads the real one from the
      // connection and compares them. It returns at the first mismatch, so a result names only one
      // bad table even if several differ, and it returns success only when all eleven match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsCourse: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, type, not-null flag, 1-based position in the primary key
        // (0 means not part of it), default value and origin. Here courseId is INTEGER NOT NULL
        // and first in the key.
        _columnsCourse.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCourse.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCourse.put("courseSet_title", TableInfo.Column("courseSet_title", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourse.put("courseSet_id", TableInfo.Column("courseSet_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourse.put("courseSet_type", TableInfo.Column("courseSet_type", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourse.put("courseSet_cover", TableInfo.Column("courseSet_cover", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourse.put("cacheNum", TableInfo.Column("cacheNum", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // course has no foreign keys or indices, so these empty sets mean the table on disk must
        // have none either for the comparison to pass.
        val _foreignKeysCourse: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCourse: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCourse: TableInfo = TableInfo("course", _columnsCourse, _foreignKeysCourse,
            _indicesCourse)
        // Reads the live column, foreign-key and index description of the course table through the
        // given connection.
        val _existingCourse: TableInfo = read(connection, "course")
        // A difference in any column, key position, nullability, foreign key or index fails
        // validation here and stops the check.
        if (!_infoCourse.equals(_existingCourse)) {
          // The message names the table and its entity class and prints the expected and found
          // descriptions, so a failed migration shows exactly which part of the schema differs.
          return ValidationResult(false, """
              |course(com.weldemex.zhixiang.core.bean.study.download.db.CourseDB).
              | Expected:
              |${_infoCourse}
              | Found:
              |${_existingCourse}
              """.trimMargin())
        }
        val _columnsClassroom: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClassroom.put("classroomId", TableInfo.Column("classroomId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassroom.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassroom.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassroom.put("courseNum", TableInfo.Column("courseNum", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassroom: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassroom: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClassroom: TableInfo = TableInfo("classroom", _columnsClassroom,
            _foreignKeysClassroom, _indicesClassroom)
        val _existingClassroom: TableInfo = read(connection, "classroom")
        if (!_infoClassroom.equals(_existingClassroom)) {
          return ValidationResult(false, """
              |classroom(com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomDB).
              | Expected:
              |${_infoClassroom}
              | Found:
              |${_existingClassroom}
              """.trimMargin())
        }
        val _columnsClassroomCourses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // classroomId has position 0 and courseId has position 1, which matches the single-column
        // key courseId in createAllTables.
        _columnsClassroomCourses.put("classroomId", TableInfo.Column("classroomId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassroomCourses.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassroomCourses.put("parentCourseId", TableInfo.Column("parentCourseId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassroomCourses.put("courseSetId", TableInfo.Column("courseSetId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassroomCourses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassroomCourses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClassroomCourses: TableInfo = TableInfo("classroom_courses",
            _columnsClassroomCourses, _foreignKeysClassroomCourses, _indicesClassroomCourses)
        val _existingClassroomCourses: TableInfo = read(connection, "classroom_courses")
        if (!_infoClassroomCourses.equals(_existingClassroomCourses)) {
          return ValidationResult(false, """
              |classroom_courses(com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomCoursesDB).
              | Expected:
              |${_infoClassroomCourses}
              | Found:
              |${_existingClassroomCourses}
              """.trimMargin())
        }
        val _columnsLessonDownload: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // userId is position 1 and lessonId is position 2, mirroring PRIMARY KEY(userId,
        // lessonId). Swapping the two numbers would fail validation even though the same columns
        // are keyed.
        _columnsLessonDownload.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonDownload.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonDownload.put("lessonId", TableInfo.Column("lessonId", "INTEGER", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonDownload.put("mediaId", TableInfo.Column("mediaId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonDownload.put("resNo", TableInfo.Column("resNo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonDownload.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLessonDownload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLessonDownload: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLessonDownload: TableInfo = TableInfo("lesson_download", _columnsLessonDownload,
            _foreignKeysLessonDownload, _indicesLessonDownload)
        val _existingLessonDownload: TableInfo = read(connection, "lesson_download")
        if (!_infoLessonDownload.equals(_existingLessonDownload)) {
          return ValidationResult(false, """
              |lesson_download(com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB).
              | Expected:
              |${_infoLessonDownload}
              | Found:
              |${_existingLessonDownload}
              """.trimMargin())
        }
        val _columnsMediaDownload: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMediaDownload.put("mediaId", TableInfo.Column("mediaId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownload.put("mediaType", TableInfo.Column("mediaType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownload.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownload.put("totalNum", TableInfo.Column("totalNum", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownload.put("downNum", TableInfo.Column("downNum", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownload.put("playList", TableInfo.Column("playList", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownload.put("resNo", TableInfo.Column("resNo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMediaDownload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMediaDownload: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMediaDownload: TableInfo = TableInfo("media_download", _columnsMediaDownload,
            _foreignKeysMediaDownload, _indicesMediaDownload)
        val _existingMediaDownload: TableInfo = read(connection, "media_download")
        if (!_infoMediaDownload.equals(_existingMediaDownload)) {
          return ValidationResult(false, """
              |media_download(com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadDB).
              | Expected:
              |${_infoMediaDownload}
              | Found:
              |${_existingMediaDownload}
              """.trimMargin())
        }
        val _columnsMediaDownloadUrl: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // mediaId is not part of the key (position 0). Only url, at position 1, identifies a row.
        _columnsMediaDownloadUrl.put("mediaId", TableInfo.Column("mediaId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownloadUrl.put("url", TableInfo.Column("url", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaDownloadUrl.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMediaDownloadUrl: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are the parent table, the on-delete action, the on-update
        // action, the child columns and the parent columns, so they describe the same CASCADE and
        // NO ACTION clause that createAllTables declares.
        _foreignKeysMediaDownloadUrl.add(TableInfo.ForeignKey("media_download", "CASCADE",
            "NO ACTION", listOf("mediaId"), listOf("mediaId")))
        val _indicesMediaDownloadUrl: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expects the non-unique index on mediaId in ascending order. If it is missing on disk,
        // validation fails just as it would for a missing column.
        _indicesMediaDownloadUrl.add(TableInfo.Index("index_media_download_url_mediaId", false,
            listOf("mediaId"), listOf("ASC")))
        val _infoMediaDownloadUrl: TableInfo = TableInfo("media_download_url",
            _columnsMediaDownloadUrl, _foreignKeysMediaDownloadUrl, _indicesMediaDownloadUrl)
        val _existingMediaDownloadUrl: TableInfo = read(connection, "media_download_url")
        if (!_infoMediaDownloadUrl.equals(_existingMediaDownloadUrl)) {
          return ValidationResult(false, """
              |media_download_url(com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB).
              | Expected:
              |${_infoMediaDownloadUrl}
              | Found:
              |${_existingMediaDownloadUrl}
              """.trimMargin())
        }
        val _columnsDownloadInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDownloadInfo.put("lessonId", TableInfo.Column("lessonId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadInfo.put("mediaId", TableInfo.Column("mediaId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadInfo.put("url", TableInfo.Column("url", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadInfo.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloadInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloadInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloadInfo: TableInfo = TableInfo("download_info", _columnsDownloadInfo,
            _foreignKeysDownloadInfo, _indicesDownloadInfo)
        val _existingDownloadInfo: TableInfo = read(connection, "download_info")
        if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
          return ValidationResult(false, """
              |download_info(com.weldemex.zhixiang.core.bean.study.download.db.DownloadInfoDB).
              | Expected:
              |${_infoDownloadInfo}
              | Found:
              |${_existingDownloadInfo}
              """.trimMargin())
        }
        val _columnsCourseEmpty: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The two columns make up the whole table, and both form its key in the order userId then
        // courseId.
        _columnsCourseEmpty.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseEmpty.put("courseId", TableInfo.Column("courseId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCourseEmpty: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCourseEmpty: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCourseEmpty: TableInfo = TableInfo("course_empty", _columnsCourseEmpty,
            _foreignKeysCourseEmpty, _indicesCourseEmpty)
        val _existingCourseEmpty: TableInfo = read(connection, "course_empty")
        if (!_infoCourseEmpty.equals(_existingCourseEmpty)) {
          return ValidationResult(false, """
              |course_empty(com.weldemex.zhixiang.core.bean.study.download.db.CourseEmptyDB).
              | Expected:
              |${_infoCourseEmpty}
              | Found:
              |${_existingCourseEmpty}
              """.trimMargin())
        }
        val _columnsTaskSign: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTaskSign.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskSign.put("sign", TableInfo.Column("sign", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskSign: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTaskSign: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTaskSign: TableInfo = TableInfo("task_sign", _columnsTaskSign, _foreignKeysTaskSign,
            _indicesTaskSign)
        val _existingTaskSign: TableInfo = read(connection, "task_sign")
        if (!_infoTaskSign.equals(_existingTaskSign)) {
          return ValidationResult(false, """
              |task_sign(com.weldemex.zhixiang.core.bean.study.common.db.TaskSignDB).
              | Expected:
              |${_infoTaskSign}
              | Found:
              |${_existingTaskSign}
              """.trimMargin())
        }
        val _columnsCourseMemberExpiry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // This table uses snake_case column names, so the names here must match the CREATE
        // statement's user_id and course_id exactly, with user_id first in the key.
        _columnsCourseMemberExpiry.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseMemberExpiry.put("course_id", TableInfo.Column("course_id", "INTEGER", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseMemberExpiry.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseMemberExpiry.put("deadline", TableInfo.Column("deadline", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCourseMemberExpiry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCourseMemberExpiry: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCourseMemberExpiry: TableInfo = TableInfo("course_member_expiry",
            _columnsCourseMemberExpiry, _foreignKeysCourseMemberExpiry, _indicesCourseMemberExpiry)
        val _existingCourseMemberExpiry: TableInfo = read(connection, "course_member_expiry")
        if (!_infoCourseMemberExpiry.equals(_existingCourseMemberExpiry)) {
          return ValidationResult(false, """
              |course_member_expiry(com.weldemex.zhixiang.core.bean.study.download.db.CourseMemberExpiry).
              | Expected:
              |${_infoCourseMemberExpiry}
              | Found:
              |${_existingCourseMemberExpiry}
              """.trimMargin())
        }
        val _columnsLiveCloudDownload: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id alone is the key, and the other six columns are NOT NULL integers with no defaults,
        // so inserts must supply every one of them.
        _columnsLiveCloudDownload.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveCloudDownload.put("course_id", TableInfo.Column("course_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveCloudDownload.put("live_id", TableInfo.Column("live_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveCloudDownload.put("total_num", TableInfo.Column("total_num", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveCloudDownload.put("down_num", TableInfo.Column("down_num", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveCloudDownload.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveCloudDownload.put("create_time", TableInfo.Column("create_time", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLiveCloudDownload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLiveCloudDownload: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLiveCloudDownload: TableInfo = TableInfo("live_cloud_download",
            _columnsLiveCloudDownload, _foreignKeysLiveCloudDownload, _indicesLiveCloudDownload)
        val _existingLiveCloudDownload: TableInfo = read(connection, "live_cloud_download")
        if (!_infoLiveCloudDownload.equals(_existingLiveCloudDownload)) {
          return ValidationResult(false, """
              |live_cloud_download(com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB).
              | Expected:
              |${_infoLiveCloudDownload}
              | Found:
              |${_existingLiveCloudDownload}
              """.trimMargin())
        }
        // Reached only when all eleven tables matched their expected descriptions. A null message
        // marks success.
        return ValidationResult(true, null)
      }
    }
    // A new delegate object is made on each call, and it carries no state besides the connection
    // passed into each hook.
    return _openDelegate
  }

  /**
   * Both maps are empty because no full-text shadow tables and no views are declared. The tables
   * listed below are the ones whose writes notify observers, so a table missing from the list
   * would never notify its observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "course", "classroom",
        "classroom_courses", "lesson_download", "media_download", "media_download_url",
        "download_info", "course_empty", "task_sign", "course_member_expiry", "live_cloud_download")
  }

  /**
   * Empties the same eleven tables. The true flag tells Room that foreign keys exist, such as the
   * reference from media_download_url to media_download.
   */
  public override fun clearAllTables() {
    super.performClear(true, "course", "classroom", "classroom_courses", "lesson_download",
        "media_download", "media_download_url", "download_info", "course_empty", "task_sign",
        "course_member_expiry", "live_cloud_download")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation says it needs, so Room can
   * check that every required converter was supplied when the database was built. All eleven DAOs
   * are listed.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CourseDao::class, CourseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClassRoomDao::class, ClassRoomDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClassRoomCoursesDao::class,
        ClassRoomCoursesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LessonDownloadDao::class, LessonDownloadDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LiveCloudDownloadDao::class,
        LiveCloudDownloadDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MediaDownloadDao::class, MediaDownloadDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MediaDownloadUrlDao::class,
        MediaDownloadUrlDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DownloadInfoDao::class, DownloadInfoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CourseEmptyDao::class, CourseEmptyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskSignDao::class, TaskSignDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CourseMemberExpiryDao::class,
        CourseMemberExpiryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * An empty set means no auto-migration specs are needed.
   */
  public override
      fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * Returns no auto-migrations, so any change between schema versions must come from migrations
   * supplied elsewhere.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * Each getter returns the single shared instance from its lazy field and builds it on first
   * access.
   */
  public override fun getCourseDao(): CourseDao = _courseDao.value

  public override fun getClassRoomDao(): ClassRoomDao = _classRoomDao.value

  public override fun getClassRoomCoursesDao(): ClassRoomCoursesDao = _classRoomCoursesDao.value

  public override fun getLessonDownloadDao(): LessonDownloadDao = _lessonDownloadDao.value

  public override fun getLiveCloudDownloadDao(): LiveCloudDownloadDao = _liveCloudDownloadDao.value

  public override fun getMediaDownloadDao(): MediaDownloadDao = _mediaDownloadDao.value

  public override fun getMediaDownloadUrlDao(): MediaDownloadUrlDao = _mediaDownloadUrlDao.value

  public override fun getDownloadInfoDao(): DownloadInfoDao = _downloadInfoDao.value

  public override fun getCourseEmptyDao(): CourseEmptyDao = _courseEmptyDao.value

  public override fun getTaskSignDao(): TaskSignDao = _taskSignDao.value

  /**
   * As with the other getters, repeated calls return the same CourseMemberExpiryDao instance.
   */
  public override fun getCourseMemberExpiryDao(): CourseMemberExpiryDao = _courseMemberExpiryDao.value
}
