/*
 * Loads the VIP centre in a fixed order: the user's membership when a user id is given, then the
 * level list, from which the level to show is picked by id with the first level as fallback. The
 * chosen level id starts as the constructor's and is replaced by the membership's level when it
 * has one. Course and classroom previews for a level, and the course-set lookup for a course, are
 * separate calls the view makes later.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

import rx.Observable;

/**
 * VIP centre for old systems: the user's membership, the levels, and per level the first free
 * courses and classrooms with their totals.
 */
public class VIPMainPresenter extends BaseRecyclePresenter<VIPCardContract.View> implements VIPCardContract.Presenter {

    /**
     * Preview size per kind; the totals the view shows come from paging, not from this count.
     */
    private static final int RIGHTS_LIMIT = 5;

    private final IPluginService mPluginService = new PluginServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private final int mUserId;
    /**
     * Not final, because subscribe may overwrite it with the user's own level before loadLevels
     * reads it.
     */
    private int mVipLevelId;

    public VIPMainPresenter(VIPCardContract.View view, int userId) {
        this(view, 0, userId);
    }

    public VIPMainPresenter(VIPCardContract.View view, int vipLevelId, int userId) {
        super(view);
        mVipLevelId = vipLevelId;
        mUserId = userId;
    }

    @Override
    public void subscribe() {
        getView().showLoading();
        // User id 0 skips the membership request, so the constructor's level id is used as is.
        if (mUserId == 0) {
            loadLevels();
            return;
        }
        mPluginService.getVIPByUserId(mUserId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<SimpleVip>(mSubscriptions) {
                    @Override
                    public void onNext(SimpleVip simpleVip) {
                        // A null membership or level 0 leaves the level id unchanged; setUserVip
                        // still gets the value, null included.
                        if (simpleVip != null && simpleVip.getLevelId() != 0) {
                            mVipLevelId = simpleVip.getLevelId();
                        }
                        getView().setUserVip(simpleVip);
                        loadLevels();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The level list is not loaded on this path.
                        getView().showError();
                    }
                });
    }

    private void loadLevels() {
        mPluginService.getVIPLevels(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<List<VipLevel>>(mSubscriptions) {
                    @Override
                    public void onNext(List<VipLevel> vipLevels) {
                        getView().showComplete();
                        // Level ids [3, 5, 7] with mVipLevelId 5 give level 5; with 0 or 9 they
                        // give level 3, and an empty list gives null.
                        getView().showVipInfo(vipLevels, VIPMarketPresenter.findLevel(vipLevels, mVipLevelId));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().showError();
                    }
                });
    }

    public void getCoursesAndClassroomsByVIPId(int vipLevelId) {
        // zip emits one Rights once both first pages have arrived; an error from either request
        // ends the zip without onNext.
        Observable.zip(
                mCourseService.getCourseByLevelId(vipLevelId, 0, RIGHTS_LIMIT, 0, "-price", WeldemexApp.app.token),
                mClassroomService.getClassroomByLevelId(vipLevelId, 0, RIGHTS_LIMIT, "-price"),
                Rights::new)
                .subscribe(new BaseSubscriber<Rights>(mSubscriptions, true) {
                    @Override
                    public void onNext(Rights rights) {
                        getView().showCoursesAndClassrooms(rights.courses.data, rights.classrooms.data);
                        getView().updateCourseAndClassroomNums(rights.courses.paging.getTotal(),
                                rights.classrooms.paging.getTotal());
                    }
                });
    }

    public void onRedirectCourseSetActivityByCourseId(int courseId) {
        mCourseService.getCourse(courseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions, true) {
                    @Override
                    public void onNext(CourseProject courseProject) {
                        // The course is fetched only to learn its course set id, which
                        // launchCourseSetActivity needs along with the course id.
                        getView().launchCourseSetActivity(courseProject.courseSet.id, courseProject.id);
                    }
                });
    }

    /**
     * Holds the zipped pair of first pages, each with its data and its paging total.
     */
    private static class Rights {
        final DataPageResult<CourseProject> courses;
        final DataPageResult<ClassroomBean> classrooms;

        Rights(DataPageResult<CourseProject> courses, DataPageResult<ClassroomBean> classrooms) {
            this.courses = courses;
            this.classrooms = classrooms;
        }
    }
}
