/*
 * Presenter for a test paper's intro screen. subscribe loads the task's lesson item on an IO
 * thread, then uses its mediaId to fetch the test paper info, and on the main thread hands both to
 * the view to render the intro and the test button. getLesson refetches only the lesson item when
 * the caller already holds the paper info. getTestStatus asks the assessment service to start
 * answering before telling the view to begin the test. mTask's id and courseId feed the requests,
 * and mLessonItem carries the loaded lesson from the chained request into the view callbacks.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.ITestpaperService;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.ErrorHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestpaperIntroPresenter extends BaseRecyclePresenter<TestpaperIntroContract.View> implements TestpaperIntroContract.Presenter {

    private final ITaskService mTaskService = new TaskServiceImpl();
    private final ITestpaperService mTestpaperService = new TestpaperServiceImpl();
    private final IAssessmentService mAssessmentService = new AssessmentServiceImpl();
    /**
     * Written by whichever load last returned a lesson item, and read by the onNext callbacks that
     * pass it and its mediaId to the view.
     */
    private LessonItemBean mLessonItem;
    private CourseTaskBean mTask;

    public TestpaperIntroPresenter(TestpaperIntroContract.View view, CourseTaskBean task) {
        super(view);
        mTask = task;
    }

    public void subscribe() {
        // The lesson item has to arrive first because its mediaId is the test id for the paper
        // request; storing it here, before the inner request can emit, means onNext below always
        // sees it set.
        getLessonItem().flatMap(lessonItemBean -> {
            mLessonItem = lessonItemBean;
            return getTestpaperIntro(lessonItemBean.mediaId);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TestpaperInfo>(mSubscriptions) {
                    @Override
                    public void onCompleted() {
                        // Loading is hidden only on normal completion; the error path instead
                        // shows the error state or closes the screen.
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(TestpaperInfo testpaperInfo) {
                        // The lesson item is handed to the view before showTestButton, which gets
                        // the same item's mediaId as the test id.
                        getView().setLessonItem(mLessonItem);
                        getView().showTestButton(testpaperInfo, mLessonItem.mediaId);
                        getView().renderTestpaperIntro(testpaperInfo);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A closed course is recognised by its message key rather than an error
                        // code; the screen posts the value 73 on the default event bus, shows a
                        // localized toast and closes instead of showing the error state.
                        if (StringUtils.equals(error.message, "exception.course.closed_course")) {
                            EventBus.getDefault().post(73);
                            getView().showToast(StringUtils.getString(R.string.course_is_closed_and_learn));
                            getView().close();
                        } else {
                            getView().showError();
                            getView().showToast(error.message);
                        }
                    }
                });
    }

    @Override
    public void getTestStatus(int taskId) {
        // The two middle arguments are passed as 0 and the course comes from the task; the
        // returned bean is not read, so success only signals that the test may start.
        mAssessmentService.startAnswer(taskId, 0, 0,
                mTask.courseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().startTest();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // An expired exam time shows a dialog whose exit button dismisses it and
                        // then closes the screen; any other failure shows a fixed toast and closes
                        // at once.
                        if (error.code == ErrorHelper.EXAM_TIME_EXPIRED) {
                            getView().showErrorDialog(error.message, StringUtils.getString(R.string.exit_test),
                                    null, fragment -> {
                                        fragment.dismiss();
                                        getView().close();
                                    });
                        } else {
                            ToastUtils.showShort("获取考试信息出错");
                            getView().close();
                        }
                    }
                });
    }

    @Override
    public void getLesson(TestpaperInfo testpaperInfo) {
        // Reuses the paper info the caller already holds, fetches only the lesson item, then makes
        // the same three view calls as subscribe in the same order.
        getLessonItem().subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
            @Override
            public void onNext(LessonItemBean lessonItemBean) {
                mLessonItem = lessonItemBean;
                getView().setLessonItem(mLessonItem);
                getView().showTestButton(testpaperInfo, mLessonItem.mediaId);
                getView().renderTestpaperIntro(testpaperInfo);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().showError();
                getView().showToast(error.message);
            }
        });
    }

    /**
     * The request is tagged with "task" and mTask.id and runs on the IO scheduler so the network
     * call stays off the main thread.
     */
    private Observable<TestpaperInfo> getTestpaperIntro(int testId) {
        return mTestpaperService.getTestpaperInfo(testId, "task", mTask.id, ApiTokenUtils.getToken())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Looks up the task by mTask.id; the service returns it as a LessonItemBean, whose mediaId
     * later serves as the test id.
     */
    private Observable<LessonItemBean> getLessonItem() {
        return mTaskService.getTask(mTask.id, WeldemexApp.app.token)
                .subscribeOn(Schedulers.io());
    }

}
