/*
 * Course-set requests over the network. Every method gets a CourseSetAPI from the HttpUtils
 * singleton at call time, forwards its arguments unchanged, and passes the resulting Observable
 * through RxUtils.switch2Main before returning it. Only searchCourseSet goes without a token. The
 * other four hand their token to addTokenHeader and then call createApi on what that returns. The
 * class holds no fields, so nothing is shared between calls.
 */
package com.weldemex.zhixiang.core.module.study.courseSet.service;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.module.study.courseSet.dao.api.CourseSetAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class CourseSetServiceImpl implements ICourseSetService {

    @Override
    public Observable<DataPageResult<CourseSet>> searchCourseSet(String keywords, int offset, int limit) {
        return HttpUtils.getInstance().createApi(CourseSetAPI.class)
                .searchCourseSet(keywords, offset, limit)
                .compose(RxUtils.<DataPageResult<CourseSet>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<Study>> getFavoriteCourseSets(int offset, int limit, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(CourseSetAPI.class)
                .getFavoriteCourseSets(offset, limit)
                .compose(RxUtils.<DataPageResult<Study>>switch2Main());
    }

    @Override
    public Observable<List<Study>> getMyLiveCourseSets(int offset, int limit, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(CourseSetAPI.class)
                .getMyLiveCourseSets(offset, limit)
                .compose(RxUtils.<List<Study>>switch2Main());
    }

    @Override
    public Observable<CourseSet> getCourseSet(int courseSetId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(CourseSetAPI.class)
                .getCourseSet(courseSetId)
                .compose(RxUtils.<CourseSet>switch2Main());
    }

    @Override
    public Observable<List<CourseProject>> getCourseSetCourses(int courseSetId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(CourseSetAPI.class)
                .getCourseSetCourses(courseSetId)
                .compose(RxUtils.<List<CourseProject>>switch2Main());
    }
}
