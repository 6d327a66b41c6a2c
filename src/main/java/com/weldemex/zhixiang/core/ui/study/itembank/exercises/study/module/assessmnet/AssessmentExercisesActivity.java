/*
 * Runs an assessment exercise screen on top of the shared exercise activity base. A caller stores
 * the project and category in LargeIntentDataHolder, and after the base setup this class reads
 * mItemBankExercisesProject and mCategory and closes the screen if either is null. When the
 * project has a non-empty domain id, onCreate enables the global assistant flag and builds a
 * floating AI widget; the widget's button asks the presenter for an AI analysis of the current
 * question. sendComposeQuestion hands a built assistant config to that widget and to the SDK.
 * onDestroy clears the assistant flag.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.assessmnet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.utils.AIHelper;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.BaseExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;

import java.util.Map;

/**
 * @description 测验练习
 */
public class AssessmentExercisesActivity extends BaseExercisesActivity<AssessmentCategory> {
    private AIFloatingWidget aiFloatingWidget;


    /**
     * The project and category go into LargeIntentDataHolder under the base class's extra keys, so
     * the Intent itself carries only the target class.
     */
    public static void launch(Context context, ItemBankExercisesProject itemBankExercisesProject, AssessmentCategory category) {
        Intent intent = new Intent(context, AssessmentExercisesActivity.class);
        LargeIntentDataHolder.put(EXTRA_EXERCISES_PROJECT, itemBankExercisesProject);
        LargeIntentDataHolder.put(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The test type is assigned before super.onCreate so the value is already set while the
        // base setup runs.
        mTestType = TestType.ASSESSMENT_EXERCISE;
        super.onCreate(savedInstanceState);
        // The project is read right after super.onCreate, so it must be populated by then.
        // StringUtils.isEmpty treats null and "" alike, and in either case no widget is created
        // and the flag stays off.
        if (!StringUtils.isEmpty(mItemBankExercisesProject.getDomainId())) {
            initAI();
            AIHelper.setAIAssistantEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The widget exists only when initAI ran, hence the null check; pausing schedules it to
        // hide after a delay.
        if (aiFloatingWidget != null) {
            aiFloatingWidget.setDelayHide();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared on every destroy, even when onCreate never enabled it.
        AIHelper.setAIAssistantEnabled(false);
        super.onDestroy();
    }

    private void initAI() {
        // The cast requires the toolbar include's parent to be a RelativeLayout. The widget is
        // anchored to its bottom-end corner with a 100 dp bottom margin, which dp2px converts to
        // pixels.
        RelativeLayout parentView = (RelativeLayout) findViewById(R.id.include_tb_assessment).getParent();
        aiFloatingWidget = new AIFloatingWidget(this, 2000L);
        aiFloatingWidget.setIcon(com.weldemex.aiassistant.R.drawable.ai_icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, ConvertUtils.dp2px(100));
        aiFloatingWidget.setLayoutParams(params);
        parentView.addView(aiFloatingWidget);


        MetaData metaData = new MetaData(0, null, 0, null);
        aiFloatingWidget.setMessageNum(0);
        aiFloatingWidget.setShowPrompt(true);
        aiFloatingWidget.setDelayHidePrompt();
        aiFloatingWidget.setAvatarMoveable(false);
        aiFloatingWidget.setFloatType("question");
        // The first prompt has an empty third argument and false as its last, unlike the later
        // prompt, which has a label and true.
        aiFloatingWidget.setPrompt("战绩新鲜出炉！", "别独自琢磨，快找小知老师唠唠，一起解锁答题背后的奥秘～", "", false);
        aiFloatingWidget.setDelayHideAvatar(2000);
        aiFloatingWidget.setMetadata(metaData);
        aiFloatingWidget.setShowAccessible(false);
        aiFloatingWidget.setShowPromptWithAvatar(true);
        aiFloatingWidget.setDomainId(mItemBankExercisesProject.getDomainId());

        // After 2500 ms, 500 ms longer than the 2000 ms given to the constructor and to
        // setDelayHideAvatar, the first prompt is replaced by one that carries the label text.
        aiFloatingWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                aiFloatingWidget.setPrompt("遇到问题啦？", "小知老师来为你理清解题思路～", "立即解惑", true);
            }
        }, 2500);

        aiFloatingWidget.setAIFloatWidgetButtonListener(new AIFloatWidgetButtonListener() {
            @Override
            public void onButtonClick() {
                // The current answer record and question are read at click time. The question id
                // is a string parsed to int, so a non-numeric id throws NumberFormatException
                // here.
                mPresenter.getAIAnalysis(mAnswerRecord.getId(), Integer.parseInt(mCurrentItemQuestion.getId()));
            }
        });
        // Registering the widget as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(aiFloatingWidget);
    }

    @Override
    public void initAssessmentData() {
        super.initAssessmentData();
        // The null check runs after the base call. On failure the screen closes before any request
        // is made.
        if (mCategory == null || mItemBankExercisesProject == null) {
            finish();
            return;
        }
        setToolbarTitle(mCategory.getAssessment().getName());
        // A latest record that is paused or doing is resumed by its parsed record id. Any other
        // status, or no record at all, starts a new assessment from the module id and the parsed
        // assessment id. There is no try here, so a parse failure propagates.
        if (mCategory.getLatestAnswerRecord() != null
                && (mCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                || mCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing)) {
            mPresenter.continueAnswer(Integer.parseInt(mCategory.getLatestAnswerRecord().getAnswerRecordId()), mItemBankExercisesProject.getId());
        } else {
            mPresenter.startAssessmentsExercises(mItemBankExercisesProject.getId(),
                    mCategory.getModuleId(), Integer.parseInt(mCategory.getAssessment().getId()));
        }
    }

    @Override
    public void showDoc(ItemDetail itemDetail, String mTitle) {
        // The document opens in ResourcePlayerActivity with resNo, token and title as string
        // extras, which requires itemDetail.getData() to be non-null.
        Intent mIntent = new Intent();
        mIntent.setClass(this, ResourcePlayerActivity.class);
        mIntent.putExtra("resNo", itemDetail.getData().getResNo());
        mIntent.putExtra("token", itemDetail.getData().getToken());
        mIntent.putExtra("title", mTitle);
        ActivityUtils.startActivity(mIntent);
    }

    @Override
    public void playVideo(String mediaSource, String title, CallBackListener<Map<String, String>> callBackListener) {
        // Resource lookup is delegated to the presenter, which receives the callback and reports
        // the result map through it.
        mPresenter.getResource(mediaSource, title, callBackListener);
    }

    @Override
    public void sendComposeQuestion(String content, String question) {
        // The config combines message type idea, the pre-sent content, the question and the
        // project's domain id. It is stored on the widget before the SDK is launched with the same
        // object.
        MetaData metaData = new MetaData(0, "", 0, "");

        AIAssistantConfig aiAssistantConfig = new AIAssistantConfig.Builder()
                .preMessageType("idea")
                .preSendMessage(content)
                .question(question)
                .metaData(metaData)
                .domainId(mItemBankExercisesProject.getDomainId())
                .isShowAccessible(false)
                .build();

        aiFloatingWidget.setAIAssistantConfig(aiAssistantConfig);
        AIAssistantSDK.launch(aiAssistantConfig);
    }
}
