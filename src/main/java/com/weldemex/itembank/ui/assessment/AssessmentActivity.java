/*
 * Runs an exam screen that loads assessment data through a presenter, shows sections as ViewPager
 * pages with tabs, and keeps one per-second timer driving both a countdown and an accumulated
 * used-time counter. The presenter fills the view through setStartAnswerData, setAssessment,
 * setAnswerRecordAndAnswerScene and setAssessmentSections. setAssessment must run before the
 * record and scene arrive, because the question count is read from mAssessment there. Submit,
 * pause, close, auto-save and result actions all pass through postAssessment, which rebuilds the
 * response and then picks a confirmation dialog. Exercise mode 1 swaps the bottom buttons for a
 * progress bar that EventBus answer events advance.
 */
package com.weldemex.itembank.ui.assessment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.listener.SectionListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.adapter.SectionPagerAdapter;
import com.weldemex.itembank.ui.assessment.fragment.AssessmentAnswerCardFragment;
import com.weldemex.itembank.utils.TimeUtils;
import com.weldemex.itembank.view.AssessmentAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 考试
 */
public abstract class AssessmentActivity extends BaseAssessmentActivity<AssessmentContract.Presenter> implements AssessmentContract.View, AssessmentInterface {
    /**
     * Log tag shared by the timer and lifecycle messages.
     */
    private final static String TAG = "AssessmentActivity";
    /**
     * Static, so the value is shared by every instance of this activity rather than kept per
     * screen.
     */
    public static boolean isAIEnabled;

    // Timer management
    private static final long TIMER_INTERVAL = 1000;
    /**
     * Holds the current tick runnable so that stopTimer and pauseTimer can remove exactly this
     * callback from mHandler.
     */
    private Runnable mTimerRunnable;
    /**
     * True from the moment a tick is scheduled until the timer is stopped or paused, or a tick
     * finds neither timer flag set; resumeTimer reads it to avoid scheduling a second chain.
     */
    private boolean isTimerRunning = false;

    // Message types
    private final static int UPDATE_TIME = 1;
    private final static int SHOW_SUBMIT_DLG = 2;
    private final static int UPDATE_USED_TIME = 3;

    /**
     * Sections below this count hide the tab strip; with one section the strip would have a single
     * tab.
     */
    private final static int TAB_MIN_SIZE = 2;

    /**
     * Guards the one-time jump to the first unanswered question, which fires on the first scroll
     * callback after the pager is built.
     */
    private boolean isFirstLoaded = false;

    /**
     * Previous pixel offset seen in onPageScrolled. Starting at -1 means the first non-zero offset
     * counts as a right-to-left swipe.
     */
    private int lastValue = -1;
    /**
     * Swipe direction of the last scroll. onPageSelected uses it to land on the first or the last
     * question of the newly selected section.
     */
    private boolean isLeft = true;

    /**
     * Created in initData and set to null in onDestroy; every timer method posts through it, so
     * timer calls are only valid between those two points.
     */
    private AssessHandler mHandler;

    /**
     * handleMessage only defers to Handler, so this class serves as a queue for posted runnables.
     * The activity is held weakly so a pending message does not keep a destroyed activity alive.
     */
    private static class AssessHandler extends Handler {

        private final WeakReference<AssessmentActivity> mActivity;

