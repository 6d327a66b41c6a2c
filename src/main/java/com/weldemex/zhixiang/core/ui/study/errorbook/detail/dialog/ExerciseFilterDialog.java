/*
 * Shows a single-choice list for filtering error-book exercises by type, with an "all" row ahead
 * of one row per ExerciseClassify.Type, and hands the choice to the listener the page sets. The
 * page must call setOnEventListener before showing, because a copy re-created by the system has no
 * listener and closes at once. The map it sends holds "exerciseMediaType" set to the chosen type's
 * name, or is empty when "all" is picked.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;

import java.util.HashMap;

/**
 * 题库练习错题筛选：按练习模块（全部 / 章节练习 / 试卷练习）筛选错题，选中后把条件交给页面。
 */
public class ExerciseFilterDialog extends DialogFragment {

    private final int mPoolId;
    private final ExerciseClassify.Type mExerciseType;
    private OnEventListener mOnEventListener;

    public ExerciseFilterDialog(int poolId, ExerciseClassify.Type exerciseType) {
        mPoolId = poolId;
        mExerciseType = exerciseType;
    }

    /**
     * For the system, which re-creates a dialog that was open when its page was restored.
     */
    public ExerciseFilterDialog() {
        this(0, null);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    public void show(FragmentManager manager) {
        show(manager, "ExerciseFilterDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mOnEventListener == null) {
            // Re-created by the system without the page's listener: it closes, and the page's filter opens a new one.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        ExerciseClassify.Type[] types = ExerciseClassify.Type.values();
        String[] titles = new String[types.length + 1];
        titles[0] = getString(R.string.error_book_filter_all);
        titles[1] = getString(R.string.error_book_exercise_chapter);
        titles[2] = getString(R.string.error_book_exercise_assessment);
        // Row i+1 stands for the enum constant with ordinal i, so a type with ordinal 1 checks row
        // 2, and a null type checks the "all" row 0.
        int checked = mExerciseType == null ? 0 : mExerciseType.ordinal() + 1;
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error_book_filter)
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    HashMap<String, String> params = new HashMap<>();
                    // Row 0 adds nothing, so the listener gets an empty map and the filter is
                    // cleared.
                    if (which > 0) {
                        params.put("exerciseMediaType", types[which - 1].name());
                    }
                    if (mOnEventListener != null) {
                        mOnEventListener.onEvent(params);
                    }
                    // Closes on the first tap; allowing state loss keeps the dismiss from throwing
                    // if the page's state was already saved.
                    dismissAllowingStateLoss();
                })
                .create();
    }

    public interface OnEventListener {
        void onEvent(HashMap<String, String> filterParams);
    }
}
