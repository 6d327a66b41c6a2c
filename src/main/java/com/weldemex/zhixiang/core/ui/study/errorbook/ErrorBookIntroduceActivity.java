/*
 * Lets the user choose how to practise a set of error-book questions, then opens the exercise
 * screen. The caller passes a pool, a target, filters and the largest allowed count, and the count
 * starts at the smaller of that maximum and 20. Tapping a mode swaps the visible widgets. The
 * visibility of the one-question check mark is the only record of the chosen mode, and the select
 * button reads it. In one-question mode the count is checked as it is typed: a lone 0 becomes 1,
 * and a count above the maximum becomes the maximum.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.databinding.ActivityErrorBookIntroduceBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.errorbook.exercises.ErrorBookExercisesActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

/**
 * 错题本简介
 **/
public class ErrorBookIntroduceActivity extends BaseActivity<ActivityErrorBookIntroduceBinding, IBasePresenter> {

    /**
     * Default question count, used when the maximum is at least this large.
     */
    private static final int DEFAULT_NUM = 20;
    private int mPoolId;
    private int mTargetId;
    private String mTargetTitle;
    private TargetType mTargetType;
    private HashMap<String, String> mFilterParams;
    /**
     * Count passed to the exercise screen. Normal mode recomputes it, and one-question mode takes
     * the typed value.
     */
    private int mCurrentNum = DEFAULT_NUM;
    private int mMaxNum;

    /**
     * Starts from the app's top activity, so callers need no context. The extra keys must match
     * those read in initIntentData, and targetType and filterParams travel as Serializable.
     */
    public static void launch(int poolId, int targetId, String targetTitle, TargetType targetType, ExerciseClassify.Type exerciseType,
                              HashMap<String, String> filterParams, int max) {
        Activity topActivity = ActivityUtils.getTopActivity();
        topActivity.startActivity(new Intent(topActivity, ErrorBookIntroduceActivity.class)
                .putExtra("poolId", poolId)
                .putExtra("targetId", targetId)
                .putExtra("targetTitle", targetTitle)
                .putExtra("targetType", targetType)
                .putExtra("filterParams", filterParams)
                .putExtra("max", max)
        );
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(mTargetTitle, true);
        initEvent();
    }

    @Override
    protected ImmersionBar getImmersionBarParams() {
        return mImmersionBar.fitsSystemWindows(true).transparentStatusBar()
                .statusBarColor(getStatusColor()).statusBarDarkFont(true).keyboardEnable(false);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // Missing extras read as 0 or null; a missing max gives a starting count of 0.
        mPoolId = getIntent().getIntExtra("poolId", 0);
        mTargetId = getIntent().getIntExtra("targetId", 0);
        mTargetTitle = getIntent().getStringExtra("targetTitle");
        mTargetType = (TargetType) IntentUtilsEx.getSerializableExtra(getIntent(), "targetType");
        mFilterParams = (HashMap<String, String>) IntentUtilsEx.getSerializableExtra(getIntent(), "filterParams");
        mMaxNum = getIntent().getIntExtra("max", 0);

        // Example: a max of 12 gives 12, and a max of 50 gives 20.
        mCurrentNum = Math.min(mMaxNum, DEFAULT_NUM);

        getBinding().tvNum.setText(mCurrentNum + "题");
        getBinding().etNum.setText(mCurrentNum + "");
        getBinding().etNum.setSelection(getBinding().etNum.length());
        // The field is prefilled, so the clear button starts visible.
        getBinding().ivNumDelete.setVisibility(View.VISIBLE);
    }


