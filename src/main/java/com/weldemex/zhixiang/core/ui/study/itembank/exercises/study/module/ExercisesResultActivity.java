/*
 * Shows the per-question results and analysis of an exercise attempt, lets the user submit a
 * self-review, and optionally adds an AI assistant widget. The project and categories come from
 * LargeIntentDataHolder, and the test type is taken from the categories. initAssessmentData first
 * uses a bean left in WeakDataHolder by the report screen and otherwise fetches the report by
 * record id. A complete self-review is sent through the presenter, and
 * redirectAssessmentReportActivity then reopens the report screen with the returned record id. The
 * AI widget exists only when the project has a non-empty domain id, and the assistant flag set in
 * onCreate is cleared in onDestroy.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.AIAssistantConfig;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.aiassistant.AIFloatWidgetButtonListener;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.aiassistant.widget.AIFloatingWidget;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.AssessmentResultActivity;
import com.weldemex.itembank.utils.AIHelper;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.Map;

public class ExercisesResultActivity extends AssessmentResultActivity implements ExercisesModuleContract.View {


    public static final String EXTRA_EXERCISES_PROJECT = "exercise_project";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    public static final String EXTRA_MODULE_ID = "module_id";
    public static final String EXTRA_TYPE = "type";

    public String mTitle;
    public AssessmentCategory mAssessmentCategory;
    public ItemBankExercisesProject mItemBankExercisesProject;
    public ChapterCategory mChapterCategory;
    private ExerciseCategories mExerciseCategories;
    private ExercisesModulePresenter mExercisesModulePresenter;
    private int mRecordId;
    public int mModuleId;

    private AIFloatingWidget aiFloatingWidget;

    /**
     * No type extra is written here; initArgumentExtras reads the type from the categories
     * instead.
     */
    public static void launchAnswerResult(Context context, ItemBankExercisesProject exercisesProject,
                                          ExerciseCategories exerciseCategories, int moduleId, int recordId) {
        Intent intent = new Intent(context, ExercisesResultActivity.class);

        LargeIntentDataHolder.put(EXTRA_EXERCISES_PROJECT, exercisesProject);
        LargeIntentDataHolder.put(EXTRA_CATEGORY, exerciseCategories);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, recordId);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the fields are ready for the base class setup.
        initArgumentExtras();
        super.onCreate(savedInstanceState);

        // The AI widget is built only for a held project with a domain id. Later code that touches
        // aiFloatingWidget, such as onPause, has to allow for it being null.
        if (mItemBankExercisesProject != null && !StringUtils.isEmpty(mItemBankExercisesProject.getDomainId())) {
            initAI();
            AIHelper.setAIAssistantEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (aiFloatingWidget != null) {
            aiFloatingWidget.setDelayHide();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown, which undoes the enable done in onCreate.
        AIHelper.setAIAssistantEnabled(false);
        super.onDestroy();
    }

    private void initAI() {

        // The widget is added to the parent of the toolbar include. That parent must be a
        // RelativeLayout, otherwise the cast throws ClassCastException.
        RelativeLayout parentview = (RelativeLayout) findViewById(R.id.include_tb_assessment).getParent();
        aiFloatingWidget = new AIFloatingWidget(this, 2000);

        aiFloatingWidget.setIcon(com.weldemex.aiassistant.R.drawable.ai_icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The widget is anchored to the bottom end corner and lifted 100dp off the bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, ConvertUtils.dp2px(100));

        aiFloatingWidget.setLayoutParams(params);
        parentview.addView(aiFloatingWidget);
        MetaData metaData = new MetaData(0, null, 0, null);
        aiFloatingWidget.setMessageNum(0);
        aiFloatingWidget.setShowPrompt(true);
        aiFloatingWidget.setDelayHidePrompt();
        aiFloatingWidget.setAvatarMoveable(false);

        aiFloatingWidget.setFloatType("question");
        // The first prompt is shown, and the avatar is hidden after 2 seconds.
        aiFloatingWidget.setPrompt("战绩新鲜出炉！", "别独自琢磨，快找小知老师唠唠，一起解锁答题背后的奥秘～", "", false);
        aiFloatingWidget.setDelayHideAvatar(2 * 1000);
        aiFloatingWidget.setMetadata(metaData);
        aiFloatingWidget.setShowAccessible(false);
        aiFloatingWidget.setShowPromptWithAvatar(true);
        aiFloatingWidget.setDomainId(mItemBankExercisesProject.getDomainId());
        // After 2500 ms the first prompt is replaced by a second one, whose last argument is true
        // instead of false.
        aiFloatingWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                aiFloatingWidget.setPrompt("遇到问题啦？", "小知老师来为你理清解题思路～", "立即解惑", true);
            }
        }, 2500);

        aiFloatingWidget.setAIFloatWidgetButtonListener(new AIFloatWidgetButtonListener() {
            @Override
            public void onButtonClick() {
                // Requests an AI analysis for the current record and question. The question id is
                // parsed as an int, so a non-numeric id throws NumberFormatException.
                mExercisesModulePresenter.getAIAnalysis(mAnswerRecord.getId(),Integer.parseInt(mCurrentItemQuestion.getId()));
            }
        });
        // Registering the widget as a lifecycle observer lets it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(aiFloatingWidget);
    }


    private void initArgumentExtras() {
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
        mModuleId = getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
        mItemBankExercisesProject = (ItemBankExercisesProject) LargeIntentDataHolder.get(EXTRA_EXERCISES_PROJECT);
        mExerciseCategories = (ExerciseCategories) LargeIntentDataHolder.get(EXTRA_CATEGORY);

        if (mExerciseCategories == null ||
                mItemBankExercisesProject == null) {
            finish();
        } else {
            // Unlike the report screen, the type is derived here from the categories, since
            // launchAnswerResult passes no type.
            mTestType = mExerciseCategories.getTestType();

            if (mTestType == TestType.ASSESSMENT_EXERCISE) {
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
        setToolbarTitle(mTitle);
        // The presenter is created before the branch because the fetch fallback and all later
        // actions go through it.
        mExercisesModulePresenter = new ExercisesModulePresenter(this);

        AssessmentDataBean assessmentDataBean = (AssessmentDataBean) WeakDataHolder.getInstance().getData(AssessmentDataBean.class.getName());
        // A bean saved under the class-name key is shown directly. When none is found, the report
        // is fetched by mRecordId.
        if (assessmentDataBean != null) {
            setStartAnswerData(assessmentDataBean);
        } else {
            mExercisesModulePresenter.getAnswerReport(mRecordId);
        }

    }


    @Override
    protected void submitAnswerReview() {
        // The report is built first. If any question is still unreviewed, a toast is shown and
        // nothing is sent.
        buildSelfReviewReport();
        if (!mSelfReviewReport.isAllQuestionsReviewed()) {
            showToast(getString(com.weldemex.zhixiang.core.R.string.item_card_question_un_reviewed));
            return;
        }

        // The report is submitted under the project id, and the presenter then answers through
        // redirectAssessmentReportActivity.
        mExercisesModulePresenter.submitExercisesReviewReport(mItemBankExercisesProject.getId(), mSelfReviewReport);
    }


    @Override
    public void redirectAssessmentReportActivity(int answerRecordId) {
        // Opens the report for the new record id with the same project, type, categories and
        // module, then closes this screen.
        ExercisesReportActivity.launch(getContext(),
                mItemBankExercisesProject,
                mTestType,
                mExerciseCategories,
                mModuleId,
                answerRecordId
        );
        close();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoadingDialog("");
    }

    @Override
    public void playVideo(String resNo, String title, CallBackListener<Map<String,String>> callBackListener){
        // Resource lookup is delegated to the presenter, which reports back through the given
        // listener.
        mExercisesModulePresenter.getResource(resNo,title,callBackListener);
    }

    @Override
    public void getAIAnswer(String uuid, CallBackListener<String> callBackListener){

        // The record id is sent as a string together with the uuid.
        mExercisesModulePresenter.createAIAnswer(mAnswerRecord.getId()+"",uuid).subscribe(new BaseSubscriber<Map<String, String>>() {

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                // Both the missing-key case and onError still call success, each with a fixed
                // message, so the caller always receives text to show.
                if (stringStringMap.containsKey("answer")) {
                    callBackListener.success(stringStringMap.get("answer"));
                }else {
                    callBackListener.success("无法获取 AI 解析");
                }

            }


            @Override
            public void onError(ErrorResult.Error e) {
                callBackListener.success("无法获取 AI 解析,请稍后再试");
            }
        });
    }

    @Override
    public void showDoc(ItemDetail itemDetail, String title) {
        // Opens the resource player with the item's resNo and token plus the title, using the
        // string keys expected by ResourcePlayerActivity.
        Intent intent = new Intent();
        intent.setClass(ExercisesResultActivity.this, ResourcePlayerActivity.class);
        intent.putExtra("resNo", itemDetail.getData().getResNo());
        intent.putExtra("token", itemDetail.getData().getToken());
        intent.putExtra("title", title);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void sendComposeQuestion(String content,String msg) {
        MetaData metaData = new MetaData(0, "", 0, "");
        // Builds an analysis-type config with the content as the pre-sent message, msg as the
        // question, and the project's domain id. The widget keeps this config, and the SDK is
        // launched with it. This needs aiFloatingWidget to exist, which is only the case when
        // initAI ran.
        AIAssistantConfig aiAssistantConfig = new AIAssistantConfig.Builder().preMessageType("analysis").preSendMessage(content).question(msg).metaData(metaData).domainId(mItemBankExercisesProject.getDomainId()).isShowAccessible(false).build();
        aiFloatingWidget.setAIAssistantConfig(aiAssistantConfig);
        AIAssistantSDK.launch(aiAssistantConfig);
    }

    @Override
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener){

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
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer assessmentSingleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {

    }

}