        public AssessHandler(AssessmentActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Called when the activity is destroyed.
     * Cleans up timers, listeners, and references.
     */
    @Override
    protected void onDestroy() {
        // Stop the timer properly
        stopTimer();

        // Clean up ViewPager listener
        if (mAssessmentItemCardPager != null) {
            // Detaches the section listener so late scroll callbacks cannot reach views of a
            // finishing activity.
            mAssessmentItemCardPager.removeOnPageChangeListener(mSectionChangeEvent);
        }

        // Clean up all handler messages
        if (mHandler != null) {
            // Passing null clears every pending runnable and message, including a delayed tick or
            // a queued countdown text update. stopTimer above has to run before the field is
            // cleared, because it calls mHandler.removeCallbacks.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Called when the activity is paused.
     * Pauses the timer.
     */
    @Override
    protected void onPause() {
        // Pausing removes the pending tick but keeps the timer flags, so resumeTimer can restart
        // the same timers when the screen returns.
        super.onPause();
        // Pause timer when activity is not visible
        pauseTimer();
    }

    /**
     * Called when the activity resumes.
     * Resumes the timer.
     */
    @Override
    protected void onResume() {
        // resumeTimer only restarts when a timer flag is still set, so an expired countdown is not
        // revived here.
        super.onResume();
        // Resume timer when activity becomes visible again
        resumeTimer();
    }

    /**
     * Starts the timer to track assessment time.
     * Ticks once per second via postDelayed.
     */
    private void startTimer() {
        // Always stop existing timer first
        stopTimer();

        // Only start timer if necessary
        if (!isLimitedTimerRunning && !isUsedTimeRunning) {
            // Neither countdown nor used-time tracking is active, so no tick chain is created.
            Log.d(TAG, "No timer needed, skipping start");
            return;
        }

        if (isTimerRunning) {
            Log.w(TAG, "Timer already running, skipping creation");
            return;
        }

        Log.d(TAG, "Starting timer - limitedTimer: " + isLimitedTimerRunning + ", usedTimer: " + isUsedTimeRunning);

        // Create new timer runnable
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Handle limited time assessment
                if (isLimitedTimerRunning) {
                    handleLimitedTimeUpdate();
                }

                // Handle used time tracking
                if (isUsedTimeRunning) {
                    handleUsedTimeUpdate();
                }

                // Continue timer if still needed
                if (isLimitedTimerRunning || isUsedTimeRunning) {
                    // Reposts this same runnable instance, which keeps mTimerRunnable valid for
                    // removeCallbacks in stopTimer and pauseTimer.
                    mHandler.postDelayed(this, TIMER_INTERVAL);
                } else {
                    isTimerRunning = false;
                }
            }
        };

        isTimerRunning = true;
        // The first tick comes one interval after start, not immediately, so the countdown text
        // keeps its previous value for about one second.
        mHandler.postDelayed(mTimerRunnable, TIMER_INTERVAL);
    }

    /**
     * Handles limited time updates
     */
    private void handleLimitedTimeUpdate() {
        // Expiry is checked against the value left by the previous tick. A tick that clamps the
        // remaining time to 0 shows 0, and the next tick turns the countdown off and runs the
        // normal submit flow, which sees the expired time.
        if (mLimitedTime <= 0) {
            // Time expired
            isLimitedTimerRunning = false;
            // Posted rather than run inline, so the zero display and the submit dialog run as a
            // separate message after this tick finishes.
            mHandler.post(() -> {
                tvLimitTime.setText(TimeUtils.getLeftTime(0L));
                postAssessment("normal_post_assessment");
            });
            return;
        }

        // Recompute remaining time from the deadline so time spent paused still counts
        mLimitedTime = 1000 * (Long.parseLong(mAnswerRecord.getBeginTime()) + 60 * mAnswerScene.getLimitedTime()) - System.currentTimeMillis();
        // Clamps past-deadline values so the display never shows negative time.
        if (mLimitedTime < 0) {
            mLimitedTime = 0;
        }

        // Update UI
        long currentTime = mLimitedTime;
        mHandler.post(() -> tvLimitTime.setText(TimeUtils.getLeftTime(currentTime)));
    }

    /**
     * Handles used time updates
     */
    private void handleUsedTimeUpdate() {
        // One second is added per tick, so this counter advances only while ticks run; pauses in
        // onPause are not counted.
        mUsedTime += 1; // Increment by seconds

        // Auto-save every 30 seconds
        if (mUsedTime % 30 == 0) {
            postAssessment("report_post_assessment");
        }
    }

    /**
     * Stops the timer completely
     */
    private void stopTimer() {
        // The runnable reference is dropped, so a later start always builds a new one.
        if (mTimerRunnable != null) {
            mHandler.removeCallbacks(mTimerRunnable);
            mTimerRunnable = null;
        }
        isTimerRunning = false;
        Log.d(TAG, "Timer stopped");
    }

    /**
     * Pauses the timer without destroying it
     */
    private void pauseTimer() {
        // Unlike stopTimer, this keeps mTimerRunnable. resumeTimer still goes through startTimer,
        // which replaces it.
        if (mTimerRunnable != null) {
            mHandler.removeCallbacks(mTimerRunnable);
        }
        isTimerRunning = false;
        Log.d(TAG, "Timer paused");
    }

    /**
     * Resumes the timer from where it left off
     */
    private void resumeTimer() {
        // Both conditions are needed: a timer must still be wanted, and no tick chain may be
        // scheduled. This keeps onResume and the dialog continue buttons from stacking a second
        // chain.
        if ((isLimitedTimerRunning || isUsedTimeRunning) && !isTimerRunning) {
            startTimer();
            Log.d(TAG, "Timer resumed");
        }
    }

    /**
     * Turns the countdown on only when a scene exists with a non-zero limit. A request for true on
     * an untimed exam still leaves it off.
     */
    private void setLimitedTimeRunning(boolean runningFlag) {
        if (mAnswerScene == null || mAnswerScene.getLimitedTime() == 0) {
            isLimitedTimerRunning = false;
        } else {
            isLimitedTimerRunning = runningFlag;
        }
    }

    /**
     * Tracks swipe direction from pixel offsets, triggers the one-time first-question jump, and on
     * page selection updates the current question, section name and analysis checkbox.
     */
    ViewPager.OnPageChangeListener mSectionChangeEvent = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll hides the progress bar shown while the pager loads.
            mProgressBar.setVisibility(View.GONE);
            if (positionOffset == 0.0) {
                //没有滑动
            } else {
                //滑动
                if (lastValue < positionOffsetPixels) {
                    //手指从右向左
                    isLeft = true;
                } else if (lastValue >= positionOffsetPixels) {
                    //手指从左向右
                    isLeft = false;
                }
            }
            // Stored on every callback, including offset 0, so the next comparison starts from
            // where the pager settled.
            lastValue = positionOffsetPixels;
            if (!isFirstLoaded) {
                showLoadingDialog("正在跳转");
                // The jump to the first unanswered question waits 1000 ms after the first scroll
                // callback, behind a loading dialog. The flag is set right away, so later
                // callbacks in that second do not queue more jumps.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchFirstNoAnswerQuestion(true);
                        dismissLoadingDialog("完成");
                    }
                }, 1000);

