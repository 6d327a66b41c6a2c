package com.weldemex.itembank.ui.assessment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.bean.SubmitReviewReport;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.extensions.PagerSlidingTabStrip;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.HandleResult;
import com.weldemex.itembank.rxbus.RxBus;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.adapter.SectionPagerAdapter;
import com.weldemex.itembank.ui.base.BaseActivity;
import com.weldemex.itembank.ui.base.BasePresenter;
import com.weldemex.itembank.utils.SavedAnswerCache;
import com.weldemex.itembank.widget.IconView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * What the answer, result and error-book screens share: the loaded answer sheet, the section pager
 * and its tabs, the current question, navigation to a question, the answer collection, the clock
 * state, and the calls the question widgets make on their screen (single submit, review, AI
 * analysis, favourite, attachment playback). A screen overrides the calls it supports; the others
 * do nothing.
 */
public abstract class BaseAssessmentActivity<T extends BasePresenter> extends BaseActivity<T> {

    protected TestType mTestType;
    protected AssessmentDataBean mAssessmentData;
    protected AssessmentBean mAssessment;
    protected AnswerRecordBean mAnswerRecord;
    protected AnswerSceneBean mAnswerScene;
    protected AnswerReportBean mAnswerReport;
    protected AssessmentResponseBean mLastAssessmentResponse;
    protected AssessmentResponseBean mCurrentAssessmentResponse = new AssessmentResponseBean();
    protected List<AssessmentSectionBean> mAssessmentSections;
    protected ItemQuestion mCurrentItemQuestion;
    protected int mCurrentTabIndex;
    protected String mCurrentSectionName;
    protected SectionPagerAdapter mSectionPagerAdapter;
    protected final AssessmentSingleAnswer mCurrentSingleAnswer = new AssessmentSingleAnswer();

    protected PagerSlidingTabStrip mAssessmentSectionTabs;
    protected ViewPager mAssessmentItemCardPager;
    protected LinearLayout mBtnPostAssessment;
    protected LinearLayout mBtnPauseAssessment;
    protected LinearLayout mLlShowAnalysis;
    protected CheckBox mCbShowAnalysis;
    protected LinearLayout mLLAssessmentClock;
    protected TextView tvLimitTime;
    protected ProgressBar mProgressBar;
    protected IconView ivClose;
    protected TextView tvTitle;
    protected TextView tvAnswerCard;
    protected LinearLayout llBottomLayout;
    protected View clOneQuestionProgress;
    protected LinearLayout llOneQuestionSubmitAll;
    protected TextView tvCheckResult;
    protected TextView tvOneQuestionAnswerTotal;
    protected TextView tvOneQuestionAnswerCount;
    protected TextView tvOneQuestionCard;
    protected ProgressBar pbOneQuestion;

    /**
     * Countdown or count-up clock in milliseconds.
     */
    protected long mLimitedTime;
    /**
     * Seconds spent answering, sent with every save.
     */
    protected int mUsedTime;
    protected boolean isLimitedTimerRunning;
    protected boolean isUsedTimeRunning;
    protected Timer mTimer;
    protected int mReviewCount;
    /**
     * The student's own marks of the report's questions, built by buildSelfReviewReport.
     */
    protected SubmitReviewReport mSelfReviewReport;
    protected int currentColor;

    /**
     * After a submit or pause the screen keeps the record the server returns; a paused record
     * closes the screen.
     */
    protected ReportAnswerSuccessListener mAnswerSuccessListener = answerRecordBean -> {
        mAnswerRecord = answerRecordBean;
        if (answerRecordBean != null && answerRecordBean.getStatus() == AnswerRecordStatus.paused) {
            finish();
        }
    };

