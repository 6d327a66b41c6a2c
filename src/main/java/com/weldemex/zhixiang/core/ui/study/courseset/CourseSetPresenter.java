/*
 * Resolves the course set id, from the course when none was given, then loads the set, its plans
 * and the VIP levels together and keeps them as the page's state. Once loaded it picks the current
 * plan by course id, has the view build the two tabs, and checks membership, which either sends a
 * member on or loads a trial task for a visitor. buy and switchCourseById both end in joinCourse,
 * which either joins a free or VIP plan on the server or opens the order page. mCurrentCourse
 * stays null until loading succeeds, and buy and displayMemberState do nothing before then.
 */
package com.weldemex.zhixiang.core.ui.study.courseset;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.zhixiang.core.module.study.courseSet.service.ICourseSetService;
import com.weldemex.zhixiang.core.module.study.favorite.service.FavoriteServiceImpl;
import com.weldemex.zhixiang.core.module.study.favorite.service.IFavoriteService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectEnum;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 课程页（未加入）：加载课程、它的教学计划和会员等级，学员身份、试看任务与收藏；试看、收藏、咨询和加入。
 * 以学习状态（learn）打开时，已加入当前计划的学员直接进入课程学习页。
 */
public class CourseSetPresenter extends BaseRecyclePresenter<CourseSetContract.View> implements CourseSetContract.Presenter {

    /**
     * Every request below passes mSubscriptions to its BaseSubscriber.
     */
    private final ICourseSetService mCourseSetService = new CourseSetServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final ITaskService mTaskService = new TaskServiceImpl();
    private final IFavoriteService mFavoriteService = new FavoriteServiceImpl();
    private final IPluginService mPluginService = new PluginServiceImpl();
    /**
     * Replaced with the loaded set's id, so favorite calls use the real id even when the page was
     * opened with 0.
     */
    private int mCourseSetId;
    /**
     * showCourse keeps this equal to mCurrentCourse.id; the member, trial and redirect calls all
     * read it.
     */
    private int mCourseId;
    /**
     * Compared with CourseSetActivity.LEARN; can be changed later through setCourseSetState.
     */
    private String mCourseSetState;
    private CourseSet mCourseSet;
    /**
     * Starts empty, not null, so size checks made before loading see no plans.
     */
    private List<CourseProject> mCourseProjects = new ArrayList<>();
    private List<VipLevel> mVipLevels = new ArrayList<>();
    /**
     * The plan the page shows; null until the first load succeeds.
     */
    private CourseProject mCurrentCourse;

    /**
     * A course set id of 0 (CourseSetActivity.launchCourse) is looked up from the course.
     */
    public CourseSetPresenter(int courseSetId, int courseId, String courseSetState, CourseSetContract.View view) {
        super(view);
        mCourseSetId = courseSetId;
        mCourseId = courseId;
        mCourseSetState = courseSetState;
    }

    @Override
    public void subscribe() {
        // The load view is hidden only on success; on failure the page closes instead.
        getView().showLoadView(true);
        String token = ApiTokenUtils.getToken();
        // Example: opened with courseSetId 0 and courseId 12, course 12 is fetched first and its
        // courseSet.id feeds the zip; a non-zero id skips that request.
        Observable<Integer> courseSetId = mCourseSetId != 0 ? Observable.just(mCourseSetId)
                : mCourseService.getCourse(mCourseId, token).map(course -> course.courseSet.id);
        // A school without the VIP plugin has no levels; the plans are still shown.
        courseSetId.flatMap(id -> Observable.zip(
                mCourseSetService.getCourseSet(id, token),
                mCourseSetService.getCourseSetCourses(id, token),
                mPluginService.getVIPLevels(token).onErrorReturn(throwable -> new ArrayList<>()),
                (courseSet, courses, vipLevels) -> {
                    // Runs only after all three requests emit, so the fields are set together; an
                    // error in the set or plans request skips this and goes to onError.
                    mCourseSet = courseSet;
                    // Takes the server's id, which matters when the page started with 0.
                    mCourseSetId = courseSet.id;
                    // A null plan list becomes empty, which onNext treats as a plan that does not
                    // exist.
                    mCourseProjects = courses == null ? new ArrayList<>() : courses;
                    // The order page and the closed check read the plan's course set.
                    for (CourseProject course : mCourseProjects) {
                        if (course.courseSet == null) {
                            course.courseSet = courseSet;
                        }
                    }
                    mVipLevels = vipLevels == null ? new ArrayList<>() : vipLevels;
                    return courseSet;
                })).subscribe(new BaseSubscriber<CourseSet>(mSubscriptions) {
            @Override
            public void onNext(CourseSet courseSet) {
                // With no plans there is no current plan to pick, so the page closes before
                // showCourse would index an empty list.
                if (mCourseProjects.isEmpty()) {
                    getView().showToast(R.string.plan_does_not_exist);
                    getView().close();
                    return;
                }
                getView().setCourseSet(courseSet);
                getView().setDialogData(mCourseProjects);
                getView().showFavorite(courseSet.isFavorite);
                // An unknown or zero course id falls back to the first plan; this also rewrites
                // mCourseId.
                showCourse(positionOf(mCourseId));
                // Must follow showCourse, which sets the mCurrentCourse this checks.
                displayMemberState();
                getView().showLoadView(false);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                // Without the set there is nothing to show, so the page closes after the base
                // handling.
                getView().close();
            }

            @Override
            public void onFinish() {
                getView().dismissLoadingDialog();
            }
        });
    }

