/*
 * Contract for the course-set calls that CourseSetServiceImpl implements: a keyword search,
 * favourite and live course-set lists, one course set by id and the courses under it, each
 * delivered as an Observable.
 */
package com.weldemex.zhixiang.core.module.study.courseSet.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;

import java.util.List;

import rx.Observable;

public interface ICourseSetService {

    Observable<DataPageResult<CourseSet>> searchCourseSet(String keywords, int offset, int limit);

    Observable<DataPageResult<Study>> getFavoriteCourseSets(int offset, int limit, String token);

    Observable<List<Study>> getMyLiveCourseSets(int offset, int limit, String token);

    Observable<CourseSet> getCourseSet(int courseSetId, String token);

    Observable<List<CourseProject>> getCourseSetCourses(int courseSetId, String token);
}