    /**
     * Uploaded files come back to the action that asked for them (the gallery action of a rich
     * text answer) as a HandleResult on RxBus, one per file, its url under "url".
     */
    protected UploadSuccessListener mUploadSuccessListener = attachMap -> {
        for (Map.Entry<String, String> entry : attachMap.entrySet()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", entry.getKey());
            bundle.putString("url", entry.getValue());
            RxBus.getInstance().post(new HandleResult(bundle, null));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentColor = ContextCompat.getColor(this, R.color.primary_color);
    }

    /**
     * The current question becomes the first question of the current section.
     */
    protected void initCurrentItemQuestion() {
        mCurrentItemQuestion = null;
        if (mAssessmentSections == null || mCurrentTabIndex >= mAssessmentSections.size()) {
            return;
        }
        List<ItemQuestion> questions = mAssessmentSections.get(mCurrentTabIndex).getItemQuestions();
        if (!questions.isEmpty()) {
            mCurrentItemQuestion = questions.get(0);
        }
    }

    /**
     * Collects the answers of every section into mCurrentAssessmentResponse. With break-point
     * saving only the answers changed since the last confirmed save are sent.
     */
    protected void buildSectionResponses() {
        if (mAssessment == null || mAssessment.getSections() == null) {
            return;
        }
        mCurrentAssessmentResponse = SavedAnswerCache.isSupport()
                ? mAssessment.getIncreasedAssessmentResponse()
                : mAssessment.getAssessmentResponseBean();
        if (mAnswerRecord != null) {
            mCurrentAssessmentResponse.setAnswerRecordId(String.valueOf(mAnswerRecord.getId()));
            mCurrentAssessmentResponse.setAdmissionTicket(mAnswerRecord.getAdmissionTicket());
        }
    }

    /**
     * Collects the report of every question shown (a self review shows the questions waiting for
     * review) into mSelfReviewReport for the current answer report.
     */
    protected void buildSelfReviewReport() {
        List<QuestionReport> questionReports = new ArrayList<>();
        if (mAssessment != null && mAssessment.getSections() != null) {
            for (AssessmentSectionBean section : mAssessment.getSections()) {
                for (ItemQuestion question : section.getItemQuestions()) {
                    if (question.getItemQuestionReport() != null) {
                        questionReports.add(question.getItemQuestionReport());
                    }
                }
            }
        }
        mSelfReviewReport = new SubmitReviewReport(mAnswerReport != null ? mAnswerReport.getId() : null, questionReports);
    }

    /**
     * How many questions have no answer yet.
     */
    protected int getLeftNotQuestionSum() {
        int left = 0;
        if (mAssessmentSections != null) {
            for (AssessmentSectionBean section : mAssessmentSections) {
                for (ItemQuestion question : section.getItemQuestions()) {
                    if (!question.getItemQuestionResponse().isAnswered()) {
                        left++;
                    }
                }
            }
        }
        return left;
    }

    /**
     * Exercise mode 1: how many questions have not been submitted on their own yet.
     */
    protected int getOneQuestionModeLeft() {
        Set<Integer> submitted = new HashSet<>();
        if (mAssessmentData != null) {
            for (AssessmentSingleResponse response : mAssessmentData.getSubmittedQuestions()) {
                submitted.add(response.getQuestionId());
            }
        }
        int left = 0;
        if (mAssessmentSections != null) {
            for (AssessmentSectionBean section : mAssessmentSections) {
                for (ItemQuestion question : section.getItemQuestions()) {
                    if (!submitted.contains(parseId(question.getId()))) {
                        left++;
                    }
                }
            }
        }
        return left;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Goes to the first question without an answer (in exercise mode 1: not yet submitted). When
     * every question is answered, the first load stays where it is; afterwards the first question
     * is shown.
     */
    protected void switchFirstNoAnswerQuestion(boolean isFirstLoad) {
        if (mAssessmentSections == null) {
            return;
        }
        Set<Integer> submitted = new HashSet<>();
        boolean oneQuestionMode = mAnswerRecord != null && mAnswerRecord.getExerciseMode() == 1;
        if (oneQuestionMode && mAssessmentData != null) {
            for (AssessmentSingleResponse response : mAssessmentData.getSubmittedQuestions()) {
                submitted.add(response.getQuestionId());
            }
        }
        for (int sectionIndex = 0; sectionIndex < mAssessmentSections.size(); sectionIndex++) {
            List<Item> items = mAssessmentSections.get(sectionIndex).getItems();
            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                List<ItemQuestion> questions = items.get(itemIndex).getQuestions();
                for (int questionIndex = 0; questionIndex < questions.size(); questionIndex++) {
                    ItemQuestion question = questions.get(questionIndex);
                    boolean done = oneQuestionMode ? submitted.contains(parseId(question.getId()))
                            : question.getItemQuestionResponse().isAnswered();
                    if (!done) {
                        redirectToQuestionPage(sectionIndex, itemIndex, questionIndex);
                        return;
                    }
                }
            }
        }
        if (!isFirstLoad) {
            redirectToQuestionPage(0, 0, 0);
        }
    }

    /**
     * Shows a question: its section page, its item card and its page in the card.
     */
    protected void redirectToQuestionPage(int sectionIndex, int itemIndex, int questionIndex) {
        if (mAssessmentItemCardPager == null || mSectionPagerAdapter == null
                || sectionIndex < 0 || sectionIndex >= mSectionPagerAdapter.getCount()) {
            return;
        }
        mCurrentTabIndex = sectionIndex;
        if (mAssessmentItemCardPager.getCurrentItem() != sectionIndex) {
            mAssessmentItemCardPager.setCurrentItem(sectionIndex, false);
        }
        mSectionPagerAdapter.redirectToQuestionPage(sectionIndex, itemIndex, questionIndex);
    }

    protected void showItemQuestionAnalysis(int sectionIndex, ItemQuestion itemQuestion) {
        if (mSectionPagerAdapter != null) {
            mSectionPagerAdapter.showItemQuestionAnalysis(sectionIndex, itemQuestion);
        }
    }

    /**
     * Shows the section with this name, if there is one.
     */
    protected void setPageItemByFragmentName(String sectionName) {
        if (sectionName == null || mSectionPagerAdapter == null || mAssessmentItemCardPager == null) {
            return;
        }
        int index = mSectionPagerAdapter.getSectionIndex(sectionName);
        if (index >= 0) {
            mAssessmentItemCardPager.setCurrentItem(index, false);
        }
    }

    /**
     * The colour of the current section's tab.
     */
    protected void changeColor(int color) {
        currentColor = color;
        if (mAssessmentSectionTabs != null) {
            mAssessmentSectionTabs.setSelectedTextColor(color);
        }
    }

    protected void uploadImage(File file) {
    }

    protected void uploadImages(File... files) {
    }

    /**
     * Exercise mode 1: sends one question's answer; the callback gets the server's verdict.
     */
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {
    }

    /**
     * Sends the student's own mark of an answer waiting for review.
     */
    public void showReviewSingleAnswer(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {
    }

    /**
     * Asks the AI assistant to explain a question.
     */
    public void getAIAnswer(String questionId, CallBackListener<String> callBackListener) {
    }

    /**
     * Saves or cancels a question's favourite; the callback gets the saved favourite or the
     * server's answer.
     */
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {
    }

    /**
     * Looks up how to play an attachment (its resNo and token).
     */
    public void playVideo(String globalId, String title, CallBackListener<Map<String, String>> callBackListener) {
    }
}