    private void initEvent() {
        getBinding().llNormalMode.setOnClickListener(view -> {
            selectNormalMode();
        });
        getBinding().llOneQuestion.setOnClickListener(view -> {
            selectOneQuestionMode();
        });
        getBinding().tvSelectMode.setOnClickListener(view -> {
            // Mode 1 means one question at a time and 0 means normal. The choice is read from the
            // check mark's visibility, which the two select methods set.
            int mode = 0;
            if (getBinding().esivOneQuestionChecked.getVisibility() == View.VISIBLE) {
                String s = getBinding().etNum.getText().toString().trim();
                if (StringUtils.isEmpty(s)) {
                    ToastUtils.showShort("题目数量不能为空");
                    return;
                }
                // Parsed from the field again, because the watcher leaves mCurrentNum unchanged
                // whenever the text fails to parse.
                mCurrentNum = Integer.parseInt(getBinding().etNum.getText().toString().trim());
                mode = 1;
            } else {
                // Normal mode ignores any typed value and falls back to the default count.
                mCurrentNum = Math.min(mMaxNum, DEFAULT_NUM);
            }
            ErrorBookExercisesActivity.launch(getContext(), mPoolId, mFilterParams, mTargetType, mCurrentNum, mode);
        });
        getBinding().ivNumDelete.setOnClickListener(view -> {
            // Clearing the text also fires the watcher, which hides the button too; INVISIBLE
            // keeps the button's space in the layout.
            getBinding().etNum.setText("");
            getBinding().ivNumDelete.setVisibility(View.INVISIBLE);
            getBinding().etNum.requestFocus();
        });
        getBinding().etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // For empty text, parseInt below throws, and the catch leaves mCurrentNum
                    // unchanged.
                    if (editable.toString().length() == 0) {
                        getBinding().ivNumDelete.setVisibility(View.INVISIBLE);
                    } else {
                        getBinding().ivNumDelete.setVisibility(View.VISIBLE);
                    }
                    // Only the exact text 0 is replaced; setText runs this watcher again with the
                    // new text.
                    if (StringUtils.equals("0", editable.toString().trim())) {
                        ToastUtils.showShort("题目数量必须大于0");
                        getBinding().etNum.setText("1");
                        getBinding().etNum.setSelection(editable.length());
                    }
                    // Example: with a max of 30, typing 45 shows a toast and puts 30 in the field.
                    if (Integer.parseInt(editable.toString()) > mMaxNum) {
                        ToastUtils.showShort("超出输入范围");
                        getBinding().etNum.setText(mMaxNum + "");
                        getBinding().etNum.setSelection(getBinding().etNum.length());
                    }
                    // Reads the field rather than editable, so a replacement made above is the
                    // value that gets stored.
                    mCurrentNum = Integer.parseInt(getBinding().etNum.getText().toString());
                } catch (Exception e) {
                    LogUtils.d(TAG, "afterTextChanged: ");
                }
            }
        });
    }

    /**
     * This method and selectOneQuestionMode are the only places that set the check marks'
     * visibility. Normal mode hides the count input and shows the fixed count label instead.
     */
    private void selectNormalMode() {
        getBinding().ivNormalMode.setImageResource(R.drawable.icon_exercise_normal_mode_selected);
        getBinding().esivNormalChecked.setVisibility(View.VISIBLE);
        getBinding().ivOneQuestionMode.setImageResource(R.drawable.icon_exercise_one_question_mode_normal);
        getBinding().esivOneQuestionChecked.setVisibility(View.INVISIBLE);
        getBinding().rlInputNum.setVisibility(View.GONE);
        getBinding().tvNum.setVisibility(View.VISIBLE);
    }

    private void selectOneQuestionMode() {
        getBinding().ivNormalMode.setImageResource(R.drawable.icon_exercise_one_question_mode_normal);
        getBinding().esivNormalChecked.setVisibility(View.INVISIBLE);
        getBinding().ivOneQuestionMode.setImageResource(R.drawable.icon_exercise_one_question_mode_selected);
        getBinding().esivOneQuestionChecked.setVisibility(View.VISIBLE);
        getBinding().rlInputNum.setVisibility(View.VISIBLE);
        getBinding().tvNum.setVisibility(View.GONE);
        // Focus goes to the count with the cursor at its end, so it can be edited at once.
        getBinding().etNum.requestFocus();
        getBinding().etNum.setSelection(getBinding().etNum.getText().length());
    }
}
