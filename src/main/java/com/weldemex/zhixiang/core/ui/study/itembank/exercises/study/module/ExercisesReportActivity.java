/*
 * Shows the answer report for one chapter or assessment exercise attempt on top of the shared
 * assessment report screen. The launch method puts the project and category objects into
 * LargeIntentDataHolder and passes only the type, module id and record id in the Intent. onCreate
 * reads these before the base class runs, and the presenter then fetches the report by record id.
 * When the data arrives, setStartAnswerData also stores the attempt on the matching category
 * object, so later screens receive it. From here the user goes on to ExercisesResultActivity or
 * redoes the exercise, and this screen closes.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.bean.QuestionReportStatus;
import com.weldemex.itembank.bean.SectionReportBean;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.ui.assessment.AssessmentReportActivity;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseIntroduceActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExercisesReportActivity extends AssessmentReportActivity implements ExercisesModuleContract.View {

    /**
     * Only the type and the two ids travel in the Intent; the project and category keys are
     * LargeIntentDataHolder keys, and ExercisesResultActivity uses the same strings for its own
     * entries.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_EXERCISES_PROJECT = "exercise_project";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    public static final String EXTRA_MODULE_ID = "module_id";
    /**
     * Set only for ASSESSMENT_EXERCISE or CHAPTER_EXERCISE; any other type leaves the title null.
     */
    public String mTitle;
    public ItemBankExercisesProject mItemBankExercisesProject;
    private ExerciseCategories mExerciseCategories;
    public AssessmentCategory mAssessmentCategory;
    public ChapterCategory mChapterCategory;
    private ExercisesModulePresenter mExercisesModulePresenter;
    /**
     * Falls back to 0 when the extra is absent, and 0 is then passed straight on to the report
     * request.
     */
    private int mRecordId;
    public int mModuleId;

    /**
     * The project and categories are stored in the holder before the activity starts. A second
     * launch overwrites the entries that an earlier screen may still read.
     */
    public static void launch(Context context, ItemBankExercisesProject exercisesProject, TestType testType,
                              ExerciseCategories exerciseCategories, int moduleId,
                              int recordId) {
        Intent intent = new Intent(context, ExercisesReportActivity.class);
        intent.putExtra(EXTRA_TYPE, testType);
        LargeIntentDataHolder.put(EXTRA_EXERCISES_PROJECT, exercisesProject);
        LargeIntentDataHolder.put(EXTRA_CATEGORY, exerciseCategories);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, recordId);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        // setFlags replaces any flags already on the Intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so that the title, type and categories are set before the
        // base class starts its own setup. Calling finish() here does not stop onCreate from
        // continuing.
        initArgumentExtras();
        super.onCreate(savedInstanceState);

    }


    private void initArgumentExtras() {
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
        mModuleId = getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
        mTestType = (TestType) IntentUtilsEx.getSerializableExtra(getIntent(), EXTRA_TYPE);
        mItemBankExercisesProject = (ItemBankExercisesProject) LargeIntentDataHolder.get(EXTRA_EXERCISES_PROJECT);
        mExerciseCategories = (ExerciseCategories) LargeIntentDataHolder.get(EXTRA_CATEGORY);

        // When either held object is missing, the screen finishes and the category fields stay
        // null; initAssessmentData checks isFinishing for this reason.
        if (mExerciseCategories == null ||
                mItemBankExercisesProject == null) {
            finish();
        } else {
            if (mTestType == TestType.ASSESSMENT_EXERCISE) {
                // The cast relies on getCategory returning an AssessmentCategory for this type,
                // and a ChapterCategory for the chapter type below.
                mAssessmentCategory = (AssessmentCategory) mExerciseCategories.getCategory(mTestType);
                mTitle = mAssessmentCategory.getAssessment().getName();
            }
            if (mTestType == TestType.CHAPTER_EXERCISE) {
                mChapterCategory = (ChapterCategory) mExerciseCategories.getCategory(mTestType);
                mTitle = mChapterCategory.getName();
            }
        }

    }

    @Override
    public void initAssessmentData() {
        // initArgumentExtras has finished the screen when the held project is gone: nothing loads.
        if (isFinishing()) {
            return;
        }
        // The presenter receives this view, and the report reaches it through the contract
        // callbacks such as setStartAnswerData.
        mExercisesModulePresenter = new ExercisesModulePresenter(this);
        mExercisesModulePresenter.getAnswerReport(mRecordId);
        setToolbarTitle(mTitle);
        // On a closed project the corner redo button is hidden, so launchRedoAssessment can only
        // be reached while the project is open.
        if (mItemBankExercisesProject.isClosed()) {
            btnCornerRedo.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean assessmentDataBean) {
        // The base class handles the data first. The record is then copied onto whichever category
        // this type selected, and that same category object is later passed to the redo and result
        // screens.
        super.setStartAnswerData(assessmentDataBean);
        AnswerRecordBean answerRecordBean = assessmentDataBean.getAnswerRecord();
        if (mTestType == TestType.ASSESSMENT_EXERCISE) {
            mAssessmentCategory.setLatestAnswerRecord(answerRecordBean);
        }
        if (mTestType == TestType.CHAPTER_EXERCISE) {
            mChapterCategory.setLatestAnswerRecord(answerRecordBean);
        }
    }

    @Override
    public void launchShowAssessmentResult(AssessmentDataBean assessmentDataBean) {
        // The flag is set before saving, and the result screen picks the bean up from
        // WeakDataHolder under the class-name key instead of fetching it again.
        assessmentDataBean.getAssessment().setShowResult(true);
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(), assessmentDataBean);
        ExercisesResultActivity.launchAnswerResult(getContext(),
                mItemBankExercisesProject,
                mExerciseCategories,
                mModuleId,
                mRecordId
        );
        finish();
    }

    @Override
    public void launchRedoAssessment() {
        // For ASSESSMENT_EXERCISE, redo goes to AssessmentExercisesActivity. For CHAPTER_EXERCISE,
        // the target depends on CompatibleUtils.isSupportVersion(32): the introduce screen if it
        // returns true, otherwise the chapter screen directly.
        if (mTestType == TestType.ASSESSMENT_EXERCISE) {
            AssessmentExercisesActivity.launch(getContext(), mItemBankExercisesProject, mAssessmentCategory);
        }
        if (mTestType == TestType.CHAPTER_EXERCISE) {
            if (CompatibleUtils.isSupportVersion(32)) {
                ExerciseIntroduceActivity.launch(mItemBankExercisesProject,
                        mModuleId, mChapterCategory);
            } else {
                ChapterExercisesActivity.launch(getContext(), mItemBankExercisesProject,
                        mModuleId, mChapterCategory);
            }

        }
        close();
    }

    @Override
    public void launchStartAnswer(AssessmentDataBean assessmentDataBean) {

    }

    @Override
    public void showAssessmentAnalysisBtn(boolean resultShow) {

    }


    @Override
    public View customReportResultLayout(AnswerRecordStatus status, AnswerReportBean answerReportBean) {
        // All three texts start hidden. A reviewing status shows only the review-status text and
        // switches to the exercise view, and any other non-finished status returns the inflated
        // view with every text hidden.
        View statusView = LayoutInflater.from(getContext()).inflate(R.layout.custom_report_result, null);
        ImageView ivReviewStatus = statusView.findViewById(R.id.iv_review_status);
        TextView tvReviewStatus = statusView.findViewById(R.id.tv_review_status);
        TextView tvAssessmentResult = statusView.findViewById(R.id.tv_assessment_result);
        TextView tvTeacherComment = statusView.findViewById(R.id.tv_teacher_comment);
        tvTeacherComment.setVisibility(View.GONE);
        tvAssessmentResult.setVisibility(View.GONE);
        tvReviewStatus.setVisibility(View.GONE);


        if (status.equals(AnswerRecordStatus.reviewing)) {
            tvReviewStatus.setVisibility(View.VISIBLE);
            setExercisesView();
        }

        if (AnswerRecordStatus.finished == status) {
            // For a finished record an empty LinearLayout is returned, so no status block appears.
            return new LinearLayout(getContext());
        }

        return statusView;
    }

    @Override
    public void showLoadingStatusView() {

    }

    @Override
    public void showSuccessStatusView() {

    }

    @Override
    public void showEmptyStatusView() {

    }

    @Override
    public void showErrorStatusView() {

    }

    @Override
    public void showLoadingDialog() {
        // The no-argument contract methods delegate to the base class overloads that take a
        // message.
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoadingDialog("");
    }


    @Override
    public void redirectExerciseReview() {
        // Works like launchShowAssessmentResult, but it hands over a filtered copy marked as a
        // self-review, so the result screen only walks through the questions still awaiting
        // review.
        AssessmentDataBean reviewAssessmentDataBean = getReviewAssessment();
        reviewAssessmentDataBean.getAssessment().setShowResult(true);
        reviewAssessmentDataBean.getAssessment().setSelfReviewResult(true);
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(), reviewAssessmentDataBean);
        ExercisesResultActivity.launchAnswerResult(getContext(),
                mItemBankExercisesProject,
                mExerciseCategories,
                mModuleId,
                mRecordId
        );
        finish();
    }

    /**
     * Builds a deep copy of the current assessment that only keeps the questions still awaiting review,
     * together with their matching item and section reports.
     */
    public AssessmentDataBean getReviewAssessment() {
        // Serialising to JSON and reading it back gives an independent copy, so the filtering
        // below does not change the bean returned by getAssessmentData().
        String json = new Gson().toJson(getAssessmentData());
        AssessmentDataBean assessmentDataBean = new Gson().fromJson(json, new TypeToken<AssessmentDataBean>() {
        }.getType());
        AssessmentBean assessmentBean = assessmentDataBean.getAssessment();
        AnswerReportBean answerReportBean = assessmentDataBean.getAnswerReport();
        List<AssessmentSectionBean> sections = new ArrayList<>();
        List<SectionReportBean> sectionReportBeans = new ArrayList<>();
        // The filter skips deleted items, null questions and questions without a report, and keeps
        // only questions whose report status is reviewing. For example, if a section's item A has
        // q1 reviewing and q2 finished, and its item B has only finished questions, the section
        // keeps only A holding q1.
        for (AssessmentSectionBean section : assessmentBean.getSections()) {

            List<Item> items = new ArrayList<>();
            List<ItemReport> itemReports = new ArrayList<>();
            for (Item item : section.getItems()) {
                if (item.getIsDelete()) {
                    continue;
                }

                List<ItemQuestion> questions = new ArrayList<>();
                List<QuestionReport> questionReports = new ArrayList<>();
                for (ItemQuestion question : item.getQuestions()) {
                    if (question == null) {
                        continue;
                    }
                    QuestionReport questionReport = question.getItemQuestionReport();
                    if (questionReport == null){
                        continue;
                    }
                    if ((questionReport.getStatus().equals(QuestionReportStatus.reviewing))) {
                        questions.add(question);
                        questionReports.add(questionReport);
                    }
                }
                // An item with no remaining questions is dropped together with its report, so the
                // item list and the item-report list stay parallel.
                if (questions.size() == 0) {
                    continue;
                }
                item.setQuestions(questions);
                items.add(item);

                // The item report's question reports are replaced with the kept ones, in the same
                // order as the kept questions.
                item.getItemReport().setQuestionReports(questionReports);
                itemReports.add(item.getItemReport());
            }

            // A section with no remaining items is dropped, and so is its section report.
            if (items.size() == 0) {
                continue;
            }
            section.setItems(items);
            sections.add(section);

            section.getSectionReport().setItemReports(itemReports);
            sectionReportBeans.add(section.getSectionReport());
        }
        // When no question is reviewing, both the section list and the section-report list end up
        // empty.
        assessmentBean.setSections(sections);
        assessmentDataBean.setAssessment(assessmentBean);

        answerReportBean.setSectionReports(sectionReportBeans);
        assessmentDataBean.setAnswerReport(answerReportBean);


        return assessmentDataBean;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause posts a sticky MessageEvent with code 49 on the default bus, so a subscriber
        // that registers later still receives the last one.
        EventBus.getDefault().postSticky(new MessageEvent<String>(49));
    }
}
