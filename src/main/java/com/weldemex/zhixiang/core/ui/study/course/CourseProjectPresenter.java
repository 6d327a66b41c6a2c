/*
 * Loads a course and the user's membership of it in parallel, then drives the course view: the
 * cover, the catalogue tab, and either a learn or a join button, followed by a separate catalogue
 * request. Task requests from the view are checked for login and passed back to the view to open.
 * Fetches for lesson items, question markers and answers each hand their one result to the
 * matching view callback. Every subscriber is built with the shared mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程页（旧版）：加载课程、学员身份和任务目录；学习任务交给页面打开。
 * getCourseProject 与 getCourseMember 在 subscribe 首次返回前为 null。
 */
public class CourseProjectPresenter extends BaseRecyclePresenter<CourseProjectContract.View> implements CourseProjectContract.Presenter {

    /**
     * Each presenter creates its own service instances; none are shared with other screens through
     * this class.
     */
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final ITaskService mTaskService = new TaskServiceImpl();
    private final IUserService mUserService = new UserServiceImpl();
    private final int mCourseProjectId;
    /**
     * Written in the combining function before onNext runs; null until the first combined result.
     */
    private CourseProject mCourseProject;
    private Member mCourseMember;
    /**
     * Membership is inferred from whether the returned member carries a user.
     */
    private boolean mIsJoin;
    /**
     * Starts empty and is replaced wholesale when items load, so a caller reading it early sees an
     * empty list, never null.
     */
    private List<CourseItemBean> mTaskItems = new ArrayList<>();

    public CourseProjectPresenter(int courseProjectId) {
        mCourseProjectId = courseProjectId;
    }

    @Override
    public void subscribe() {
        // A failed member request counts as a visitor, so the course still shows.
        Observable.combineLatest(mCourseService.getCourse(mCourseProjectId, WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                mCourseService.getMyCourseMember(mCourseProjectId, WeldemexApp.app.token).subscribeOn(Schedulers.io())
                        .onErrorReturn(throwable -> new Member()),
                (courseProject, member) -> {
                    // The combining function runs on the io thread that emitted last, so these
                    // fields are set before the result moves to the main thread.
                    mCourseProject = courseProject;
                    mCourseMember = member;
                    mIsJoin = member.user != null;
                    return courseProject;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CourseProject>(mSubscriptions) {
            @Override
            public void onNext(CourseProject courseProject) {
                getView().showCover(courseProject.getCoverUrl());
                // Only the catalogue tab is shown, although the enum also lists an introduction
                // page.
                getView().showFragments(Collections.singletonList(CourseProjectEnum.tasks), courseProject, mIsJoin);
                if (mIsJoin) {
                    getView().initLearnLayout(getView().getContext().getString(R.string.course_project_start_learn));
                } else {
                    getView().initJoinCourseLayout(getView().getContext().getString(R.string.course_project_join));
                }
                // The catalogue is fetched only after the course succeeds, so a failed course
                // request leaves getTaskItems empty.
                loadTaskItems();
            }

            @Override
            public void onError(ErrorResult.Error e) {
                super.onError(e);
                getView().showToast(e.code, e.message);
                getView().showError();
            }
        });
    }

    private void loadTaskItems() {
        mTaskService.getCourseItems(mCourseProjectId, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<CourseItemBean>>(mSubscriptions) {
            @Override
            public void onNext(List<CourseItemBean> items) {
                // A null response is stored as an empty list, so learnTask(int) and the view's
                // scan never see null.
                mTaskItems = items == null ? new ArrayList<>() : items;
            }
        });
    }

    /**
     * Position in getTaskItems(); rows without a task are ignored.
     */
    @Override
    public void learnTask(int position) {
        // Out-of-range positions and rows without a task are ignored; for example, position 3 in a
        // 3-item list returns without action.
        if (position < 0 || position >= mTaskItems.size() || mTaskItems.get(position).task == null) {
            return;
        }
        learnTask(mTaskItems.get(position).task);
    }

    @Override
    public void learnTask(CourseTaskBean task) {
        // A logged-out user is sent to login, and the task is not kept for after login.
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // The id is set before the view's learnTask; the project and member passed next may still
        // be null if subscribe has not returned.
        getView().setCurrentTaskId(task.id);
        getView().learnTask(task, mCourseProject, mCourseMember);
    }

    @Override
    public boolean isJoin() {
        return mIsJoin;
    }

    @Override
    public CourseProject getCourseProject() {
        return mCourseProject;
    }

    @Override
    public List<CourseItemBean> getTaskItems() {
        return mTaskItems;
    }

    @Override
    public void syncLoginUserInfo() {
        mUserService.getLoginUser(WeldemexApp.app.token).subscribe(new BaseSubscriber<User>(mSubscriptions) {
            @Override
            public void onNext(User user) {
                mUserService.saveUserInfo(user);
            }
        });
    }

    @Override
    public void playVideo(CourseTaskBean task) {
        // Fetches the task's lesson item by id, then lets the view open the video with it.
        mTaskService.getTask(task.id, WeldemexApp.app.token).subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
            @Override
            public void onNext(LessonItemBean lessonItem) {
                getView().playVideo(task, lessonItem);
            }
        });
    }

    @Override
    public void playAudio(CourseTaskBean task) {
        // Fetches the same lesson item as playVideo and hands it to the view's audio path instead.
        mTaskService.getTask(task.id, WeldemexApp.app.token).subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
            @Override
            public void onNext(LessonItemBean lessonItem) {
                getView().playAudio(task, lessonItem);
            }
        });
    }

    @Override
    public void initPlayQuestion(CourseTaskBean task) {
        // The reply is passed on together with the task it was requested for, so the view can drop
        // it if another task has started since.
        mCourseService.getQuestionMarker(task.id, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<QuestionMarker>>(mSubscriptions) {
            @Override
            public void onNext(List<QuestionMarker> questionMarkers) {
                getView().setQuestionMarkers(task, questionMarkers);
            }
        });
    }

    @Override
    public Member getCourseMember() {
        return mCourseMember;
    }

    @Override
    public void confirmQuestionAnswer(CourseTaskBean task, MarkerItemResponse response) {
        // The saved answer's report goes to the view, which shows it in the open question dialog.
        mCourseService.saveQuestionMarkerResponse(task.id, response, WeldemexApp.app.token).subscribe(new BaseSubscriber<ItemReport>(mSubscriptions) {
            @Override
            public void onNext(ItemReport itemReport) {
                getView().showQuestionMarkerReport(itemReport);
            }
        });
    }
}
