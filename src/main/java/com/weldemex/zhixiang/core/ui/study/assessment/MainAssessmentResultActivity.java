/*
 * Shows the answer result for a course task, with an optional AI assistant widget. Extras are read
 * before the base class is created. initAssessmentData then takes the AssessmentDataBean left in
 * WeakDataHolder, or, when there is none, has the presenter fetch the report by task and record
 * id. When the project enables the AI teacher and has a domain id, a floating widget is added and
 * a global AIHelper flag is set until the activity is destroyed. Favourites, video lookups and AI
 * answers are handed to the AssessmentPresenter, and results come back through callbacks.
 */
package com.weldemex.zhixiang.core.ui.study.assessment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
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
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.Map;

public class MainAssessmentResultActivity extends AssessmentResultActivity
        implements AssessmentContract.View {
    public static final String EXTRA_COURSE_PROJECT = "course_project";
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    private AssessmentPresenter mAssessmentPresenter;
    private CourseProject mCourseProject;
    private int mTaskId;
    private CourseTaskBean mTask;
    /**
     * This is null unless onCreate enabled AI for the project; onPause checks for that.
     */
    private AIFloatingWidget aiFloatingWidget;
    /**
     * This is 0 when the screen is launched through the overload without a record id.
     */
    private int mRecordId;

    /**
     * This overload sets no record id extra, so mRecordId reads 0 and the screen depends on the
     * bean in WeakDataHolder or a fetch with record id 0.
     */
    public static void launchAnswerResult(Context context, CourseProject courseProject, CourseTaskBean task, TestType testType) {
        Intent intent = new Intent(context, MainAssessmentResultActivity.class);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_TYPE, testType);
        context.startActivity(intent);
    }

    public static void launchAnswerResult(Context context, CourseProject courseProject, CourseTaskBean task, TestType testType, int recordId) {
        Intent intent = new Intent(context, MainAssessmentResultActivity.class);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_TYPE, testType);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, recordId);
        context.startActivity(intent);
    }

    /**
     * Left empty, so review submission does nothing on this screen.
     */
    @Override
    protected void submitAnswerReview() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Extras are read before super.onCreate, so the project, task and test type are set when
        // the inherited creation code runs.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        // The AI widget is built only when the project enables the AI teacher and has a non-empty
        // domain id. The AIHelper flag is turned on alongside it.
        if(mCourseProject.isAITeacherEnabled()
          && !StringUtils.isEmpty(mCourseProject.getDomainId())){
            initAI();
            AIHelper.setAIAssistantEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before super.onDestroy whether or not onCreate turned it on.
        AIHelper.setAIAssistantEnabled(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (aiFloatingWidget != null) {
            aiFloatingWidget.setDelayHide();
        }
    }

    private void initArgumentExtras() {
        mTask = (CourseTaskBean) getIntent().getSerializableExtra(EXTRA_TASK);
        mTaskId = mTask.id;
        mCourseProject = (CourseProject) getIntent().getSerializableExtra(EXTRA_COURSE_PROJECT);
        mTestType = (TestType) getIntent().getSerializableExtra(EXTRA_TYPE);
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
    }

    private void initAI() {
        // The widget is added to the toolbar's parent, which must be a RelativeLayout for the cast
        // and the alignment rules to work. It sits at the end edge with a 100 dp bottom margin
        // converted to pixels.
        View toolbar = findViewById(R.id.include_tb_assessment);
        RelativeLayout rl = (RelativeLayout) toolbar.getParent();
        aiFloatingWidget = new AIFloatingWidget(this, 2000);
        aiFloatingWidget.setIcon(com.weldemex.aiassistant.R.drawable.ai_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //靠右，靠底部
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(100));
        aiFloatingWidget.setLayoutParams(layoutParams);
        rl.addView(aiFloatingWidget);

        // The metadata ties the assistant to this course project and task by id and title.
        MetaData metaData = new MetaData(mCourseProject.id, mCourseProject.getTitle(), mTask.id, mTask.title);
        aiFloatingWidget.setMessageNum(0);

        aiFloatingWidget.setShowPrompt(true);
        aiFloatingWidget.setDelayHidePrompt();
        aiFloatingWidget.setAvatarMoveable(false);
        aiFloatingWidget.setFloatType("question");

        // The first prompt has no button. After 2500 ms it is replaced by a second prompt whose
        // button triggers the listener below.
        aiFloatingWidget.setPrompt("战绩新鲜出炉！", "别独自琢磨，快找小知老师唠唠，一起解锁答题背后的奥秘～", "", false);
        aiFloatingWidget.setDelayHideAvatar(2000);
        aiFloatingWidget.setMetadata(metaData);
        aiFloatingWidget.setShowAccessible(true);
        aiFloatingWidget.isGeneratedStudyPlan(mCourseProject.isStudyPlanGenerated());
        aiFloatingWidget.setShowPromptWithAvatar(true);
        aiFloatingWidget.setDomainId(mCourseProject.getDomainId());

        aiFloatingWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                aiFloatingWidget.setPrompt("遇到问题啦？", "小知老师来为你理清解题思路～", "立即解惑", true);
            }
        }, 2500);

        aiFloatingWidget.setAIFloatWidgetButtonListener(new AIFloatWidgetButtonListener() {
            @Override
            public void onButtonClick() {
                // Asks the presenter for AI analysis of the current question in the current answer
                // record; Integer.parseInt needs the question id to be a decimal integer string.
                mAssessmentPresenter.getAIAnalysis(mAnswerRecord.getId(), Integer.parseInt(mCurrentItemQuestion.getId()));

            }
        });
        // Registering the widget as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(aiFloatingWidget);
    }

    @Override
    public void initAssessmentData() {
        setToolbarTitle(mTask.title);
        mAssessmentPresenter = new AssessmentPresenter(this, mCourseProject.id);
        // A bean stored under the class-name key, as MainAssessmentReportActivity does before
        // launching this screen, is used directly; when none is found, the report is fetched for
        // this task and record id.
        AssessmentDataBean startAnswerBean = (AssessmentDataBean) WeakDataHolder.getInstance()
                .getData(AssessmentDataBean.class.getName());
        if (startAnswerBean != null) {
            setStartAnswerData(startAnswerBean);
        } else {
            mAssessmentPresenter.getAnswerReport(mTaskId, mRecordId);
        }
    }

    /**
     * Forwards to the inherited overload with an empty message.
     */
    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * Does nothing with the answer, and the callback is never invoked.
     */
    @Override
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer vo, CallBackListener<AssessmentSingleResponse> callBackListener) {
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoadingDialog("");
    }

    /**
     * The status view callbacks do nothing on this screen.
     */
    @Override
    public void showEmptyStatusView() {

    }

    @Override
    public void showErrorStatusView() {

    }

    @Override
    public void showLoadingStatusView() {

    }

    @Override
    public void showSuccessStatusView() {

    }

    @Override
    public void onQuestionFavorite(boolean favoriteStatus, ItemQuestion currentItemQuestion, CallBackListener callBackListener) {
        // true saves the question as a favourite, tagged with the test type name and the
        // assessment id; false cancels the favourite.
        if (favoriteStatus) {
            mAssessmentPresenter.saveQuestionFavorite(mTestType.name, mAssessment.getId(), currentItemQuestion, callBackListener);
        } else {
            mAssessmentPresenter.cancelQuestionFavorite(currentItemQuestion, callBackListener);
        }
    }

    @Override
    public void playVideo(String resNo, String targetFileName, CallBackListener<Map<String, String>> videoPlayUrlCallBackListener) {
        // The presenter looks up the resource and answers through the callback.
        mAssessmentPresenter.getResource(resNo, targetFileName, videoPlayUrlCallBackListener);
    }

    @Override
    public void getAIAnswer(String itemId, CallBackListener<String> callBackListener) {
        // The answer record id becomes a string by concatenation. A missing answer key and a
        // request error are both reported through success with a fallback message, so callers get
        // text to show rather than a failure.
        mAssessmentPresenter.createAIAnswer(mAnswerRecord.getId() + "", itemId)
                .subscribe(new BaseSubscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        if(stringStringMap.containsKey("answer")){
                            callBackListener.success(stringStringMap.get("answer"));
                        } else {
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
    public void showDoc(ItemDetail itemDetail, String assessmentNum) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, ResourcePlayerActivity.class);
        mIntent.putExtra("resNo", itemDetail.getData().getResNo());
        mIntent.putExtra("token", itemDetail.getData().getToken());
        mIntent.putExtra("title", assessmentNum);
        ActivityUtils.startActivity(mIntent);
    }

    @Override
    public void sendComposeQuestion(String content, String question) {

        // Builds an assistant config that pre-sends the content as an analysis message with the
        // question attached and the accessibility option off. The config is stored on the widget
        // and then used to launch the assistant.
        MetaData metaData = new MetaData(mCourseProject.id, mCourseProject.getTitle(), mTaskId, mTask.title);
        AIAssistantConfig config = new AIAssistantConfig.Builder()
                .preMessageType("analysis")
                .preSendMessage(content)
                .question(question)
                .metaData(metaData)
                .domainId(mCourseProject.getDomainId())
                .isShowAccessible(false)
                .build();
        aiFloatingWidget.setAIAssistantConfig(config);
        AIAssistantSDK.launch(config);
    }
}
