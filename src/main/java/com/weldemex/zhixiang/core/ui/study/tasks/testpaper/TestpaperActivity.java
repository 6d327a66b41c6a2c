/*
 * Runs one test-paper task. launch packs the course, task, paper id, do-type and tab data into an
 * Intent; initData reads them back, fetches the paper and, when the paper has a time limit, starts
 * a one-second countdown. Loading gives every question id an empty answer list in
 * mTestpaperAnswers: for material questions this is each sub-question id. EventBus messages of
 * type 55 then fill those lists, and postTestpaperData turns them into form fields. Every hand-in,
 * whether from the submit view, the back key or the countdown reaching zero, goes through
 * postTestpaper, which picks a confirmation dialog from the unanswered count and the time left.
 * The countdown runs on a Timer thread and reaches the views only through mHandler.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.PaperResult;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperFull;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.ITestpaperService;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills and reads state declared in TestpaperBaseActivity: mQuestions, mTestpaper, mPaperResult,
 * mTestpaperAnswers and the clock and submit views.
 */
public class TestpaperActivity extends TestpaperBaseActivity {

    /**
     * Intent extra keys written by launch and read in initData; the tab titles and fragment names
     * use the literal keys "titles" and "lists" instead.
     */
    private static final String COURSE = "course";
    private static final String COURSE_TASK = "course_task";
    private static final String MEDIA_ID = "media_id";
    private static final String TESTPAPER_TYPE = "testpaper_type";
    /**
     * Arguments to postTestpaper: the back key passes CLOSE_POST_TESTPAPER, while the submit view
     * and the expired countdown pass NORMAL_POST_TESTPAPER. They differ in what unanswered
     * questions and an expired timer lead to.
     */
    public static final String CLOSE_POST_TESTPAPER = "close_post_testpaper";
    public static final String NORMAL_POST_TESTPAPER = "normal_post_testpaper";
    /**
     * Sent as the do-type argument of getTestpaper; initData replaces this default with the
     * TESTPAPER_TYPE extra, which is null if the extra is absent.
     */
    private String mDoType = "do";
    private int mTestId;
    /**
     * Taken when the activity object is built; postTestpaperData sends the whole seconds since
     * then as the time used.
     */
    private long mStartTime = System.currentTimeMillis();
    private CourseTaskBean mTask;
    private CourseProject mCourseProject;
    /**
     * Set by startLimitTimer and cleared only by the timer task once time runs out; the load
     * callback reads it to tell an already expired countdown from one still running.
     */
    private boolean isLimitedTimerRunning;
    private Timer mTimer;
    /**
     * Milliseconds left on a limited paper. It stays 0 when there is no limit and is clamped to 0
     * when time runs out; postTestpaper tests for exactly 0.
     */
    private long mLimitedTime;
    /**
     * What codes for mHandler: one-second display refresh and time-up submission.
     */
    private static final int UPDATE_TIME = 1;
    private static final int SHOW_SUBMIT_DLG = 2;
    private ITestpaperService mTestpaperService = new TestpaperServiceImpl();

    /**
     * Points at the running activity from onCreate until onDestroy, so getInstance returns null
     * outside that span.
     */
    private static TestpaperActivity testpaperActivity;

    public static final int CHANGE_ANSWER = 1;
    public static final int PHOTO_CAMEAR = 2;
    public static final int REDO = 3;
    public static final int DO = 4;
    public static final int SHOW_TEST = 5;

    /**
     * Every argument travels as an Intent extra; course and task must be Serializable because
     * initData reads them back with getSerializableExtra.
     */
    public static void launch(Context context, CourseProject courseProject, CourseTaskBean task, int testId, String type, String[] testpaperTypes, String[] testpaperFragmentNames) {
        Intent intent = new Intent(context, TestpaperActivity.class);
        intent.putExtra(COURSE, courseProject);
        intent.putExtra(COURSE_TASK, task);
        intent.putExtra(MEDIA_ID, testId);
        intent.putExtra(TESTPAPER_TYPE, type);
        intent.putExtra("titles", testpaperTypes);
        intent.putExtra("lists", testpaperFragmentNames);
        context.startActivity(intent);
    }

