/*
 * Shows a full-screen, bottom-anchored dialog that asks why the user is leaving a course and
 * passes the chosen reason to a listener. initView registers a soft-keyboard listener on the
 * current top activity, and it keeps that activity in keyboardActivity so onDestroyView can
 * unregister from the same window. The "is_bank" argument decides whether the option list is
 * hidden and the free-text box is shown straight away. Radio choices and text edits both set the
 * submit button's enabled state and alpha, and submit builds its reason through getReasonText.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.FragmentExitReasonBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.util.InputUtils;

public class ExitReasonDialogFragment extends BaseDialogFragment<FragmentExitReasonBinding, IBasePresenter> {

    /**
     * Receives the reason when submit is tapped; while it is unset, submit does nothing.
     */
    private CourseStudyMenuDialogFragment.OnEventListener onEventListener;

    /**
     * The activity that the keyboard listener was registered on, held so that onDestroyView
     * unregisters from that same window and then drops the reference.
     */
    private Activity keyboardActivity;

    /**
     * Stores the flag under "is_bank", which initView reads back with a default of false.
     */
    public static ExitReasonDialogFragment newInstance(boolean isBank) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_bank", isBank);
        ExitReasonDialogFragment fragment = new ExitReasonDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        // Width and height are both MATCH_PARENT, so the window covers the screen; the transparent
        // background lets the layout draw its own bottom panel, and tapping outside or pressing
        // back cancels it.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Lift the bottom panel above the soft keyboard
        keyboardActivity = ActivityUtils.getTopActivity();
        // The listener is attached to whichever activity is on top at this moment, which is not
        // necessarily the host.
        KeyboardUtils.registerSoftInputChangedListener(keyboardActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                LinearLayout linearLayout = view.findViewById(R.id.ll_exit);
                // A height of 0 means the keyboard closed, which resets the margin to 0.
                if (linearLayout != null) {
                    // The cast requires that ll_exit sits inside a RelativeLayout. The bottom
                    // margin equals the reported keyboard height, so an 800 px keyboard gives an
                    // 800 px bottom margin.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, height);
                    linearLayout.setLayoutParams(layoutParams);
                }
            }
        });
        // In bank mode no radio button is checked, so getReasonText falls through to the typed
        // text.
        boolean isBank = getBoolean("is_bank", false);
        if (isBank) {
            getBinding().llOptionSelect.setVisibility(View.GONE);
            getBinding().rlExitReason.setVisibility(View.VISIBLE);
        }
        // Any check first enables submit. The third option then turns it off again while the text
        // box is empty, so choosing it with no text leaves submit at alpha 0.4. The other options
        // hide the keyboard and the text box.
        getBinding().rgExitReason.setOnCheckedChangeListener((group, checkedId) -> {
            getBinding().tvSubmit.setEnabled(true);
            getBinding().tvSubmit.setAlpha(1);
            if (checkedId == R.id.rb_exit_reason3) {
                getBinding().rlExitReason.setVisibility(View.VISIBLE);
                if (getBinding().etExitReason.getText().toString().length() > 0) {
                    getBinding().tvSubmit.setEnabled(true);
                    getBinding().tvSubmit.setAlpha(1);
                } else {
                    getBinding().tvSubmit.setEnabled(false);
                    getBinding().tvSubmit.setAlpha(0.4f);
                }
            } else {
                KeyboardUtils.hideSoftInput(getBinding().etExitReason);
                getBinding().rlExitReason.setVisibility(View.GONE);
            }
        });
        // Edits only gate submit on emptiness. The counter shows the current length against 120,
        // so 15 characters shows "15/120"; this code only displays the count and does not limit
        // it.
        InputUtils.addTextChangedListener(getBinding().etExitReason, editable -> {
            if (editable.length() > 0) {
                getBinding().tvSubmit.setEnabled(true);
                getBinding().tvSubmit.setAlpha(1);
            } else {
                getBinding().tvSubmit.setEnabled(false);
                getBinding().tvSubmit.setAlpha(0.4f);
            }
            getBinding().tvWordCount.setText(editable.length() + "/120");
        });
        getBinding().tvCancel.setOnClickListener(l -> dismiss());
        // Submit does not dismiss the dialog; closing it is left to the listener.
        getBinding().tvSubmit.setOnClickListener(l -> {
            if (null != onEventListener) {
                onEventListener.onExitCourse(getReasonText());
            }
        });

    }

    /**
     * Compares the checked id with the first two buttons. Any other state, including no selection
     * (-1) and the third option, returns the typed text, which may be empty.
     */
    private String getReasonText() {
        if (getBinding().rgExitReason.getCheckedRadioButtonId() == getBinding().rbExitReason1.getId()) {
            return getBinding().tvReason1.getText().toString();
        } else if (getBinding().rgExitReason.getCheckedRadioButtonId() == getBinding().rbExitReason2.getId()) {
            return getBinding().tvReason2.getText().toString();
        } else {
            return getBinding().etExitReason.getText().toString();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the listener, which captures this fragment's view, does not
        // outlive it.
        if (keyboardActivity != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(keyboardActivity.getWindow());
            keyboardActivity = null;
        }
        super.onDestroyView();
    }

    public void setEventListener(CourseStudyMenuDialogFragment.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
