/*
 * Drives the course study screen in two stages. subscribe first loads the goods, course project
 * and the user's course membership in parallel and merges them into fields; it also caches the
 * course locally when the user has joined, then tells the view what to render. Most later calls
 * (learnTask, exit, getDialogErrorMsg, getVipLevel, isTaskDisplay) read those fields and assume
 * that merge has already run. Learning a task passes through a closed-course check, an optional
 * server learn-permission check, and an optional question-marker fetch before View.learnTask is
 * called. Every request is registered in mSubscriptions through its subscriber so the base
 * presenter can manage it.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.common.db.TaskSignDB;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseDB;
import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.common.service.IStudyCommonService;
import com.weldemex.zhixiang.core.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.course.helper.AccessCodeHelper;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.ErrorHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseStudyPresenter extends BaseRecyclePresenter<CourseStudyContract.View> implements CourseStudyContract.Presenter {

    private final ITaskService mTaskService = new TaskServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final IGoodsService mGoodsService = new GoodsServiceImpl();
    private final IPluginService mPluginService = new PluginServiceImpl();
    private final IUserService mUserService = new UserServiceImpl();
    private final IStudyCommonService mStudyCommonService = new StudyCommonServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private final ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();
    /**
     * mCourseProject, mCourseMember, mGoods and mIsJoin stay at their defaults until the combine
     * step in subscribe stores them.
     */
    private int mCourseProjectId;
    private int mClassroomId;
    private int mGoodsId;
    /**
     * Is 0 when no user info is stored at construction time. It is the key used to read the task
     * sign record.
     */
    private int mUserId;
    private CourseProject mCourseProject;
    private boolean mIsJoin = false;
    private Member mCourseMember;
    private Goods mGoods;
    private CourseTaskBean mCourseTask;
    /**
     * Comes from the caller, not from the server. It only counts when mClassroomId > 0.
     */
    private boolean isClassroomClosed;

    public CourseStudyPresenter(int courseProjectId, int classroomId, int goodsId, boolean closed) {
        mCourseProjectId = courseProjectId;
        mClassroomId = classroomId;
        mGoodsId = goodsId;
        User userInfo = mUserService.getUserInfo();
        mUserId = userInfo != null ? userInfo.id : 0;
        this.isClassroomClosed = closed;
    }

    @Override
    public void subscribe() {
        // combineLatest emits only after every source has emitted at least once. Without a goods
        // id, this empty Goods lets the course and member results still combine.
        Observable observable = Observable.just(new Goods());
        // A failed member request becomes an empty Member instead of failing the whole combine, so
        // a user who cannot load membership still sees the course. Failures of the goods or course
        // requests reach onError.
        Observable.combineLatest(mGoodsId > 0 ? mGoodsService.getGoods(mGoodsId, ApiTokenUtils.getToken()) : observable, mCourseService.getCourse(mCourseProjectId, WeldemexApp.app.token).subscribeOn(Schedulers.io()), mCourseService.getMyCourseMember(mCourseProjectId, WeldemexApp.app.token).subscribeOn(Schedulers.io()).onErrorReturn(throwable -> {
            return new Member();
        }), (mGoods, mCourseProject, mCourseMember) -> {
            CourseStudyPresenter.this.mCourseProject = mCourseProject;
            CourseStudyPresenter.this.mCourseMember = mCourseMember;
            // Copies the member's AI-teacher and study-plan flags onto the project, so code that
            // only holds the project can read them.
            mCourseProject.setDomainId(mCourseMember.aiTeacherDomain);
            mCourseProject.setAITeacherEnabled(mCourseMember.aiTeacherEnabled);
            mCourseProject.setStudyPlanGenerated(mCourseMember.studyPlanGenerated);
            CourseStudyPresenter.this.mGoods = mGoods;
            // Membership is decided by the presence of a user on the member. Local course data is
            // saved only for joined users.
            mIsJoin = mCourseMember.user != null;
            if (mIsJoin) {
                saveCourseData();
            }
            return mCourseProject;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CourseProject>(mSubscriptions) {
            @Override
            public void onNext(CourseProject courseProject) {
                // The AI entry is shown only when the member has the AI teacher enabled. Its last
                // argument is the member's studyPlanGenerated flag.
                if (mCourseMember.aiTeacherEnabled) {
                    getView().showAI(mCourseMember.aiTeacherDomain, courseProject.courseSetTitle, mCourseMember.studyPlanGenerated);
                }
                getView().showCover(courseProject.courseSet.cover.large);
                Contract contract = courseProject.getContract();
                if (contract != null) {
                    // The sign dialog appears only when the member has not signed and the contract
                    // asks for an optional or required signature.
                    if (mCourseMember.isContractNotSigned() && (contract.isOptionalSign() || contract.isRequiredSign())) {
                        getView().showSignContract(contract);
                    }
                }
                getView().initAccessCode(courseProject);
            }

            @Override
            public void onError(ErrorResult.Error e) {
                // On a load failure the view shows the error message and then its error state. No
                // fields are set in this case.
                super.onError(e);
                getView().showToast(e.message);
                getView().showError();
            }
        });

        // Records the course view. The response is ignored. onStart only warns with a toast when
        // the network is unavailable; the request is still subscribed.
        mCourseService.doCourseView(mCourseProjectId, WeldemexApp.app.token).subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
            @Override
            public void onStart() {
                super.onStart();
                if (!AppUtil.isNetAvailable(WeldemexApp.app)) {
                    ToastUtils.showShort(ErrorHelper.getMessage(8));
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
            }
        });
    }

    /**
     * Maps the member's access code to a string resource, using the classroom table when the
     * course belongs to a classroom. mCourseProject and mCourseMember must already be loaded.
     */
    public int getDialogErrorMsg() {
        if (mCourseProject.classroom != null) {
            return AccessCodeHelper.getClassroomResId(mCourseMember.access.code);
        }
        return AccessCodeHelper.getCourseResId(mCourseMember.access.code);
    }

    public Observable<VipLevel> getVipLevel() {
        return mPluginService.getVipLevel(mCourseProject.vipLevelId);
    }

    @Override
    public void initTrialFirstTask(int courseId) {
        mTaskService.getTrialFirstTask(courseId).subscribe(new BaseSubscriber<CourseTaskBean>(mSubscriptions) {
            @Override
            public void onNext(CourseTaskBean taskBean) {
                // A null task or id 0 means the course has no trial task, so the play area is
                // hidden instead of prepared.
                if (taskBean == null || taskBean.id == 0) {
                    getView().setPlayLayoutVisible(false);
                } else {
                    getView().initTrailTask(taskBean);
                }
            }
        });
    }

    /**
     * On success the course-set page is relaunched only when no GoodsActivity is already in the
     * back stack. Two code-47 events are posted with first arguments 0 and 1, then the screen
     * closes. A false result only shows the failure toast.
     */
    public void exitCourse(String reason) {
        mCourseService.leaveCourse(mCourseProjectId, reason, WeldemexApp.app.token).subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    getView().showToast(R.string.exit_course_success);
                    if (!ActivityUtils.isActivityExistsInStack(GoodsActivity.class)) {
                        getView().launchCourseSet(mCourseMember.courseSetId, mCourseMember.courseId);
                    }
                    EventBus.getDefault().post(new MessageEvent<>(0, 47));
                    EventBus.getDefault().post(new MessageEvent<>(1, 47));
                    getView().close();
                } else {
                    getView().showToast(R.string.exit_course_failure);
                }
            }
        });
    }

    /**
     * Follows the same flow as exitCourse, but relaunches the classroom goods page using the
     * project's classroom ids and posts a single code-47 event. mCourseProject.classroom must be
     * non-null here.
     */
    public void exitClassroom(int classroomId) {
        mClassroomService.leaveClassroom(classroomId, "", WeldemexApp.app.token).subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    ToastUtils.showShort(R.string.leave_classroom_success);
                    if (!ActivityUtils.isActivityExistsInStack(GoodsActivity.class)) {
                        getView().launchClassroom(mCourseProject.classroom.getGoodsId(),
                                mCourseProject.classroom.getSpecsId());
                    }
                    EventBus.getDefault().post(new MessageEvent<>(0, 47));
                    getView().close();
                } else {
                    getView().showToast(R.string.exit_course_failure);
                }
            }
        });
    }

    @Override
    public CourseProject getCourseProject() {
        return mCourseProject;
    }

    @Override
    public Member getCourseMember() {
        return mCourseMember;
    }

    @Override
    public void learnTask(CourseTaskBean courseTask) {
        // A closed course or classroom blocks every task except a homework or test paper the user
        // has already finished. For example, a closed course with an unfinished video task shows
        // the close toast and stops.
        if (isClosed() && !courseTask.isHomeworkAndTestpaperFinished()) {
            getView().showCloseToast();
            return;
        }
        if (CompatibleUtils.isSupportVersion(18)) {
            // The stored sign for the current user is read synchronously on the calling thread. An
            // empty sign is sent when no record exists.
            TaskSignDB taskSignDB = RoomDatabase.getInstance().getTaskSignDao().getById(mUserId);
            mStudyCommonService.checkLearn(WeldemexApp.app.token, mCourseProjectId, courseTask.id, taskSignDB != null ? taskSignDB.sign : "").subscribe(new SimpleSubscriber<TaskLearnControl>(mSubscriptions, true) {
                @Override
                public void onStart() {
                    super.onStart();
                    getView().showLoadingDialog("检查任务学习状态");
                }

                @Override
                public void onSuccess(TaskLearnControl taskLearnControl) {
                    // A null control is treated as allowed. A refusal is posted as a sticky
                    // code-52 event for a later subscriber, and the task is not opened.
                    if (taskLearnControl != null && !taskLearnControl.isAllowLearn()) {
                        EventBus.getDefault().postSticky(new MessageEvent<>(taskLearnControl, 52));
                        return;
                    }

                    getQuestionMarkerAndLearnTask(courseTask);
                }

                @Override
                public void onFinish() {
                    // The loading dialog is dismissed in onFinish, so it also closes when the
                    // check fails.
                    super.onFinish();
                    getView().dismissLoadingDialog();
                }
            });
        } else {
            getQuestionMarkerAndLearnTask(courseTask);
        }
    }

    /**
     * Markers are fetched only when supported and the user is logged in. Otherwise the task opens
     * with null markers.
     */
    private void getQuestionMarkerAndLearnTask(CourseTaskBean task) {
        if (isQuestionMarkerSupport() && UserHelper.isLogin()) {
            mCourseService.getQuestionMarker(task.id, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<QuestionMarker>>(mSubscriptions) {
                @Override
                public void onNext(List<QuestionMarker> questionMarkers) {
                    getView().learnTask(task, mCourseProject, mCourseMember, questionMarkers);
                }

                @Override
                public void onError(ErrorResult.Error e) {
                    // A closed-course error posts a code-73 event. A homework or test-paper task
                    // still opens without markers; any other task only shows the message.
                    if (e.code == ErrorHelper.COURSE_CLOSED) {
                        EventBus.getDefault().post(new MessageEvent<>(73));
                        if (task.isHomeworkAndTestpaper()) {
                            getView().learnTask(task, mCourseProject, mCourseMember, null);
                        } else {
                            getView().showToast(e.message);
                        }
                    } else {
                        getView().showToast(e.message);
                    }
                }
            });
        } else {
            getView().learnTask(task, mCourseProject, mCourseMember, null);
        }
    }

    @Override
    public boolean isClosed() {
        // && binds tighter than ||, so this reads (project closed) OR (mClassroomId > 0 AND flag).
        // With mClassroomId 0 and flag true, it is false unless the project is closed. Before the
        // load, only the classroom part can make it true.
        return mCourseProject != null && mCourseProject.isClosed() || mClassroomId > 0 && isClassroomClosed;
    }

    @Override
    public boolean isCourseClosed() {
        return mCourseProject != null && mCourseProject.isClosed();
    }

    @Override
    public boolean isClassroomClosed() {
        return mClassroomId > 0 && isClassroomClosed;
    }

    @Override
    public void learnTask(int taskId) {
        mTaskService.getCourseTask(mCourseProjectId, taskId, WeldemexApp.app.token).subscribe(new BaseSubscriber<CourseTaskBean>(mSubscriptions) {
            @Override
            public void onNext(CourseTaskBean courseTask) {
                learnTask(courseTask);
            }
        });
    }

    /**
     * The catalogue tab is always first and the rest follow in a fixed order. Item bank and notes
     * also depend on version support; notes, review, question and topic depend on school settings.
     * isLearning is not read.
     */
    public List<CourseStudyTabEnum> initCourseModules(boolean isLearning) {
        List<CourseStudyTabEnum> list = new ArrayList<>();
        list.add(CourseStudyTabEnum.catalogue);
        if (CompatibleUtils.isSupportVersion(37)) {
            list.add(CourseStudyTabEnum.item_bank);
        }
        if (mSchoolService.isShowCourseNote() && CompatibleUtils.isSupportVersion(28)) {
            list.add(CourseStudyTabEnum.notes);
        }
        if (mSchoolService.isShowCourseReview()) {
            list.add(CourseStudyTabEnum.review);
        }
        if (mSchoolService.isShowCourseQuestion()) {
            list.add(CourseStudyTabEnum.question);
        }
        if (mSchoolService.isShowCourseThread()) {
            list.add(CourseStudyTabEnum.topic);
        }
        return list;
    }

    @Override
    public boolean isJoin() {
        return mIsJoin;
    }

    @Override
    public boolean isTaskDisplay() {
        // With no goods id, the empty Goods from subscribe is never consulted, because mGoodsId >
        // 0 fails first.
        return mGoods != null && mGoodsId > 0 && mGoods.isCurrentSpecsTaskDisplay();
    }

    @Override
    public void syncLoginUserInfo() {
        // Fetches the logged-in user and persists it through the user service. Errors are left to
        // BaseSubscriber.
        mUserService.getLoginUser(WeldemexApp.app.token).subscribe(new BaseSubscriber<User>(mSubscriptions) {
            @Override
            public void onNext(User user) {
                mUserService.saveUserInfo(user);
            }
        });
    }

    @Override
    public void initPlayQuestion(CourseTaskBean courseTask) {
        // Unlike getQuestionMarkerAndLearnTask, this skips the version and login checks and always
        // requests markers.
        mCourseService.getQuestionMarker(courseTask.id, WeldemexApp.app.token).subscribe(new BaseSubscriber<List<QuestionMarker>>(mSubscriptions) {
            @Override
            public void onNext(List<QuestionMarker> questionMarkers) {
                getView().setQuestionMarkers(courseTask, questionMarkers);
            }

            @Override
            public void onError(ErrorResult.Error e) {
                getView().showToast(e.message);
            }
        });
    }

    @Override
    public void confirmQuestionAnswer(CourseTaskBean taskBean, MarkerItemResponse itemResponse) {
        // Submits the learner's answer for a marker and shows the returned report. Failures only
        // show a toast.
        mCourseService.saveQuestionMarkerResponse(taskBean.id, itemResponse, WeldemexApp.app.token).subscribe(new BaseSubscriber<ItemReport>(mSubscriptions) {
            @Override
            public void onNext(ItemReport itemReport) {
                getView().showQuestionMarkerReport(itemReport);
            }

            @Override
            public void onError(ErrorResult.Error e) {
                getView().showToast(e.message);
            }
        });
    }

    @Override
    public LessonItemBean getCachedLesson(int taskId) {
        // Returns null when there is no logged-in user or current school, before any download
        // lookup.
        User user = ApiTokenUtils.getUserInfo();
        SchoolInfo school = new SchoolServiceImpl().getCurrentSchool();
        if (user == null || school == null) {
            return null;
        }
        // Without a finished download record for this user and task, the method returns null
        // instead of the lesson cache.
        if (LessonDownloadHelper.queryM3U8ModelForFinish(user.id, taskId) == null) {
            return null;
        }
        return mDownloadService.getLessonCache(taskId);
    }

    /**
     * Called only from the combine step, and only for joined users. It saves the course and,
     * inside a classroom, the classroom-course link.
     */
    private void saveCourseData() {
        RoomDatabase.getInstance().getCourseDao().save(new CourseDB().from(mCourseProject));
        if (mClassroomId > 0) {
            saveClassRoomCoursesData();
        }
    }

    private void saveClassRoomCoursesData() {
        ClassRoomCoursesDB classRoomCoursesDB = new ClassRoomCoursesDB();
        classRoomCoursesDB.classroomId = mClassroomId;
        classRoomCoursesDB.courseId = mCourseProjectId;
        classRoomCoursesDB.parentCourseId = mCourseProject.parentId;
        // When the project has no course set, courseSetId keeps the value the new record starts
        // with.
        if (mCourseProject.courseSet != null) {
            classRoomCoursesDB.courseSetId = mCourseProject.courseSet.id;
        }
        RoomDatabase.getInstance().getClassRoomCoursesDao().save(classRoomCoursesDB);
    }

    /**
     * Question markers require version 13 support, checked through CompatibleUtils.
     */
    private boolean isQuestionMarkerSupport() {
        return CompatibleUtils.isSupportVersion(13);
    }
}