    public static TestpaperActivity getInstance() {
        return testpaperActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getInstance already works while the base class's
        // onCreate runs.
        testpaperActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops queued UPDATE_TIME and SHOW_SUBMIT_DLG messages so none reaches the views or
        // starts a submission after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
        // Cancels the countdown Timer thread; stopLimitTimer does nothing if it was never started
        // or already cleared.
        stopLimitTimer();

        testpaperActivity = null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Falls back to 0 when no id was passed; that id is then sent to getTestpaper as it is.
        mTestId = intent.getIntExtra(MEDIA_ID, 0);
        mCourseProject = (CourseProject) intent.getSerializableExtra(COURSE);
        mTask = (CourseTaskBean) intent.getSerializableExtra(COURSE_TASK);
        mDoType = intent.getStringExtra(TESTPAPER_TYPE);

        mQuestionTabTitles = intent.getStringArrayExtra("titles");
        mFragmentNameList = intent.getStringArrayExtra("lists");
        // launch never sets a "fragment" extra, so this is null when the activity is opened
        // through launch.
        mCurrentFragmentName = intent.getStringExtra("fragment");
        Bundle argument = new Bundle();
        // Attaches an empty Bundle to this activity's own Intent, so later reads of
        // "fragment_data" from getIntent find an empty Bundle.
        intent.putExtra("fragment_data", argument);

        // The request is asynchronous, so the countdown started below can tick, and even expire,
        // before the paper arrives.
        loadTestpaper();

        setTitle(mTask.title);
        tvPostTestpaper.setOnClickListener((v) -> postTestpaper(NORMAL_POST_TESTPAPER));

        //限时考试
        if (mTask.activity.testpaperInfo.getLimitTime() != 0) {

            llTestpaperClockPanel.setVisibility(View.VISIBLE);

            // On a first attempt that already has a server start time (in seconds), the deadline
            // is fixed by that start. For example, start 1,000,000 s and a 30-minute limit give an
            // end of 1,000,000,000 + 1,800,000 ms. A paper reopened after the deadline gets a
            // negative remainder.
            if (mTask.activity.testpaperInfo.getDoTimes() == 1 && mTask.activity.testpaperInfo.getStartTime() != 0) {
                long endTime = mTask.activity.testpaperInfo.getStartTime() * 1000
                        + mTask.activity.testpaperInfo.getLimitTime() * 60 * 1000;
                mLimitedTime = endTime - System.currentTimeMillis();
            } else {
                // Otherwise the full limit counts from now; for example, 30 minutes gives
                // 1,800,000 ms.
                mLimitedTime = mTask.activity.testpaperInfo.getLimitTime() * 60 * 1000;
            }

            startLimitTimer();
        } else {

            llTestpaperClockPanel.setVisibility(View.GONE);
        }

        // Records the task id in the user's study history.
        if (mTask != null) {

            UserHelper.upStudyHistory(mTask.id);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; it only offers
        // the close-time submission dialog.
        postTestpaper(CLOSE_POST_TESTPAPER);
    }

    /**
     * Only ids created when the paper loaded are updated; an answer for any other key is dropped.
     * The list is stored as given, replacing the previous one.
     */
    private void changeAnswer(int key, List<String> answer) {

        if (mTestpaperAnswers.containsKey(key)) {

            mTestpaperAnswers.put(key, answer);
        }
    }

    /**
     * Reuses a card fragment already registered under the tag, so repeated taps don't stack
     * copies, and shows it only when it is not visible.
     */
    private void showTestpaperCard() {
        String dialogFragmentTag = "dialog";
        TestpaperCardFragment dialog = (TestpaperCardFragment) getSupportFragmentManager().findFragmentByTag(dialogFragmentTag);
        if (dialog == null) {
            dialog = TestpaperCardFragment.newInstance(mTask, mTestId);
        }
        if (!dialog.isVisible()) {
            dialog.show(getSupportFragmentManager(), dialogFragmentTag);
        }
    }

    /**
     * Shows a loading dialog, which onCompleted or onError dismisses, while the paper for this id,
     * do-type and task is fetched.
     */
    private void loadTestpaper() {
        final LoadDialog loadDialog = LoadDialog.create(mContext);
        loadDialog.show();
        mTestpaperService
                .getTestpaper(mTestId, mDoType, "task", mTask.id, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<TestpaperFull>(mSubscriptions) {
                    @Override
                    public void onCompleted() {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onNext(TestpaperFull testpaperFull) {
                        // These base-class fields stay null until this callback runs;
                        // postTestpaperData refuses to submit while mPaperResult is null.
                        mQuestions = testpaperFull.items;
                        mTestpaper = testpaperFull.testpaperDescription;
                        mPaperResult = testpaperFull.testpaperResult;

                        // Builds the answer map in question order. A material question gets no key
                        // of its own; only its sub-questions do, since those are what is answered.
                        Set<Map.Entry<QuestionType, List<QuestionItem>>> questions = mQuestions.entrySet();
                        for (Map.Entry<QuestionType, List<QuestionItem>> entry : questions) {
                            QuestionType quesType = entry.getKey();
                            if (QuestionType.material != quesType) {
                                for (QuestionItem questionItem : entry.getValue()) {
                                    mTestpaperAnswers.put(questionItem.id, new ArrayList<>());
                                }
                                continue;
                            }
                            for (QuestionItem q : entry.getValue()) {
                                for (QuestionItem subQue : q.subs) {
                                    mTestpaperAnswers.put(subQue.id, new ArrayList<>());
                                }
                            }
                        }
                        // The answer keys must exist before the fragments are built, because
                        // changeAnswer ignores ids that are missing from the map.
                        initFragmentPaper();
                        // A paper reopened after its limit met the time-up before it loaded, when
                        // there was nothing to hand in yet: it is handed in now.
                        if (mTask.activity.testpaperInfo.getLimitTime() > 0 && mLimitedTime == 0 && !isLimitedTimerRunning) {
                            postTestpaperData(false);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        loadDialog.dismiss();
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    /**
     * Fixed-rate, with the first run immediate, so the first tick takes off a full second at once.
     */
    private void startLimitTimer() {
        isLimitedTimerRunning = true;
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(getTask(), 0, 1000);
    }

    private void stopLimitTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on the Timer's thread, so it touches no view; it only changes mLimitedTime and posts
     * messages to mHandler.
     */
    private TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if(isLimitedTimerRunning) {
                    // Time up: the task stops itself and asks the main thread to submit. Clearing
                    // the flag first keeps a tick that is already queued from acting again.
                    if (mLimitedTime <= 0) {
                        // A paper reopened after its limit starts below 0; postTestpaper needs 0.
                        mLimitedTime = 0;
                        isLimitedTimerRunning = false;
                        mTimer.cancel();
                        mHandler.obtainMessage(SHOW_SUBMIT_DLG).sendToTarget();
                    } else {
                        // Example with a 60,000 ms limit: run 1 sends 59,000, run 60 (at 59 s)
                        // sends 0, and run 61 (at 60 s) takes the branch above.
                        mLimitedTime -= 1000;
                        Message msg = mHandler.obtainMessage(UPDATE_TIME);
                        // A remainder that is not a whole number of seconds ends below zero. For
                        // example, 1,500 gives 500 and then -500, which is stored as 0 so the
                        // display and postTestpaper see 0.
                        if (mLimitedTime < 0) {
                            mLimitedTime = 0;
                        }
                        msg.obj = mLimitedTime;
                        mHandler.sendMessage(msg);
                    }
                }

            }
        };
    }

    /**
     * Built on the thread that constructs the activity, so handleMessage runs on the main thread
     * where the views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // msg.obj holds the boxed long from the timer task; it is turned back into a
                    // long through its text.
                    tvLimitTime.setText(TimeUtils.getLeftTime(Long.parseLong(msg.obj.toString())));
                    break;
                case SHOW_SUBMIT_DLG:
                    tvLimitTime.setText(TimeUtils.getLeftTime(0));
                    // With mLimitedTime now 0 on a limited paper, this takes the time-up branch of
                    // postTestpaper.
                    postTestpaper(NORMAL_POST_TESTPAPER);
                    break;
            }
        }
    };

    /**
     * Returns the live map, not a copy, so changes made by a caller are what gets submitted.
     */
    public LinkedTreeMap<Integer, List<String>> getTestpaperAnswers() {

        return mTestpaperAnswers;
    }

    /**
     * Null until the paper has loaded.
     */
    public PaperResult getTestpaperResult() {

        return mPaperResult;
    }

    /**
     * Counts answer lists that are still empty, skipping deleted questions. For example, ids 3, 4
     * and 5 with 4 answered and 5 deleted give 1.
     */
    private int getLeftNotQuestionSum() {
        int sum = 0;
        Set<Map.Entry<Integer, List<String>>> entries = mTestpaperAnswers.entrySet();
        for (Map.Entry<Integer, List<String>> entry : entries) {
            if (entry.getValue().size() == 0 && !isDeletedQuestion(entry.getKey())) {
                sum++;
            }
        }

        return sum;
    }

    /**
     * Linear scan of getAllQuestions; an id that is not found counts as not deleted.
     */
    private boolean isDeletedQuestion(int questionId) {
        for (QuestionItem item : getAllQuestions()) {
            if (item.id == questionId && item.isDeleted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole minutes left, rounded down but never below 1. For example, 150,000 ms gives 2 and
     * 30,000 ms gives 1. With no limit, mLimitedTime is 0, so this gives 1.
     */
    private Long getLeftTime() {
        long time = mLimitedTime / 1000 / 60;
        return time < 1 ? 1 : time;
    }

    /**
     * Chooses at most one dialog from the post type, the unanswered count and the timer. Earlier
     * branches take priority, and only a chosen dialog is shown at the end.
     */
    public void postTestpaper(String postType) {

        ESAlertDialog dialog = null;
        if (postType.equals(CLOSE_POST_TESTPAPER)) {
            if (getLeftNotQuestionSum() > 0) {
                // On close with gaps, the positive button ("insist") only dismisses, so the user
                // stays; the negative button submits and opens the result.
                dialog = ESAlertDialog.newInstance(
                        getString(R.string.post_testpaper_title),
                        String.format(getString(R.string.testpaper_left_question_message), getLeftNotQuestionSum() + ""),
                        getString(R.string.testpaper_insist),
                        getString(R.string.confirm1))
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }).setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                postTestpaperData(true);
                            }
                        }).setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(true);

            } else if (mTask.activity.testpaperInfo.getLimitTime() > 0 && mLimitedTime != 0) {

                // All questions are answered and a limited paper still has time: the dialog states
                // the minutes left, and confirming submits and opens the result.
                dialog = ESAlertDialog.newInstance(
                        getString(R.string.post_testpaper_title),
                        String.format(getString(R.string.testpaper_finished_left_time_message), getLeftTime() + ""),
                        getString(R.string.confirm1),
                        getString(R.string.cancel))
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                postTestpaperData(true);
                            }
                        }).setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }).setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(true);
            } else if (mTask.activity.testpaperInfo.getLimitTime() == 0) {

                // All questions are answered on an unlimited paper: confirming submits and opens
                // the result. On close with the time already up, no branch matches and the back
                // key does nothing.
                dialog = ESAlertDialog.newInstance(
                        getString(R.string.post_testpaper_title),
                        String.format(getString(R.string.testpaper_finished_post), getLeftTime() + ""),
                        getString(R.string.confirm1),
                        getString(R.string.cancel))
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                postTestpaperData(true);
                            }
                        }).setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }).setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(true);
            }
        } else if (postType.equals(NORMAL_POST_TESTPAPER)) {

            // Time up takes priority over unanswered questions: answers go in at once without
            // being asked, and without jumping to the result.
            if (mTask.activity.testpaperInfo.getLimitTime() > 0 && mLimitedTime == 0) {

                postTestpaperData(false);
                dialog = ESAlertDialog.newInstance(
                        getString(R.string.testpaper_finished_title),
                        getString(R.string.testpaper_finished_message),
                        getString(R.string.show_testpaper),
                        null)
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                PaperResult paperResult = getTestpaperResult();
                                // Returns to the intro screen; the true flag also finishes the
                                // intro itself.
                                ActivityUtils.finishToActivity(TestpaperIntroActivity.class, true);
                                // No result when the paper has not loaded: nothing was handed in.
                                if (paperResult != null) {
                                    TestpaperResultActivity.launch(mContext, mCourseProject, mTask, paperResult.id);
                                }
                            }
                        });
                // Cannot be dismissed with the back key or an outside tap, so the only way out is
                // through the result button.
                dialog.setCancelable(false);
            } else if (getLeftNotQuestionSum() > 0) {

                // The positive button jumps to the first unanswered question instead of
                // submitting; only the negative button submits.
                dialog = ESAlertDialog.newInstance(
                        getString(R.string.post_testpaper_title),
                        String.format(getString(R.string.testpaper_left_question_message), getLeftNotQuestionSum() + ""),
                        getString(R.string.testpaper_check_not_answer),
                        getString(R.string.confirm1))
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                switchFirstNoAnswerQuestion();
                            }
                        })
                        .setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                postTestpaperData(true);
                            }
                        }).setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(true);
            } else if (mTask.activity.testpaperInfo.getLimitTime() > 0 && mLimitedTime != 0) {

                dialog = ESAlertDialog.newInstance(
                        getString(R.string.post_testpaper_title),
                        String.format(getString(R.string.testpaper_finished_left_time_message), getLeftTime() + ""),
                        getString(R.string.confirm1),
                        getString(R.string.cancel))
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                postTestpaperData(true);
                            }
                        }).setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }).setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(true);
            } else if (mTask.activity.testpaperInfo.getLimitTime() == 0) {

                dialog = ESAlertDialog.newInstance(
                        getString(R.string.post_testpaper_title),
                        String.format(getString(R.string.testpaper_finished_post), getLeftTime() + ""),
                        getString(R.string.confirm1),
                        getString(R.string.cancel))
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                                postTestpaperData(true);
                            }
                        }).setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }).setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(true);
            }
        }

        // A single tag for every submission dialog.
        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), "TestpaperPostDialog");
        }
    }

    /**
     * Sends every answer with the elapsed seconds and the result id. When isReturnResult is set,
     * success closes back to the intro and opens the result screen; the time-up path passes false
     * because its own dialog opens the result.
     */
    private void postTestpaperData(final boolean isReturnResult) {
        final LoadDialog loadDialog = LoadDialog.create(mContext);
        loadDialog.setMessage("提交试卷");
        loadDialog.show();
        // Gson's LinkedTreeMap keeps insertion order, so the fields go out in question order.
        Map<String, Object> answerParams = new LinkedTreeMap<>();
        Set<Map.Entry<Integer, List<String>>> answers = getTestpaperAnswers().entrySet();
        for (Map.Entry<Integer, List<String>> answerEntry : answers) {//需要填充key和value
            //跳过已删除的题目
            if (isDeletedQuestion(answerEntry.getKey())) continue;
            List<String> questionAnswers = answerEntry.getValue();
            if (questionAnswers.size() > 0) {
                for (int i = 0; i < questionAnswers.size(); i++) {
                    // One field per chosen answer, indexed from 0. For example, question 12 with
                    // ["A", "C"] gives data[12][0]=A and data[12][1]=C.
                    answerParams.put(String.format("data[%d][%d]", answerEntry.getKey(), i), questionAnswers.get(i));
                }
            } else {
                // An unanswered question is still sent, as a single empty data[id][0] field; for
                // example, id 15 gives data[15][0]="".
                answerParams.put(String.format("data[%d][%d]", answerEntry.getKey(), 0), "");
            }
        }
        // Whole seconds; for example, 125,400 ms counts as 125.
        long use = (System.currentTimeMillis() - mStartTime) / 1000;
        PaperResult paperResult = getTestpaperResult();
        // Without a loaded paper there is no result id to submit against, so the request is
        // skipped with a toast.
        if (paperResult == null) {
            loadDialog.dismiss();
            ToastUtils.showShort(getString(R.string.get_testpaper_error));
            return;
        }
        mTestpaperService
                .postTestpaper(use + "", paperResult.id + "", answerParams, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<TestpaperResult>(mSubscriptions) {
                    @Override
                    public void onCompleted() {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onNext(TestpaperResult testpaperResult) {
                        PaperResult paperResult = getTestpaperResult();
                        // The result screen is opened with the id from the loaded paper, not with
                        // the returned testpaperResult.
                        if (isReturnResult) {
                            ActivityUtils.finishToActivity(TestpaperIntroActivity.class, true);
                            TestpaperResultActivity.launch(mContext, mCourseProject, mTask, paperResult.id);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        loadDialog.dismiss();
                        // On failure the user picks between leaving the paper (finish) and staying
                        // with the answers kept.
                        ESAlertDialog.newInstance(
                                getString(R.string.tips),
                                error.message,
                                getString(R.string.label_exit_testpaper_title),
                                getString(R.string.cancel))
                                .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                                    @Override
                                    public void onClick(DialogFragment dialog) {
                                        finish();
                                    }
                                }).setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), "TestpaperPostDataDialog");
                    }
                });
    }

    /**
     * 切换到到未答的第一道题
     */
    private void switchFirstNoAnswerQuestion() {

        // Takes the first question in getAllQuestions order whose answer list is empty and which
        // is not deleted; map order plays no part. If there is none, nothing is posted.
        List<Integer> noAnswers = new ArrayList<>();
        Set<Map.Entry<Integer, List<String>>> entries = mTestpaperAnswers.entrySet();
        for (Map.Entry<Integer, List<String>> entry : entries) {
            if (entry.getValue().size() == 0) {
                noAnswers.add(entry.getKey());
            }
        }
        QuestionItem questionItem = null;
        int noAnswerSum = noAnswers.size();
        if (noAnswerSum > 0) {
            List<QuestionItem> questionList = getAllQuestions();
            for (QuestionItem item : questionList) {
                for (Integer questionId : noAnswers) {
                    if (item.id == questionId && !item.isDeleted) {
                        questionItem = item;
                        break;
                    }
                }
                if (questionItem != null) {
                    break;
                }
            }
        }
        if (questionItem != null) {
            // Type 23 carries the chosen question; whatever subscribes to that type handles the
            // switch.
            EventBus.getDefault().post(new MessageEvent<>(questionItem, 23));
        }
    }

    @Override
    protected int getCustomToolbarViewId() {
        // The custom toolbar layout must contain tv_testpaper_answer_card, which initToolBar looks
        // up.
        return R.layout.view_toolbar_testpaper;
    }

    TextView tvAnswerCard;

    @Override
    protected void initToolBar(String titleName, boolean isCanBack, int color) {
        super.initToolBar(titleName, isCanBack, color);
        // Looked up only after super.initToolBar has run; tapping it opens the answer card.
        tvAnswerCard = findViewById(R.id.tv_testpaper_answer_card);
        tvAnswerCard.setOnClickListener(v -> showTestpaperCard());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerAnswerMessage(MessageEvent<Bundle> eventObtainAnswer) {
        // Only type 55 is handled here: the Bundle carries the question id under "question_key"
        // and the full new answer list under "answer_key".
        if (eventObtainAnswer.getType() == 55) {
            Bundle bundle = eventObtainAnswer.getMessageBody();
            changeAnswer(
                    bundle.getInt("question_key"),
                    bundle.getStringArrayList("answer_key")
            );
        }
    }
}
