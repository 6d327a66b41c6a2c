/*
 * Runs one answer session screen. The presenter pushes the record, scene, assessment and sections
 * into the setters; the sections then fill a tabbed ViewPager with one page per section. One
 * shared Timer ticks each second: it counts mLimitedTime down in exam mode 0 or up in practice,
 * and it counts mUsedTime, saving every 30 ticks. Submit, pause, close and time-out actions
 * collect the answers through buildSectionResponses and then pass through AssessmentAlertDialog
 * prompts, which end in submitAnswer or pauseAnswer. The tick reads mAnswerRecord and
 * mAnswerScene, so setAnswerRecordAndAnswerScene assigns both before it starts the timer.
 */
package com.weldemex.itembank.ui.assessment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.listener.SectionListener;
import com.weldemex.itembank.ui.assessment.adapter.SectionPagerAdapter;
import com.weldemex.itembank.ui.assessment.fragment.AssessmentAnswerCardFragment;
import com.weldemex.itembank.utils.TimeUtils;
import com.weldemex.itembank.view.AssessmentAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TestAssessmentActivity extends BaseAssessmentActivity<AssessmentContract.Presenter> implements AssessmentContract.View, AssessmentInterface {
    private final static String TAG = "TestAssessmentActivity";

    /**
     * The section tab strip is hidden when there are fewer sections than this, so a single-section
     * assessment shows only its pager.
     */
    private final static int TAB_MIN_SIZE = 2;

    /**
     * One-shot guard so that the jump to the first unanswered question is scheduled only on the
     * first scroll callback of the pager.
     */
    private boolean isFirstLoaded = false;

    /**
     * 开始计时
     */
    private void startTimer() {
        // Sets the flag before the timer exists so that the first tick, which runs at once with
        // delay 0, already sees it.
        setLimitedTimeRunning(true);
        createTimer();
    }

    private void startUsedTimer() {
        // Both timers share one Timer through createTimer, so this call replaces any Timer built
        // by startTimer; the new task reads both flags on every tick.
        isUsedTimeRunning = true;
        createTimer();
    }

    private void createTimer() {
        // Cancels any earlier Timer first so that two tasks never tick the same counters at double
        // speed.
        if (mTimer != null) {
            stopTimer();
        }
        mTimer = new Timer();
        // Runs the task at once and then every 1000 ms on the Timer's own background thread, not
        // the UI thread.
        mTimer.schedule(getTask(), 0, 1000);
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Whether the clock flag changes depends on the scene. In valid-period mode 3 it is always
     * forced on, whatever running is. It follows running only when there is a time limit or when exam mode
     * is 1. In any other case the flag is left as it was.
     */
    private void setLimitedTimeRunning(boolean running) {
        //如果考试时间模式是时间段   一直累加，不用判断停止标识
        if (mAnswerScene != null && mAnswerScene.getValidPeriodMode() == 3) {
            isLimitedTimerRunning = true;
        } else if (mAnswerScene != null && mAnswerScene.getLimitedTime() != 0) {
            isLimitedTimerRunning = running;
        } else if (mAnswerRecord != null && mAnswerRecord.getExamMode() == 1) {
            isLimitedTimerRunning = running;
        }
    }

    /**
     * Each tick runs on the Timer thread, so every view change and every postAssessment call is
     * posted with runOnUiThread.
     */
    private TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (isLimitedTimerRunning) {
                    // Exam mode 0 counts down the remaining milliseconds; any other exam mode
                    // counts elapsed milliseconds up.
                    if (mAnswerRecord.getExamMode() == 0) {       //考试状态 倒计时
                        // Example: with 1500 ms left, one tick leaves 500 ms and the next clamps
                        // it to 0. The tick after that reaches this branch, shows zero and
                        // submits. Cancelling mTimer here also stops the used-time count, because
                        // both counters share it.
                        if (mLimitedTime <= 0) {
                            Log.d(TAG, "getTask mLimitedTime <= 0");
                            isLimitedTimerRunning = false;
                            Log.d(TAG, "getTask isLimitedTimerRunning = false");
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            runOnUiThread(() -> {
                                tvLimitTime.setText(TimeUtils.getLeftTimeWithHours(0));
                                postAssessment("normal_post_assessment");
                            });
                            return;
                        }
                        mLimitedTime -= 1000;
                        if (mLimitedTime < 0) {
                            Log.d(TAG, "getTask mLimitedTime < 0");
                            mLimitedTime = 0;
                        }
                    } else {                                //练习状态
                        if (mAnswerScene.getValidPeriodMode() == 3) {
                            // Compares whole seconds against the scene end time. Because
                            // currentTime is a long, the window from end minus 0.5 to end plus 1.5
                            // matches only end and end plus 1, so the dialog can be asked for on
                            // two ticks; showDialogLimitTime skips a second dialog while the first
                            // is still shown.
                            long currentTime = System.currentTimeMillis() / 1000;
                            long limitEndTime = mAnswerScene.getEndTime();
                            if (currentTime >= limitEndTime - 0.5 && currentTime <= limitEndTime + 1.5) {
                                runOnUiThread(() -> showDialogLimitTime());
                            }
                            mLimitedTime += 1000;
                        } else {
                            mLimitedTime += 1000;
                            // Exact equality: with a 30 minute limit the dialog fires only when
                            // the count is exactly 1,800,000. This works because the practice
                            // start value is a whole number of seconds times 1000 and each step is
                            // 1000.
                            if (mLimitedTime == mAnswerScene.getLimitedTime() * 60 * 1000) {
                                runOnUiThread(() -> showDialogLimitTime());
                            }
                        }
                    }
                    runOnUiThread(() -> tvLimitTime.setText(TimeUtils.getLeftTimeWithHours(mLimitedTime)));
                }

                if (isUsedTimeRunning) {
                    // mUsedTime is changed on the UI thread, like the other reads of it. Every
                    // 30th increment sends a silent report post that saves the answers without a
                    // dialog.
                    runOnUiThread(() -> {
                        mUsedTime++;
                        if (mUsedTime % 30 == 0) {
                            postAssessment("report_post_assessment");
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initEvent attaches listeners to them, and initData runs last
        // because it creates the presenter that pushes data back into those views.
        setContentView(R.layout.activity_test_assessment);
        initToolbar();
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared Timer so that no tick posts work to the UI after the screen is gone.
        stopTimer();
    }

    @Override
    protected void uploadImage(File file) {
        // Uploads go through the shared upload path with this screen's success listener.
        uploadFile(file, mUploadSuccessListener);
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean assessmentData) {
        // A null payload means the session cannot be shown, so the screen shows a toast and closes
        // instead of handing null to the presenter.
        if (assessmentData == null) {
            showToast(getString(R.string.assessment_data_load_error));
            finish();
            return;
        } else {
            mPresenter.setStartAnswerData(assessmentData);
        }
    }

    private void initView() {
        mAssessmentSectionTabs = findViewById(R.id.assessment_section_tabs);
        mAssessmentItemCardPager = findViewById(R.id.assessment_item_card_pager);
        mBtnPostAssessment = findViewById(R.id.rl_post_assessment);
        mBtnPauseAssessment = findViewById(R.id.rl_pause_assessment);
        mLlShowAnalysis = findViewById(R.id.ll_assessment_show_analysis);
        mCbShowAnalysis = findViewById(R.id.cb_show_analysis);
        mLLAssessmentClock = findViewById(R.id.ll_assessment_clock);
        tvLimitTime = findViewById(R.id.tv_clock_Time);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    protected void initToolbar() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvAnswerCard = findViewById(R.id.tv_assessment_answer_card);
    }

    private void initEvent() {
        ivClose.setOnClickListener(view -> onBackPressed());
        tvAnswerCard.setOnClickListener(view -> showAssessmentCard());
        mBtnPostAssessment.setOnClickListener(view -> postAssessment("normal_post_assessment"));
        mBtnPauseAssessment.setOnClickListener(view -> postAssessment("pause_post_assessment"));
        // setCbShowAnalysisViewStatus calls setChecked, and a CompoundButton fires this listener
        // when its checked state changes. Syncing the box to a new question therefore also writes
        // that value back and redraws the analysis for the current tab.
        mCbShowAnalysis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mCurrentItemQuestion != null) {
                    mCurrentItemQuestion.setShowAnalysis(isChecked);
                    showItemQuestionAnalysis(mCurrentTabIndex, mCurrentItemQuestion);
                }
            }
        });
    }

    /**
     * The pixel offset from the previous scroll callback. Each callback with a nonzero offset
     * compares against it to tell the swipe direction.
     */
    private int lastValue = -1;
    /**
     * Read by onPageSelected: true lands on the first question of the new section, false lands on
     * the last one.
     */
    private boolean isLeft = true;


    /**
     * The parameters are named as they stand: the int first is the page position, the float is the
     * fractional offset, and the int last is the pixel offset.
     */
    ViewPager.OnPageChangeListener mSectionChangeEvent = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int positionOffset, float positionOffsetPixels, int offsetPixels) {
            // Hides the progress bar, which stays visible until the pager first scrolls.
            mProgressBar.setVisibility(View.GONE);

            // A zero fractional offset means the page is at rest, so the last direction is kept.
            // Otherwise a pixel offset that does not grow from the previous value sets isLeft to
            // false, and one that grows sets it to true.
            if (positionOffsetPixels != 0) {
                if (lastValue >= offsetPixels) {
                    isLeft = false;
                } else if (lastValue < offsetPixels) {
                    isLeft = true;
                }
            }

            lastValue = offsetPixels;
            if (!isFirstLoaded) {
                // 第一次加载 跳转到第一道未答题目
                showLoadingDialog("正在跳转");
                // The jump waits 1000 ms behind a loading dialog, presumably giving the section
                // pages time to build their question views. The guard is set right away, so later
                // scrolls never schedule it again.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchFirstNoAnswerQuestion(true);
                        dismissLoadingDialog("完成");
                    }
                },1000);
                isFirstLoaded = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentTabIndex = position;
            // The current question must be refreshed before its analysis flag is read on the next
            // line.
            initCurrentItemQuestion();
            setCbShowAnalysisViewStatus(mCurrentItemQuestion.isShowAnalysis());
            mCurrentSectionName = mAssessmentSections.get(position).getName();
            //根据滑动方向跳转到首题或末题
            if (isLeft) {
                redirectToQuestionPage(position, 0, 0);
                Log.i("onPageScrolled", "--->" + "左划");
            } else {
                // Uses the last index of the new section, so moving back across a section boundary
                // continues from that section's final question.
                redirectToQuestionPage(position, mAssessmentSections.get(mCurrentTabIndex).getItems().size() - 1, 0);
                Log.i("onPageScrolled", "--->" + "右划");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initData() {
        // The presenter must exist before initAssessmentData, which starts the load that calls
        // back into the setters below.
        mPresenter = new AssessmentPresenter(this, mTestType);
        initAssessmentData();
    }

    /**
     * Colors end.length() characters of content starting at start, so end gives only the span's
     * length, not its end index. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the span
     * take the color.
     */
    private SpannableString setSpan(String content, int start, String end, int color) {

        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan yColorSpan = new ForegroundColorSpan(getResources().getColor(color));
        spanString.setSpan(yColorSpan, start, start + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spanString;
    }

    private void postAssessment(String type) {
        // Nothing is loaded yet, so there is nothing to collect or post.
        if (mAssessment == null) {
            return;
        }
        // Every type except the silent 30-second report calls setLimitedTimeRunning(true), whose
        // effect depends on the scene as described above.
        if (!"report_post_assessment".equals(type)) {
            setLimitedTimeRunning(true);
        }
        // Answers are gathered into mCurrentAssessmentResponse and stamped with the used seconds
        // before any dialog or save reads that response.
        buildSectionResponses();
        mCurrentAssessmentResponse.setUsedTime(mUsedTime);

        switch (type) {
            case "normal_post_assessment":
                showDialogByNormalAssessment();
                break;
            case "close_post_assessment":
                showDialogByCloseAssessment();
                break;
            case "report_post_assessment":
                saveAnswer(mCurrentAssessmentResponse);
                break;
            case "pause_post_assessment":
                // Passes whether the scene has a time limit; the pause dialog uses this to pick
                // its message in exam mode.
                showDialogByPauseAssessment(mAnswerScene.getLimitedTime() > 0);
        }
    }

    private void showAssessmentCard() {
        // Responses are rebuilt before the card opens so that it reflects the latest answers. This
        // happens even when mAssessment is null and the method then returns.
        buildSectionResponses();

        if (mAssessment == null) {
            return;
        }
        // The second argument tells the card whether the record's exercise mode is 1.
        AssessmentAnswerCardFragment cardFragment = AssessmentAnswerCardFragment.newInstance(mAssessment, mAnswerRecord.getExerciseMode() == 1);
        cardFragment
                .setAnswerCardListener(new AssessmentAnswerCardFragment.AnswerCardListener() {
                    @Override
                    public void redirect(AssessmentAnswerCardFragment fragment, int tabIndex, int itemNo, int childTab) {
                        redirectToQuestionPage(tabIndex, itemNo, childTab);
                        fragment.dismiss();
                    }

                    @Override
                    public void post(AssessmentAnswerCardFragment fragment) {
                        postAssessment("normal_post_assessment");
                        fragment.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), "card_dialog");
    }

    protected void initSectionViewPaper() {
        if (mAssessmentSections == null) {
            return;
        }
        // Keeps every section page alive off screen, so no section loses its state when the user
        // swipes away. With a single section the value is 0, which ViewPager raises to 1.
        mAssessmentItemCardPager.setOffscreenPageLimit(mAssessmentSections.size() - 1);
        mSectionPagerAdapter = new SectionPagerAdapter(this, getSupportFragmentManager(), mAssessmentSections,
                mAnswerRecord, mAssessmentData == null ? null : mAssessmentData.getSubmittedQuestions());
        mAssessmentSectionTabs.setIndicatorColorResource(R.color.item_card_font_03c777);
        mAssessmentItemCardPager.setAdapter(mSectionPagerAdapter);
        int mPageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mAssessmentItemCardPager.setPageMargin(mPageMargin);
        mAssessmentSectionTabs.setViewPager(mAssessmentItemCardPager);
        if (TAB_MIN_SIZE > mAssessmentSections.size()) {
            //隐藏tab
            mAssessmentSectionTabs.setVisibility(View.GONE);
        }
        changeColor(currentColor);
        mAssessmentItemCardPager.addOnPageChangeListener(mSectionChangeEvent);
        // Lets a section page move to the neighbouring section once it runs past its first or last
        // question. A false return tells the page that no neighbour exists.
        mSectionPagerAdapter.setSectionListener(new SectionListener() {
            @Override
            public boolean onPrevPage(int currentPage) {
                // At the first section there is nothing before it.
                if (currentPage == 0) {
                    return false;
                }
                mAssessmentItemCardPager.setCurrentItem(currentPage - 1);
                return true;
            }

            @Override
            public boolean onNextPage(int currentPage) {
                int count = mAssessmentSections.size();
                // At the last section, where currentPage + 1 equals the count, there is nothing
                // after it.
                if (count == currentPage + 1) {
                    return false;
                }
                mAssessmentItemCardPager.setCurrentItem(currentPage + 1);
                return true;
            }

            @Override
            public void setCurrentItemQuestion(ItemQuestion question) {
                setItemQuestion(question);
            }

        });
        // Restores the section whose name was last stored in mCurrentSectionName.
        setPageItemByFragmentName(mCurrentSectionName);
    }

    @Override
    public void setAssessmentSections(List<AssessmentSectionBean> assessmentSections) {
        mAssessmentSections = assessmentSections;
        // The current question is set from the new sections at once, while building the pager is
        // put off by 500 ms on the UI handler.
        initCurrentItemQuestion();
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
            // An empty but non-null title is replaced by the assessment name; a null title is
            // passed on as it is.
            tvTitle.setText(title != null && title.isEmpty() ? mAssessment.getName() : title);
        }
    }

    @Override
    public void setAnswerRecordAndAnswerScene(AnswerRecordBean answerRecord, AnswerSceneBean answerScene) {
        mAnswerRecord = answerRecord;
        mAnswerScene = answerScene;
        mAnswerScene.setTestType(mTestType);

        if (mAnswerScene.getDoingLookAnalysis()) {
            mLlShowAnalysis.setVisibility(View.VISIBLE);
        } else {
            mLlShowAnalysis.setVisibility(View.GONE);
        }

        // Chooses the clock setup. An exam with valid-period mode 3 counts down to the scene end
        // time, and an exam with a minute limit counts down from begin time plus the limit. An
        // exam with neither hides the clock, and any other exam mode counts up from the used time.
        if (mAnswerScene.getValidPeriodMode() == 3 && mAnswerRecord.getExamMode() == 0) {
            mLLAssessmentClock.setVisibility(View.VISIBLE);
            // End time is in seconds, so it is scaled to milliseconds before subtracting the
            // current time in milliseconds.
            mLimitedTime = mAnswerScene.getEndTime() * 1000L - System.currentTimeMillis();
            startTimer();
        } else if (mAnswerScene.getLimitedTime() != 0 && mAnswerRecord.getExamMode() == 0) {
            mLLAssessmentClock.setVisibility(View.VISIBLE);
            // Example: begin time 1000 s and a 30 minute limit give (1000 + 1800) * 1000 =
            // 2,800,000 ms, minus the current milliseconds, as the time left.
            mLimitedTime = (Long.parseLong(mAnswerRecord.getBeginTime()) + mAnswerScene.getLimitedTime() * 60) * 1000L - System.currentTimeMillis();
            startTimer();
        } else if (mAnswerScene.getLimitedTime() == 0 && mAnswerRecord.getExamMode() == 0) {
            mLLAssessmentClock.setVisibility(View.GONE);
        } else {
            // Practice resumes counting up from the seconds already recorded, in milliseconds.
            mLimitedTime = mAnswerRecord.getUsedTime() * 1000L;
            mLLAssessmentClock.setVisibility(View.VISIBLE);
            startTimer();
        }
        // Used time starts from the recorded seconds in every mode, even when the clock is hidden,
        // so the 30-second auto-save always runs.
        mUsedTime = mAnswerRecord.getUsedTime();
        startUsedTimer();
    }

    @Override
    public void setLastAssessmentResponse(AssessmentResponseBean assessmentResponse) {
        mLastAssessmentResponse = assessmentResponse;
    }

    @Override
    public void setAssessment(AssessmentBean assessment) {
        mAssessment = assessment;
    }

    @Override
    public void setAnswerReport(AnswerReportBean answerReport) {
        mAnswerReport = answerReport;
    }

    @Override
    public void onBackPressed() {
        // With no assessment loaded there is nothing to save, so the screen simply closes.
        // Otherwise the close dialog asks whether to submit or keep the record.
        if (mAssessment == null) {
            finish();
            return;
        }
        postAssessment("close_post_assessment");
    }

    private void setItemQuestion(ItemQuestion question) {
        mCurrentItemQuestion = question;
        // Syncs the analysis checkbox to the new question, which through the checkbox listener
        // also redraws its analysis.
        setCbShowAnalysisViewStatus(mCurrentItemQuestion.isShowAnalysis());
    }

    private void setCbShowAnalysisViewStatus(boolean isCheck) {
        mCbShowAnalysis.setChecked(isCheck);
    }

    private void showDialogLimitTime() {
        String title;
        String cancelTitle = getString(R.string.assessment_continue_answer);
        String confirmTitle = getString(R.string.test_assessment_post_assessment);
        if (mAnswerScene.getValidPeriodMode() == 3) {
            // In mode 3 the minutes shown come from the running count: 5,430,000 ms is 90.5
            // minutes, which rounds to 91.
            title = String.format(getString(R.string.test_assessment_limit_time), String.valueOf(Math.round(mLimitedTime / (60 * 1000.0))));
        } else {
            long limitedTime = mAnswerScene.getLimitedTime();
            title = String.format(getString(R.string.test_assessment_limit_time), String.valueOf(limitedTime));
        }
        // Only one dialog with this tag is shown at a time. This absorbs the repeated requests
        // from the timer tick and the other prompts that share the same tag.
        if (getSupportFragmentManager().findFragmentByTag("AssessmentPostDialog") == null) {
            AssessmentAlertDialog.newInstance(null, title, cancelTitle, confirmTitle)
                    .setConfirmListener(fragment -> {
                        fragment.dismiss();
                    })
                    .setCancelListener(fragment -> {
                        fragment.dismiss();
                        submitAnswer(mAnswerRecord.getExerciseMode() == 1, mAnswerRecord.getId(), mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                    })
                    .setNegativeTextColor(R.color.assessment_topic_color)
                    .setPositiveTextColor(R.color.primary_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        }
    }

    private void showDialogByCloseAssessment() {
        // With questions still unanswered, the close dialog highlights the count and offers to
        // submit or to save the record through pauseAnswer. With all answered, it only offers to
        // submit or dismiss.
        if (getLeftNotQuestionSum() > 0) {
            String title = getString(R.string.assessment_dialog_default_title);
            String format = getString(R.string.assessment_back_question_message);
            String leftSum = "" + getLeftNotQuestionSum();
            String message = String.format(format, leftSum);

            AssessmentAlertDialog.newInstance(title,
                    setSpan(message, message.indexOf("" + getLeftNotQuestionSum()), leftSum, R.color.primary_font_yellow_color),
                    getString(R.string.test_assessment_post_assessment),
                    getString(R.string.test_assessment_save_assessment_record))
                    .setConfirmListener(fragment -> {
                        fragment.dismiss();
                        submitAnswer(mAnswerRecord.getExerciseMode() == 1, mAnswerRecord.getId(), mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                    })
                    .setCancelListener(fragment -> {
                        fragment.dismiss();
                        pauseAnswer(mCurrentAssessmentResponse, mAnswerSuccessListener);
                    })
                    .setNegativeTextColor(R.color.assessment_topic_color)
                    .setPositiveTextColor(R.color.primary_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        } else {
            AssessmentAlertDialog.newInstance(getString(R.string.assessment_dialog_default_title),
                    getString(R.string.assessment_finished_post),
                    getString(R.string.assessment_confirm1),
                    getString(R.string.assessment_cancel))
                    .setConfirmListener(fragment -> {
                        fragment.dismiss();
                        submitAnswer(mAnswerRecord.getExerciseMode() == 1, mAnswerRecord.getId(), mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                    })
                    .setCancelListener(fragment -> fragment.dismiss())
                    .setNegativeTextColor(R.color.primary_font_color)
                    .setCanceledOnTouchOutside(false)
                    .show(getSupportFragmentManager(), "AssessmentPostDialog");
        }
    }

    private void showDialogByNormalAssessment() {
        // Time-out paths submit at once with false as the last argument and then show a dialog
        // that cannot be cancelled, offering the report or exit. Otherwise the user is asked to
        // confirm, and unanswered questions are pointed out first.
        if (mAnswerScene.getValidPeriodMode() == 3 && mAnswerScene.getLimitedTime() <= 0) {     //时间到自动停止考试
            if (mAnswerRecord.getExamMode() == 0) {                      //考试模式
                String message = getString(R.string.assessment_finished_title);
                String comment = getString(R.string.assessment_finished_message);
                String confirm = getString(R.string.assessment_show_assessment);
                String cancel = getString(R.string.assessment_cancel);
                // The submit is sent before the dialog appears, so choosing exit still leaves the
                // answers submitted.
                submitAnswer(mAnswerRecord.getExerciseMode() == 1, mAnswerRecord.getId(), mCurrentAssessmentResponse, mAnswerSuccessListener, false);
                AssessmentAlertDialog alertDialog = AssessmentAlertDialog.newInstance(message, comment, confirm, cancel)
                        .setConfirmListener(fragment -> {
                            fragment.dismiss();
                            redirectAssessmentReportActivity(mAnswerRecord.getId());
                        })
                        .setCancelListener(fragment -> {
                            fragment.dismiss();
                            finish();
                        });
                alertDialog.setCancelable(false);
                alertDialog.show(getSupportFragmentManager(), "AssessmentPostDialog");
                return;
            } else {
                // Practice in mode 3 only gets the limit notice; nothing is submitted here.
                showDialogLimitTime();
                return;
            }
        } else if (mAnswerScene.getLimitedTime() > 0 && mLimitedTime <= 0) {
            String message = getString(R.string.assessment_finished_title);
            String comment = getString(R.string.assessment_finished_message);
            String confirm = getString(R.string.assessment_show_assessment);
            String cancel = getString(R.string.assessment_cancel);
            submitAnswer(mAnswerRecord.getExerciseMode() == 1, mAnswerRecord.getId(), mCurrentAssessmentResponse, mAnswerSuccessListener, false);
            AssessmentAlertDialog alertDialog = AssessmentAlertDialog.newInstance(message, comment, confirm, cancel)
                    .setConfirmListener(fragment -> {
                        fragment.dismiss();
                        redirectAssessmentReportActivity(mAnswerRecord.getId());
                    })
                    .setCancelListener(fragment -> {
                        fragment.dismiss();
                        finish();
                    });
            alertDialog.setCancelable(false);
            alertDialog.show(getSupportFragmentManager(), "AssessmentPostDialog");
            return;
        } else {
            if (getLeftNotQuestionSum() > 0) {
                String wTitle = getString(R.string.test_assessment_post_assessment_title);
                String format = getString(R.string.assessment_left_question_message);
                String leftSum = "" + getLeftNotQuestionSum();
                String message = String.format(format, leftSum);
                String cancel = getString(R.string.assessment_continue_answer);
                String confirm = getString(R.string.assessment_confirm1);
                AssessmentAlertDialog.newInstance(wTitle,
                        setSpan(message, message.indexOf("" + getLeftNotQuestionSum()), leftSum, R.color.primary_font_yellow_color),
                        cancel,
                        confirm)
                        .setConfirmListener(fragment -> {
                            fragment.dismiss();
                            // Keep answering: restarts the clock flag and jumps to the first
                            // unanswered question.
                            setLimitedTimeRunning(true);
                            switchFirstNoAnswerQuestion(false);
                        })
                        .setCancelListener(fragment -> {
                            fragment.dismiss();
                            // Submit anyway, even with questions left blank.
                            submitAnswer(mAnswerRecord.getExerciseMode() == 1, mAnswerRecord.getId(), mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                        })
                        .setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(false)
                        .show(getSupportFragmentManager(), "AssessmentPostDialog");
            } else {
                AssessmentAlertDialog.newInstance(getString(R.string.test_assessment_post_assessment_title),
                        getString(R.string.assessment_finished_post),
                        getString(R.string.test_assessment_post_assessment),
                        getString(R.string.assessment_cancel))
                        .setConfirmListener(fragment -> {
                            fragment.dismiss();
                            submitAnswer(mAnswerRecord.getExerciseMode() == 1, mAnswerRecord.getId(), mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                        })
                        .setCancelListener(fragment -> fragment.dismiss())
                        .setNegativeTextColor(R.color.primary_font_color)
                        .setCanceledOnTouchOutside(false)
                        .show(getSupportFragmentManager(), "AssessmentPostDialog");
            }
        }
    }

    private void showDialogByPauseAssessment(boolean limitTime) {
        String message = null;
        SpannableString comment = null;
        String title = getString(R.string.test_assessment_pause_post_assessment_title);
        String confirm = getString(R.string.assessment_continue_answer);
        String cancel = getString(R.string.test_assessment_exit);

        // An exam with a time limit shows the mock-test notice. An exam without a limit shows the
        // highlighted unanswered count, but only when some are left. Practice shows its own
        // notice.
        if (mAnswerRecord.getExamMode() == 0) {                       //考试模式
            if (limitTime) {
                message = getString(R.string.test_assessment_finished_mock_test);
            } else {
                if (getLeftNotQuestionSum() > 0) {
                    String format = getString(R.string.assessment_pause_question_message);
                    String leftSum = "" + getLeftNotQuestionSum();
                    comment = setSpan(String.format(format, leftSum), String.format(format, leftSum).indexOf("" + getLeftNotQuestionSum()), leftSum, R.color.primary_font_yellow_color);
                }
            }
        } else {
            message = getString(R.string.test_assessment_finished_practice_test);
        }

        // When message is empty, comment is used. An exam without a limit and with nothing
        // unanswered leaves both null, so the dialog gets no body text.
        AssessmentAlertDialog.newInstance(title,
                StringUtils.isEmpty(message) ? comment : message,
                confirm,
                cancel)
                .setConfirmListener(fragment -> {
                    fragment.dismiss();
                    // Continue: restarts the clock flag. Exit goes through pauseAnswer, which
                    // saves the response without submitting it.
                    setLimitedTimeRunning(true);
                })
                .setCancelListener(fragment -> {
                    fragment.dismiss();
                    pauseAnswer(mCurrentAssessmentResponse, mAnswerSuccessListener);
                })
                .setNegativeTextColor(R.color.primary_font_color)
                .setCanceledOnTouchOutside(false)
                .show(getSupportFragmentManager(), "AssessmentPostDialog");
    }
}
