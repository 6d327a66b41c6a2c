/*
 * Runs a chapter exercise screen on the shared exercise base. Two launch overloads stash the
 * project and category in LargeIntentDataHolder and put the module id, plus an optional exercise
 * mode, into the Intent. onCreate sets the test type before base setup, then enables the assistant
 * flag and builds a floating AI widget when the project has a non-empty domain id; the widget's
 * button requests an AI analysis of the current question. initAssessmentData either resumes an
 * unfinished answer record or starts new chapter exercises, and turns any exception into a short
 * toast.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.chapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.BaseExercisesActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;

import java.util.Map;

/**
 * @description 章节练习
 */
public class ChapterExercisesActivity extends BaseExercisesActivity<ChapterCategory> {
    private AIFloatingWidget aiFloatingWidget;


    /**
     * This overload sets no exercise_mode extra; only the module id travels as an int extra.
     */
    public static void launch(Context context, ItemBankExercisesProject itemBankExercisesProject, int moduleId, ChapterCategory category) {
        Intent intent = new Intent(context, ChapterExercisesActivity.class);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        LargeIntentDataHolder.put(EXTRA_EXERCISES_PROJECT, itemBankExercisesProject);
        LargeIntentDataHolder.put(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but it also stores exerciseMode under the literal key
     * exercise_mode.
     */
    public static void launch(Context context, ItemBankExercisesProject itemBankExercisesProject, int moduleId, int exerciseMode, ChapterCategory category) {
        Intent intent = new Intent(context, ChapterExercisesActivity.class);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.putExtra("exercise_mode", exerciseMode);
        LargeIntentDataHolder.put(EXTRA_EXERCISES_PROJECT, itemBankExercisesProject);
        LargeIntentDataHolder.put(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the test type is set during the base setup.
        mTestType = TestType.CHAPTER_EXERCISE;
        super.onCreate(savedInstanceState);
        // The flag is enabled before the widget is built, and only when the domain id is neither
        // null nor empty.
        if (!StringUtils.isEmpty(mItemBankExercisesProject.getDomainId())) {
            AIHelper.setAIAssistantEnabled(true);
            initAI();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null widget means initAI never ran; otherwise pausing schedules a delayed hide.
        if (aiFloatingWidget != null) {
            aiFloatingWidget.setDelayHide();
        }
    }

    @Override
    protected void onDestroy() {
        // Here super.onDestroy runs first and the flag is cleared afterwards, whether or not it
        // was ever enabled.
        super.onDestroy();
        AIHelper.setAIAssistantEnabled(false);
    }

    private void initAI() {
        // The cast requires the toolbar include's parent to be a RelativeLayout. The widget sits
        // at its bottom-end corner, 100 dp above the bottom after dp2px conversion.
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
        // This greeting has an empty third argument and false; the delayed prompt below replaces
        // it with a labelled one and true.
        aiFloatingWidget.setPrompt("Hi，我是小知老师～", "我将在你答题过程中随时为你答疑解惑", "", false);
        aiFloatingWidget.setDelayHideAvatar(2000);
        aiFloatingWidget.setMetadata(metaData);
        aiFloatingWidget.setShowAccessible(false);
        aiFloatingWidget.setShowPromptWithAvatar(true);
        aiFloatingWidget.setDomainId(mItemBankExercisesProject.getDomainId());

        // The 2500 ms delay outlasts the 2000 ms given to the constructor and to
        // setDelayHideAvatar by 500 ms.
        aiFloatingWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                aiFloatingWidget.setPrompt("遇到问题啦？", "小知老师来为你理清解题思路～", "立即解惑", true);
            }
        }, 2500);

        aiFloatingWidget.setAIFloatWidgetButtonListener(new AIFloatWidgetButtonListener() {
            @Override
            public void onButtonClick() {
                // The answer record and current question are read when the button is clicked. A
                // non-numeric question id makes parseInt throw, and no try here catches it.
                mPresenter.getAIAnalysis(mAnswerRecord.getId(), Integer.parseInt(mCurrentItemQuestion.getId()));
            }
        });
        // Registering the widget as a lifecycle observer lets it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(aiFloatingWidget);
    }

    @Override
    public void initAssessmentData() {
        // The base call, the null check and every parseInt run inside this try. Any exception
        // shows its message as a short toast instead of propagating, and the screen stays open.
        try {
            super.initAssessmentData();
            if (mCategory == null || mItemBankExercisesProject == null) {
                finish();
                return;
            }
            // The chapter title comes from the category's own name.
            setToolbarTitle(mCategory.getName());
            // A latest record that is paused or doing is resumed by its parsed id. Otherwise new
            // chapter exercises start from the project id, mModuleId, mExerciseMode and the
            // category id.
            if (mCategory.getLatestAnswerRecord() != null
                    && (mCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || mCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing)) {
                mPresenter.continueAnswer(Integer.parseInt(mCategory.getLatestAnswerRecord().getAnswerRecordId()), mItemBankExercisesProject.getId());
            } else {
                mPresenter.startChapterExercises(mItemBankExercisesProject.getId(), mModuleId, mExerciseMode, mCategory.getId());
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void playVideo(String mediaSource, String title, CallBackListener<Map<String, String>> callBackListener) {
        // The presenter resolves the media source and reports the result map through the given
        // callback.
        mPresenter.getResource(mediaSource, title, callBackListener);
    }

    @Override
    public void showDoc(ItemDetail itemDetail, String mTitle) {
        // Opens ResourcePlayerActivity with resNo, token and title extras; itemDetail.getData()
        // must be non-null.
        Intent mIntent = new Intent();
        mIntent.setClass(this, ResourcePlayerActivity.class);
        mIntent.putExtra("resNo", itemDetail.getData().getResNo());
        mIntent.putExtra("token", itemDetail.getData().getToken());
        mIntent.putExtra("title", mTitle);
        ActivityUtils.startActivity(mIntent);
    }

    @Override
    public void sendComposeQuestion(String content, String question) {
        // The assistant config, with message type idea, content, question and domain id, is stored
        // on the widget and then passed to the SDK launch.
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
