/*
 * Declares Room queries over lesson_download, the per-user record of which lessons are downloaded
 * and which media row each one uses. Reads join to media_download, media_download_url or
 * classroom_courses through mediaId or courseId. The INNER JOIN forms drop lessons that have no
 * matching row, while the LEFT JOIN forms keep them. Writes go either by entity key or by bulk
 * filters on user, course or lesson.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.LessonDownloadDB;
import com.weldemex.zhixiang.core.bean.study.download.db.MediaDownloadUrlDB;

import java.util.List;

@Dao
public interface LessonDownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(LessonDownloadDB lessonDownloadDB);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<LessonDownloadDB> list);

    /**
     * Removes by the entity's key; an entity with no stored row is skipped.
     */
    @Delete
    void delete(LessonDownloadDB lessonDownloadDB);

    @Delete
    void delete(List<LessonDownloadDB> lessonDownloadDBList);

    @Update
    int update(LessonDownloadDB lessonDownloadDB);

    /**
     * createTime ascending, so the earliest created row comes first.
     */
    @Query("SELECT * FROM lesson_download WHERE userId=:userId  ORDER BY createTime ASC")
    List<LessonDownloadDB> getByUserId(int userId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND lessonId=:lessonId")
    LessonDownloadDB getByUserIdAndLessonId(int userId, int lessonId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND mediaId=:mediaId")
    List<LessonDownloadDB> getByUserIdAndMediaId(int userId, int mediaId);

    @Query("SELECT * FROM lesson_download WHERE userId=:userId AND courseId=:courseId")
    List<LessonDownloadDB> getByUserIdAndCourseId(int userId, int courseId);

    @Query("SELECT * FROM lesson_download WHERE mediaId=:mediaId")
    List<LessonDownloadDB> getByMediaId(int mediaId);

    /**
     * INNER JOIN: returns null when the lesson exists but its mediaId has no media_download row.
     */
    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId AND lessonId=:lessonId")
    DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId(int userId, int lessonId);

    /**
     * Same as the query above but with a LEFT JOIN, so a lesson without a media row still comes
     * back, with its media columns null.
     */
    @Query("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId AND lessonId=:lessonId")
    DownloadTaskDbModel getDownloadTaskModelByUserIdAndLessonId2(int userId, int lessonId);

    @Query("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId")
    List<DownloadTaskDbModel> getDownloadTaskModelByLessonDownload(int userId);

    /**
     * Room expands the array into one placeholder per element; an empty array matches no rows.
     */
    @Query("SELECT * FROM lesson_download LEFT JOIN media_download ON media_download.mediaId = lesson_download.mediaId WHERE userId=:userId AND lessonId IN (:lessonIds)")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIds(int userId, int[] lessonIds);

    /**
     * The status filter sits in the INNER JOIN condition, which for an inner join works the same
     * as putting it in WHERE.
     */
    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (:status) WHERE userId=:userId")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndStatus(int userId, int[] status);

    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status IN (:status) WHERE userId=:userId AND lessonId IN (:lessonIds)")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId, int[] lessonIds, int[] status);

    /**
     * Overload of the query above that matches one status instead of a set.
     */
    @Query("SELECT * FROM lesson_download INNER JOIN media_download ON media_download.mediaId = lesson_download.mediaId AND media_download.status = :status WHERE userId=:userId AND lessonId IN (:lessonIds)")
    List<DownloadTaskDbModel> getM3U8DbModelByUserIdAndLessonIdsAndStatus(int userId, int[] lessonIds, int status);

    /**
     * Returns media_download_url rows, one for each url row of the lesson's media that has the
     * given status.
     */
    @Query("SELECT * FROM lesson_download lesson INNER JOIN media_download_url media ON media.mediaId = lesson.mediaId AND media.status=:status WHERE userId=:userId AND lessonId=:lessonId")
    List<MediaDownloadUrlDB> getM3U8DbModelByUserIdAndLessonId(int userId, int lessonId, int status);

    /**
     * Lessons of the user whose course is linked to the given classroom in classroom_courses.
     */
    @Query("SELECT * FROM lesson_download lesson INNER JOIN classroom_courses cc ON cc.courseId = lesson.courseId AND cc.classroomId =:classroomId WHERE userId=:userId")
    List<LessonDownloadDB> getByUserIdForClassroomId(int userId, int classroomId);

    /**
     * Each bulk delete here returns the number of rows removed, 0 when none matched; deleteAll
     * clears the table for every user.
     */
    @Query("DELETE FROM lesson_download WHERE userId=:userId AND lessonId=:lessonId")
    int deleteByUserIdAndLessonId(int userId, int lessonId);

    @Query("DELETE FROM lesson_download WHERE userId=:userId AND courseId=:courseId")
    int deleteByUserIdAndCourseId(int userId, int courseId);

    @Query("DELETE FROM lesson_download WHERE userId=:userId")
    int deleteByUserId(int userId);

    @Query("DELETE FROM lesson_download")
    int deleteAll();

    /**
     * Points one lesson at another media row without touching its other columns; returns 0 when
     * the user has no such lesson.
     */
    @Query("UPDATE lesson_download SET mediaId=:mediaId WHERE userId=:userId AND lessonId=:lessonId")
    int updateMediaId(int userId, int lessonId, int mediaId);
}