                isFirstLoaded = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The index must be updated before initCurrentItemQuestion, which in the base class
            // reads the current tab.
            mCurrentTabIndex = position;
            initCurrentItemQuestion();
            setCbShowAnalysisViewStatus(mCurrentItemQuestion.isShowAnalysis());
            // The section name is kept so initSectionViewPaper can restore this page by name when
            // the pager is rebuilt.
            mCurrentSectionName = mAssessmentSections.get(position).getName();
            // After a forward swipe the new section opens at position 0. After a backward swipe
            // the second argument is the section's item count minus one, so the user lands at its
            // end. With 8 items that argument is 7.
            if (isLeft) {
                //向右滑动
                redirectToQuestionPage(position, 0, 0);
                Log.i("onPageScrolled", "--->" + "左划");
            } else {
                //向左滑动
                redirectToQuestionPage(position, mAssessmentSections.get(position).getItems().size() - 1, 0);
                Log.i("onPageScrolled", "--->" + "右划");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 上传图片
     */
    @Override
    protected void uploadImage(File file) {
        // Uploads go through the base-class helper, and results come back on
        // mUploadSuccessListener.
        uploadFile(file, mUploadSuccessListener);
    }

    /**
     * 上传多张图片
     */
    @Override
    protected void uploadImages(File... files) {
        uploadFiles(mUploadSuccessListener, files);
    }

    /**
     * 开始答题数据
     */
    @Override
    public void setStartAnswerData(AssessmentDataBean data) {
        // Without data the screen cannot build anything, so it shows an error toast and closes.
        if (data == null) {
            showToast(getString(R.string.assessment_data_load_error));
            finish();
        } else {
            this.mAssessmentData = data;
            // The reviewed count is cached before the presenter runs, because
            // setAnswerRecordAndAnswerScene later seeds the single-question progress bar from it.
            this.mReviewCount = mAssessmentData.getReviewedCount();
            mPresenter.setStartAnswerData(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must be found before initEvent attaches listeners, and initData
        // creates the presenter and handler that the loaded data and timer depend on.
        setContentView(R.layout.activity_assessment);
        initToolbar();
        initView();
        initEvent();
        initData();
    }

    /**
     * Binds the view fields declared in the base class. Every later method assumes these lookups
     * found their views in activity_assessment.
     */
    private void initView() {
        clOneQuestionProgress = findViewById(R.id.include_one_question_progress);
        llOneQuestionSubmitAll = findViewById(R.id.ll_one_question_submit_all);
        tvCheckResult = findViewById(R.id.tv_check_result);
        tvOneQuestionAnswerTotal = findViewById(R.id.tv_one_question_answer_total);
        tvOneQuestionAnswerCount = findViewById(R.id.tv_one_question_answer_count);
        tvOneQuestionCard = findViewById(R.id.tv_one_question_card);
        pbOneQuestion = findViewById(R.id.pb_one_question_progress);
        mAssessmentSectionTabs = findViewById(R.id.assessment_section_tabs);
        mAssessmentItemCardPager = findViewById(R.id.assessment_item_card_pager);
        mBtnPostAssessment = findViewById(R.id.rl_post_assessment);
        mBtnPauseAssessment = findViewById(R.id.rl_pause_assessment);
        mLlShowAnalysis = findViewById(R.id.ll_assessment_show_analysis);
        mCbShowAnalysis = findViewById(R.id.cb_show_analysis);
        mLLAssessmentClock = findViewById(R.id.ll_assessment_clock);
        tvLimitTime = findViewById(R.id.tv_clock_Time); // 倒计时
        mProgressBar = findViewById(R.id.progress_bar);
    }

    protected void initToolbar() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvAnswerCard = findViewById(R.id.tv_assessment_answer_card);
        llBottomLayout = findViewById(R.id.ll_btns);
    }

    /**
     * Each button feeds postAssessment with a type string, and that string picks the dialog branch
     * there.
     */
    private void initEvent() {
        ivClose.setOnClickListener(v -> onBackPressed());
        tvAnswerCard.setOnClickListener(v -> showAssessmentCard());
        mBtnPostAssessment.setOnClickListener(v -> postAssessment("normal_post_assessment"));
        mBtnPauseAssessment.setOnClickListener(v -> postAssessment("pause_post_assessment"));

        // Toggling the checkbox stores the flag on the current question, so it follows the
        // question when pages change, and then redraws that question's analysis. It does nothing
        // before a question is known.
        mCbShowAnalysis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCurrentItemQuestion != null) {
                    mCurrentItemQuestion.setShowAnalysis(isChecked);
                    showItemQuestionAnalysis(mCurrentTabIndex, mCurrentItemQuestion);
                }
            }
        });
        tvOneQuestionCard.setOnClickListener(v -> showAssessmentCard());
        tvCheckResult.setOnClickListener(v -> postAssessment("show_result_assessment"));
    }


    /**
     * The presenter gets mTestType, so that field must already be set when this runs from
     * onCreate.
     */
    private void initData() {
        mPresenter = new AssessmentPresenter(this, mTestType);
        mHandler = new AssessHandler(this);
        initAssessmentData();
    }

    /**
     * Colors characters from start up to start plus the length of originalText. For "5 left" with
     * start 0 and "5", only character 0 is colored. Callers pass indexOf of the number, so the
     * first occurrence of those digits in the message is the one colored.
     */
    private SpannableString setSpan(String text, int start, String originalText, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
        spannableString.setSpan(colorSpan, start, start + originalText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Without an assessment there is nothing to build or submit, so all actions are ignored until
     * setAssessment has run.
     */
    private void postAssessment(String type) {
        if (mAssessment == null) {
            return;
        }
        // Every user-triggered action freezes the countdown while its dialog is open, and the
        // continue buttons turn it back on. The 30-second auto-save must not stop a running exam.
        if (!"report_post_assessment".equals(type)) {
            setLimitedTimeRunning(false);
        }
        // The section responses and used time are rebuilt before every action, so each dialog and
        // save sends the latest answers.
        buildSectionResponses();
        mCurrentAssessmentResponse.setUsedTime(mUsedTime);
        switch (type) {
            case "pause_post_assessment":
                showDialogByPauseAssessment(mAnswerScene.getLimitedTime() > 0);
                break;
            case "close_post_assessment":
                // Exercise mode 1 is the single-question mode, which gets its own close dialog
                // with different choices.
                if (mAnswerRecord.getExerciseMode() == 1) {
                    showDialogByCloseOneQuestionMode();
                } else {
                    showDialogByCloseAssessment();
                }
                break;
            case "normal_post_assessment":
                showDialogByNormalAssessment();
                break;
            case "report_post_assessment":
                // In single-question mode answers are sent one by one, so the periodic full save
                // is skipped.
                if (mAnswerRecord.getExerciseMode() != 1) {
                    saveAnswer(mCurrentAssessmentResponse);
                }
                break;
            case "show_result_assessment":
                showResultAssessment();
                break;
        }
    }

    private void showAssessmentCard() {
        // Responses are rebuilt before the card opens so it shows current answered states.
        buildSectionResponses();
        if (mAssessment == null) {
            return;
        }
        List<AssessmentSingleResponse> submittedQuestions = mAssessmentData.getSubmittedQuestions();
        // The submitted list must be an ArrayList for the cast to succeed. The boolean tells the
        // card whether single-question mode is active.
        AssessmentAnswerCardFragment.newInstance(mAssessment,
                mAnswerRecord.getExerciseMode() == 1,
                (ArrayList<AssessmentSingleResponse>) submittedQuestions)
                .setAnswerCardListener(new AssessmentAnswerCardFragment.AnswerCardListener() {
                    @Override
                    public void redirect(AssessmentAnswerCardFragment dialog, int sectionIndex, int qTypeIndex, int itemIndex) {
                        redirectToQuestionPage(sectionIndex, qTypeIndex, itemIndex);
                        dialog.dismiss();
                    }

                    @Override
                    public void post(AssessmentAnswerCardFragment dialog) {
                        postAssessment("normal_post_assessment");
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "card_dialog");
    }

    /**
     * Builds the section pager once the sections arrive, and returns early if the sections are
     * still null.
     */
    protected void initSectionViewPaper() {
        if (mAssessmentSections == null) {
            return;
        }
        // A limit of size minus one keeps every section page alive, so answers on other sections
        // are not lost when their fragments would otherwise be destroyed.
        mAssessmentItemCardPager.setOffscreenPageLimit(mAssessmentSections.size() - 1);
        mSectionPagerAdapter = new SectionPagerAdapter(this,
                getSupportFragmentManager(),
                mAssessmentSections,
                mAnswerRecord,
                mAssessmentData.getSubmittedQuestions());
        mAssessmentSectionTabs.setIndicatorColorResource(R.color.item_card_font_03c777);
        mAssessmentItemCardPager.setAdapter(mSectionPagerAdapter);

        // Converts 4 dp to pixels for the current screen. At density 2.0 that gives 8 px between
        // pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        mAssessmentItemCardPager.setPageMargin(pageMargin);

        mAssessmentSectionTabs.setViewPager(mAssessmentItemCardPager);
        if (TAB_MIN_SIZE > mAssessmentSections.size()) {
            mAssessmentSectionTabs.setVisibility(View.GONE);
        }

        // Reapplies the current theme color now that the tabs and pager exist.
        changeColor(currentColor);
        mAssessmentItemCardPager.addOnPageChangeListener(mSectionChangeEvent);

        // Section pages ask the activity to move between sections. Each callback returns false at
        // the first or last section so the page can handle the edge itself.
        mSectionPagerAdapter.setSectionListener(new SectionListener() {
            @Override
            public boolean onPrevPage(int position) {
                if (position == 0) {
                    return false;
                }
                mAssessmentItemCardPager.setCurrentItem(position - 1);
                return true;
            }

            @Override
            public boolean onNextPage(int position) {
                // With 3 sections, position 2 is the last (2 + 1 == 3), so there is no next page.
                if (mAssessmentSections.size() == position + 1) {
                    return false;
                }
                mAssessmentItemCardPager.setCurrentItem(position + 1);
                return true;
            }

            @Override
            public void setCurrentItemQuestion(ItemQuestion itemQuestion) {
                setItemQuestion(itemQuestion);
            }
        });
        // Reopens the section the user was on, found by name, after the pager is rebuilt.
        setPageItemByFragmentName(mCurrentSectionName);

    }

    @Override
    public void setAssessmentSections(List<AssessmentSectionBean> sections) {
        this.mAssessmentSections = sections;
        initCurrentItemQuestion();
        // The pager is built 500 ms later, while the current question is set up at once.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSectionViewPaper();
            }
        }, 500);

    }

    @Override
    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            // Only an empty title falls back to the assessment name. A null title is passed
            // through as is, and a non-empty one is shown unchanged.
            tvTitle.setText(title != null && title.isEmpty() ? mAssessment.getName() : title);
        }
    }

    @Override
    public void setAnswerRecordAndAnswerScene(AnswerRecordBean answerRecord, AnswerSceneBean answerScene) {
        this.mAnswerRecord = answerRecord;
        this.mAnswerScene = answerScene;
        // The scene takes the activity's test type, overwriting any value it came with.
        this.mAnswerScene.setTestType(this.mTestType);
        // The question count arrives as a string and is parsed here, so mAssessment must already
        // be set and its count must be numeric.
        setExerciseMode(mAnswerRecord.getExerciseMode(), Integer.parseInt(mAssessment.getQuestionCount()), mReviewCount);
        if (mAnswerScene.getDoingLookAnalysis()) {
            mLlShowAnalysis.setVisibility(View.VISIBLE);
        } else {
            mLlShowAnalysis.setVisibility(View.GONE);
        }
        // Stop any existing timer before setting up new one
        stopTimer();

        // A limit of 0 means an untimed exam: the clock is hidden and the countdown stays off.
        if (mAnswerScene.getLimitedTime() == 0) {
            mLLAssessmentClock.setVisibility(View.GONE);
            isLimitedTimerRunning = false;
        } else {
            mLLAssessmentClock.setVisibility(View.VISIBLE);
            long beginDate = Long.parseLong(mAnswerRecord.getBeginTime());
            // Same deadline formula as the timer tick: begin seconds plus limit minutes times 60,
            // converted to milliseconds, minus now. A value already at or below 0 triggers
            // submission on the first tick.
            mLimitedTime = 1000 * (beginDate + 60 * mAnswerScene.getLimitedTime()) - System.currentTimeMillis();
            isLimitedTimerRunning = true;
        }

        // Used time resumes from the server's saved value, so the 30-second auto-save schedule
        // continues from there.
        mUsedTime = mAnswerRecord.getUsedTime(); // 已用时
        isUsedTimeRunning = true;

        // Start single timer that handles both limited time and used time
        startTimer();
    }

    /**
     * Mode 1 hides the answer card button and bottom bar, and shows a progress bar from
     * reviewCount up to questionSum. Other modes hide the section tabs regardless of how many
     * sections there are.
     */
    private void setExerciseMode(int mode, int questionSum, int reviewCount) {
        if (mode == 1) {
            tvAnswerCard.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.GONE);
            clOneQuestionProgress.setVisibility(View.VISIBLE);
            tvOneQuestionAnswerTotal.setText("/" + questionSum);
            tvOneQuestionAnswerCount.setText(reviewCount + "");
            pbOneQuestion.setMax(questionSum);
            pbOneQuestion.setProgress(reviewCount);
        } else {
            mAssessmentSectionTabs.setVisibility(View.GONE);
        }
    }

    /**
     * POSTING runs this on the thread that posted the event. Because it updates views, the event
     * has to be posted from the main thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void onSingleAnswerReceived(AssessmentSingleResponse singleResponse) {
        if (singleResponse != null) {
            tvOneQuestionAnswerCount.setText(singleResponse.getReviewedCount() + "");
            pbOneQuestion.setProgress((int) singleResponse.getReviewedCount());
            // The reviewed count comes as a wider number and is cast to int for the progress bar
            // and the completion check.
            checkSubmitAll((int) singleResponse.getReviewedCount());
        }
    }

    private void checkSubmitAll(int currentFinish) {
        // Completion means the reviewed count equals the bar maximum set from the question count.
        // With 20 questions, the twentieth reviewed answer reveals the submit-all bar.
        if (pbOneQuestion.getMax() == currentFinish) {
            llOneQuestionSubmitAll.setVisibility(View.VISIBLE);
            initViewPagerAboveSubmitAllLayout();
        }
    }

    /**
     * Requires the pager's parent to be a RelativeLayout. The ABOVE rule keeps the newly shown
     * submit-all bar from covering the last rows of the pager.
     */
    private void initViewPagerAboveSubmitAllLayout() {
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) mAssessmentItemCardPager.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_one_question_submit_all);
        mAssessmentItemCardPager.setLayoutParams(layoutParams);
    }

    @Override
    public void setLastAssessmentResponse(AssessmentResponseBean assessmentResponse) {
        this.mLastAssessmentResponse = assessmentResponse;
    }


    @Override
    public void setAssessment(AssessmentBean assessment) {
        this.mAssessment = assessment;
    }

    @Override
    public void setAnswerReport(AnswerReportBean answerReport) {
        this.mAnswerReport = answerReport;
    }

    @Override
    public void onBackPressed() {
        if (mAssessment == null) {
            finish();
        } else {
            postAssessment("close_post_assessment");
        }
    }

    /**
     * Called by section pages as questions change. It keeps the analysis checkbox in step with the
     * new question's own flag.
     */
    private void setItemQuestion(ItemQuestion itemQuestion) {
        this.mCurrentItemQuestion = itemQuestion;
        setCbShowAnalysisViewStatus(itemQuestion.isShowAnalysis());
    }

    private void setCbShowAnalysisViewStatus(boolean isShow) {
        mCbShowAnalysis.setChecked(isShow);
    }

    private void showResultAssessment() {
        redirectAssessmentReportActivity(mAnswerRecord.getId());
    }

    /**
     * If questions remain, the user can submit or pause. If none remain, the choice is to view the
     * result or leave.
     */
    private void showDialogByCloseOneQuestionMode() {
        int leftOneQuestionMode = getOneQuestionModeLeft();
        if (leftOneQuestionMode > 0) {
            String title = getString(R.string.assessment_dialog_default_title);
            // The remaining count is inserted into the message and then colored by setSpan.
            String message = String.format(getString(R.string.assessment_back_question_message), leftOneQuestionMode + "");
            SpannableString spannableString = setSpan(
                    message,
                    message.indexOf(leftOneQuestionMode + ""),
                    leftOneQuestionMode + "",
                    R.color.primary_font_yellow_color);
            String continuePost = getString(R.string.assessment_post_assessment_title);
            String notPost = getString(R.string.assessment_pause_post_assessment_title);

            AssessmentAlertDialog assessmentAlertDialog = AssessmentAlertDialog.newInstance(title, spannableString, continuePost, notPost);
            assessmentAlertDialog.setConfirmListener((dialog) -> {
                dialog.dismiss();
                // The first argument is true here, because this dialog is only reached in exercise
                // mode 1.
                submitAnswer(mAnswerRecord.getExerciseMode() == 1,
                        mAnswerRecord.getId(),
                        mCurrentAssessmentResponse, mAnswerSuccessListener, true);
            }).setCancelListener(alertDialog -> {
                alertDialog.dismiss();
                // Choosing not to submit saves the current responses as paused through
                // pauseAnswer.
                pauseAnswer(mCurrentAssessmentResponse, mAnswerSuccessListener);
            }).setNegativeTextColor(R.color.primary_color)
                    .setPositiveTextColor(R.color.primary_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        } else {
            AssessmentAlertDialog.newInstance(
                    getString(R.string.assessment_dialog_default_title),
                    getString(R.string.assessment_one_question_back),
                    getString(R.string.item_card_check_result),
                    getString(R.string.item_card_back_course_list))
                    .setConfirmListener((dialog) -> {
                        dialog.dismiss();
                        redirectAssessmentReportActivity(mAnswerRecord.getId());

                    }).setCancelListener(alertDialog -> {
                alertDialog.dismiss();
                finish();
            }).setNegativeTextColor(R.color.primary_font_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        }

    }

    /**
     * Used outside single-question mode. With unanswered questions the user can submit or pause,
     * and with none the user confirms or cancels the submission.
     */
    private void showDialogByCloseAssessment() {
        if (getLeftNotQuestionSum() > 0) {
            String title = getString(R.string.assessment_dialog_default_title);
            String message = String.format(getString(R.string.assessment_back_question_message), getLeftNotQuestionSum() + "");
            SpannableString spannableString = setSpan(
                    message,
                    message.indexOf(getLeftNotQuestionSum() + ""),
                    getLeftNotQuestionSum() + "",
                    R.color.primary_font_yellow_color);
            String continuePost = getString(R.string.assessment_post_assessment_title);
            String notPost = getString(R.string.assessment_pause_post_assessment_title);

            AssessmentAlertDialog.newInstance(title, spannableString, continuePost, notPost)
                    .setConfirmListener((dialog) -> {
                        dialog.dismiss();
                        submitAnswer(mAnswerRecord.getExerciseMode() == 1,
                                mAnswerRecord.getId(),
                                mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                    }).setCancelListener(alertDialog -> {
                alertDialog.dismiss();
                pauseAnswer(mCurrentAssessmentResponse, mAnswerSuccessListener);
            }).setNegativeTextColor(R.color.primary_color)
                    .setPositiveTextColor(R.color.primary_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        } else {
            AssessmentAlertDialog.newInstance(
                    getString(R.string.assessment_dialog_default_title),
                    getString(R.string.assessment_finished_post),
                    getString(R.string.assessment_confirm1),
                    getString(R.string.assessment_cancel))
                    .setConfirmListener((dialog) -> {
                        dialog.dismiss();
                        submitAnswer(mAnswerRecord.getExerciseMode() == 1,
                                mAnswerRecord.getId(),
                                mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                    })
                    .setCancelListener(alertDialog -> alertDialog.dismiss())
                    .setNegativeTextColor(R.color.primary_font_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        }
    }

    @Override
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> result) {
        // mCurrentSingleAnswer is one shared object that is refilled on every call. The section is
        // always the assessment's first section.
        mCurrentSingleAnswer.setAnswerRecordId(mAnswerRecord.getId());
        mCurrentSingleAnswer.setAssessmentId(mAssessment.getId());
        mCurrentSingleAnswer.setSectionId(mAssessment.getSections().get(0).getId());
        mCurrentSingleAnswer.setItemId(singleAnswer.getItemId());
        mCurrentSingleAnswer.setQuestionId(singleAnswer.getQuestionId());
        mCurrentSingleAnswer.setResponse(singleAnswer.getResponse());
        mCurrentSingleAnswer.setExerciseMode(mAnswerRecord.getExerciseMode());
        mCurrentSingleAnswer.setAttachments(singleAnswer.getAttachments());
        mCurrentSingleAnswer.setAdmissionTicket(mAnswerRecord.getAdmissionTicket());
        submitSingleAnswer(mCurrentSingleAnswer, result);
    }

    @Override
    public void showReviewSingleAnswer(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> result) {
        // Only the identifying fields and the status are set for a review. Response, attachments
        // and exercise mode keep whatever an earlier submit left on the shared object.
        mCurrentSingleAnswer.setAnswerRecordId(mAnswerRecord.getId());
        mCurrentSingleAnswer.setAssessmentId(mAssessment.getId());
        mCurrentSingleAnswer.setSectionId(mAssessment.getSections().get(0).getId());
        mCurrentSingleAnswer.setItemId(singleAnswer.getItemId());
        mCurrentSingleAnswer.setQuestionId(singleAnswer.getQuestionId());
        mCurrentSingleAnswer.setAdmissionTicket(mAnswerRecord.getAdmissionTicket());
        mCurrentSingleAnswer.setStatus(singleAnswer.getStatus());
        reviewSingleAnswer(mCurrentSingleAnswer, result);
    }

    @Override
    public void getAIAnswer(String text, CallBackListener<String> result) {
        // Passes the text straight to the base-class AI request, and the result comes back through
        // the callback.
        createAIAnswer(text, result);
    }

    /**
     * Three cases in priority order: an expired timed exam, questions left unanswered, or
     * everything answered. The count of remaining questions comes from the single-question counter
     * in mode 1.
     */
    private void showDialogByNormalAssessment() {
        int leftTotal = getLeftNotQuestionSum();

        if (mAnswerRecord.getExerciseMode() == 1) {
            leftTotal = getOneQuestionModeLeft();
        }

        // Timeout wins over unanswered questions. The answers are submitted at once, before the
        // dialog appears, and the false last argument sets this submission apart from the
        // user-confirmed ones.
        if (mAnswerScene.getLimitedTime() > 0 && mLimitedTime <= 0) {
            String title = getString(R.string.assessment_finished_title);
            String message = getString(R.string.assessment_finished_message);
            String confirmText = getString(R.string.assessment_show_assessment);
            String cancelText = getString(R.string.assessment_cancel);
            submitAnswer(mAnswerRecord.getExerciseMode() == 1,
                    mAnswerRecord.getId(),
                    mCurrentAssessmentResponse, mAnswerSuccessListener, false);
            AssessmentAlertDialog assessmentAlertDialog = AssessmentAlertDialog
                    .newInstance(
                            title,
                            message,
                            confirmText, cancelText);
            assessmentAlertDialog.setConfirmListener((dialog) -> {
                        dialog.dismiss();
                        redirectAssessmentReportActivity(mAnswerRecord.getId());
                    })
                    .setCancelListener(alertDialog -> {
                        alertDialog.dismiss();
                        finish();
                    });
            // The timeout dialog cannot be dismissed with back, so the user must choose to view
            // the report or leave.
            assessmentAlertDialog.setCancelable(false);
            assessmentAlertDialog.show(getSupportFragmentManager(), "AssessmentPostDialog");
        } else if (leftTotal > 0) {
            String title = getString(R.string.assessment_post_assessment_title);
            String message = String.format(getString(R.string.assessment_left_question_message), leftTotal + "");
            String confirmText = getString(R.string.assessment_continue_answer);
            String cancelText = getString(R.string.assessment_confirm1);
            AssessmentAlertDialog.newInstance(
                    title,
                    setSpan(message, message.indexOf(leftTotal + ""), leftTotal + "", R.color.primary_font_yellow_color),
                    confirmText, cancelText)
                    .setConfirmListener((dialog) -> {
                        dialog.dismiss();
                        // Continuing turns the countdown on again if the exam is timed, restarts
                        // the tick chain, and jumps to the first unanswered question.
                        setLimitedTimeRunning(true);
                        resumeTimer(); // Resume timer when user continues answering
                        switchFirstNoAnswerQuestion(false);
                    })
                    .setCancelListener(alertDialog -> {
                        alertDialog.dismiss();
                        submitAnswer(mAnswerRecord.getExerciseMode() == 1,
                                mAnswerRecord.getId(),
                                mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                    }).setNegativeTextColor(R.color.primary_font_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        } else {
            AssessmentAlertDialog.newInstance(
                    getString(R.string.assessment_post_assessment_title),
                    getString(R.string.assessment_finished_post),
                    getString(R.string.assessment_confirm1),
                    getString(R.string.assessment_cancel))
                    .setConfirmListener((dialog) -> {
                        dialog.dismiss();
                        // In mode 1 the answers were already sent one at a time, so confirming
                        // opens the report without submitting again.
                        if (mAnswerRecord.getExerciseMode() == 1) {
                            redirectAssessmentReportActivity(mAnswerRecord.getId());
                        } else {
                            submitAnswer(mAnswerRecord.getExerciseMode() == 1,
                                    mAnswerRecord.getId(),
                                    mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                        }
                    })
                    .setCancelListener(alertDialog -> alertDialog.dismiss())
                    .setNegativeTextColor(R.color.primary_font_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        }
    }

    /**
     * A timed exam gets a fixed pause-and-exit message. An untimed one with open questions gets a
     * colored count, and otherwise the message says everything is answered.
     */
    private void showDialogByPauseAssessment(boolean isTimeLimited) {
        String title = getString(R.string.assessment_pause_post_assessment_title);
        String continueText = getString(R.string.assessment_continue_answer);
        String okText = getString(R.string.assessment_confirm1);
        String message = getString(R.string.assessment_finished_post);
        CharSequence messageContent = message;
        SpannableString finalMessage = null;

        if (isTimeLimited) {
            title = getString(R.string.assessment_pause_post_assessment_title_and_exit);
            message = getString(R.string.assessment_pause_post_message);
            messageContent = message;
        } else if (getLeftNotQuestionSum() > 0) {
            message = String.format(getString(R.string.assessment_pause_question_message), getLeftNotQuestionSum() + "");
            finalMessage = setSpan(message, message.indexOf(getLeftNotQuestionSum() + ""), getLeftNotQuestionSum() + "", R.color.primary_font_yellow_color);
            messageContent = finalMessage;
            // Clearing message signals that the colored finalMessage should be shown instead of
            // the plain text.
            message = "";
        }
        AssessmentAlertDialog.newInstance(
                title,
                message.isEmpty() ? finalMessage : messageContent,
                continueText, okText)
                .setConfirmListener((dialog) -> {
                    dialog.dismiss();
                    // Continue restores the countdown that postAssessment stopped, if the exam is
                    // timed, and restarts ticking.
                    setLimitedTimeRunning(true);
                    resumeTimer(); // Resume timer when user continues
                })
                .setCancelListener(alertDialog -> {
                    alertDialog.dismiss();
                    // Confirming the pause saves the current responses through pauseAnswer with
                    // the same success listener used for submissions.
                    pauseAnswer(mCurrentAssessmentResponse, mAnswerSuccessListener);
                })
                .setNegativeTextColor(R.color.primary_font_color)
                .setCanceledOnTouchOutside(false)
                .show(getSupportFragmentManager(), "AssessmentPostDialog");
    }
}