    /**
     * The plan with the id, or the first plan when the id is not one of them (0 included).
     */
    private int positionOf(int courseId) {
        for (int i = 0; i < mCourseProjects.size(); i++) {
            if (mCourseProjects.get(i).id == courseId) {
                return i;
            }
        }
        // Example: plan ids 5, 8, 9 give 1 for id 8 and 0 for id 7.
        return 0;
    }

    private void showCourse(int position) {
        // The position must be valid; both callers go through positionOf on a list already checked
        // to be non-empty.
        mCurrentCourse = mCourseProjects.get(position);
        // Keeps mCourseId in step with the shown plan, so later requests use it.
        mCourseId = mCurrentCourse.id;
        // The catalogue is tab 1: the page freezes it for members, whose tap opens the course page.
        CourseProjectEnum introduce = CourseProjectEnum.introduce;
        CourseProjectEnum tasks = CourseProjectEnum.tasks;
        // Rebuilds both tabs on each call, with the new position.
        getView().showFragments(new String[]{introduce.getTitle(), tasks.getTitle()},
                new String[]{introduce.getFragmentName(), tasks.getFragmentName()},
                mCourseSet, mCourseProjects, position);
    }

    @Override
    public void displayMemberState() {
        // Called before loading finishes, there is no plan to check.
        if (mCurrentCourse == null) {
            return;
        }
        // A guest is treated as a visitor without any request, and the progress dialog is closed
        // here because no onFinish will run.
        if (!UserHelper.isLogin()) {
            showMemberState(false);
            getView().showProcessDialog(false);
            return;
        }
        // A failed member request counts as a visitor, so the course still shows.
        mCourseService.getMyCourseMember(mCourseId, ApiTokenUtils.getToken())
                .onErrorReturn(throwable -> new Member())
                .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                    @Override
                    public void onNext(Member member) {
                        // The empty Member from the error fallback has no user, so it counts as
                        // not joined.
                        showMemberState(member != null && member.user != null);
                    }

                    @Override
                    public void onFinish() {
                        getView().showProcessDialog(false);
                    }
                });
    }

    private void showMemberState(boolean isMember) {
        getView().setLearnButtonText(isMember);
        if (isMember) {
            // Members get no trial bar.
            getView().setTrialLayoutVisible(false);
            // Only a page opened for learning sends a member to the plan's learning page and
            // closes; otherwise it stays, showing the member label.
            if (StringUtils.equals(CourseSetActivity.LEARN, mCourseSetState)) {
                getView().launchCourseProjectActivity(mCourseId);
                getView().close();
            }
            return;
        }
        // Visitors, guests included, get the plan's first trial task.
        loadTrialTask();
    }

    /**
     * The first task a visitor may try; the trial bar is hidden when the plan has none.
     */
    private void loadTrialTask() {
        // Requested without the token, unlike the other calls here.
        mTaskService.getTrialFirstTask(mCourseId).subscribe(new BaseSubscriber<CourseTaskBean>(mSubscriptions, false) {
            @Override
            public void onNext(CourseTaskBean task) {
                // A task id of 0 is treated as no trial task.
                if (task != null && task.id != 0) {
                    getView().initTrialTask(task);
                } else {
                    getView().setTrialLayoutVisible(false);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // An error only hides the bar; the base error handling is not called.
                getView().setTrialLayoutVisible(false);
            }
        });
    }

    @Override
    public void onPlayAudioTrial(CourseTaskBean task) {
        // Fetches the full task before playing; the view gets both the list task and the fetched
        // item.
        mTaskService.getTask(task.id, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
            @Override
            public void onNext(LessonItemBean lessonItem) {
                getView().playTrialAudio(task, lessonItem);
            }
        });
    }

    @Override
    public void onPlayVideoTrial(CourseTaskBean task) {
        // Same as the audio path, but the item goes to the video player.
        mTaskService.getTask(task.id, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
            @Override
            public void onNext(LessonItemBean lessonItem) {
                getView().playTrialVideo(task, lessonItem);
            }
        });
    }

    @Override
    public void collectCourseSet() {
        // Guests are sent to login instead of making the request.
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // Uses mCourseSetId, which the load has already replaced with the server id.
        mFavoriteService.createFavorite("course_set", mCourseSetId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Any non-null body counts as success.
                        if (jsonObject != null) {
                            getView().showFavoriteCourseSet(true);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().showToast(R.string.operate_fail);
                    }
                });
    }

    @Override
    public void cancelCollectCourseSet() {
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        mFavoriteService.deleteFavorite("course_set", mCourseSetId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onNext(Boolean result) {
                        // Only an explicit true updates the view; false or null leaves the shown
                        // favorite state as it was.
                        if (result != null && result) {
                            getView().showFavoriteCourseSet(false);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().showToast(R.string.operate_fail);
                    }
                });
    }

    /**
     * Chats with the first teacher of the current plan.
     */
    @Override
    public void consult() {
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // No current plan, no spec or an empty teacher list all end in the no-teacher toast.
        Teacher[] teachers = mCurrentCourse == null || mCurrentCourse.spec == null ? null : mCurrentCourse.spec.getTeachers();
        if (teachers != null && teachers.length > 0) {
            getView().launchChatActivity(teachers[0]);
        } else {
            getView().showToast(R.string.lesson_no_teacher);
        }
    }

    @Override
    public void buy() {
        // Before the first load there is no plan to buy.
        if (mCurrentCourse == null) {
            return;
        }
        if (!UserHelper.isLogin()) {
            getView().launchLoginActivity();
            return;
        }
        // With several plans the choice happens in the dialog, which comes back through
        // switchCourseById; a single plan is joined directly.
        if (mCourseProjects.size() > 1) {
            getView().showPlanDialog(mCourseProjects, mVipLevels, mCourseSet);
            return;
        }
        joinCourse(mCurrentCourse);
    }

    @Override
    public void switchCourseById(int courseId) {
        // Nothing to switch to before the plans load.
        if (mCourseProjects.isEmpty()) {
            return;
        }
        // An unknown id falls back to the first plan.
        showCourse(positionOf(courseId));
        // A guest sees the switch, but joining needs a login.
        if (UserHelper.isLogin()) {
            joinCourse(mCurrentCourse);
        }
    }

    /**
     * A plan whose access is refused shows the server's message. A free plan, or a VIP plan for a
     * VIP user, is joined directly; the server decides, and a join that gives no membership opens
     * the order page, as does a plan with a price.
     */
    private void joinCourse(CourseProject course) {
        // A null access goes through; only a present code other than "success" stops here.
        if (course.access != null && !StringUtils.equals("success", course.access.code)) {
            getView().showToast(course.access.msg);
            return;
        }
        // A null price2 counts as not free, so that plan goes to the order page unless the VIP
        // rule applies.
        boolean isFree = course.price2 != null && course.price2.amount == 0;
        User user = ApiTokenUtils.getUserInfo();
        // Any VIP membership of the user passes this check; the level is not compared here, and
        // the server decides.
        boolean isVipJoin = course.vipLevelId > 0 && user != null && user.vip != null;
        // Example: amount 0 joins as free; amount 99 with vipLevelId 2 and a VIP user joins as
        // VIP; amount 99 without VIP opens the order page.
        if (!isFree && !isVipJoin) {
            getView().launchConfirmOrderActivity(course);
            return;
        }
        // The progress dialog is closed again in onFinish.
        getView().showProcessDialog(true);
        mCourseService.joinFreeOrVipCourse(course.id, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                    @Override
                    public void onNext(Member member) {
                        // No membership in the reply means the join did not take, so the order
                        // page opens instead.
                        if (member == null || member.user == null) {
                            getView().launchConfirmOrderActivity(course);
                            return;
                        }
                        getView().showToast(R.string.join_success);
                        getView().setLearnButtonText(true);
                        // Opens the learning page for the joined plan; this page is not closed.
                        getView().launchCourseProjectActivity(course.id);
                    }

                    @Override
                    public void onFinish() {
                        getView().showProcessDialog(false);
                    }
                });
    }

    @Override
    public void setCourseSetState(String courseSetState) {
        // Later member checks use the new state to decide on the redirect.
        mCourseSetState = courseSetState;
    }
}
