/*
 * Row of two equally wide, centred step labels whose texts come from string resources.
 * selectedStep1 and selectedStep2 both go through select. It marks one label selected in the main
 * colour and the other unselected in the disabled hint colour, so after either call exactly one
 * step stands out. Before the first call neither step does.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.weldemex.zhixiang.core.R;

/**
 * Two-step indicator: step 1 and step 2 side by side, the current step in the main colour.
 */
public class ESStepIndicatorView extends LinearLayout {

    private final TextView mStep1;
    private final TextView mStep2;

    public ESStepIndicatorView(Context context) {
        this(context, null);
    }

    public ESStepIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mStep1 = createStep(context);
        mStep2 = createStep(context);
        // Zero width with weight 1 each splits the row evenly between the two steps.
        addView(mStep1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mStep2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView createStep(Context context) {
        TextView step = new TextView(context);
        step.setGravity(Gravity.CENTER);
        return step;
    }

    public void setStep1Text(@StringRes int resId) {
        mStep1.setText(resId);
    }

    public void setStep2Text(@StringRes int resId) {
        mStep2.setText(resId);
    }

    public void selectedStep1() {
        select(mStep1, mStep2);
    }

    public void selectedStep2() {
        select(mStep2, mStep1);
    }

    private void select(TextView selected, TextView other) {
        // The selected state is set along with the colour, so any state-based drawables follow it
        // too.
        selected.setSelected(true);
        selected.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
        other.setSelected(false);
        other.setTextColor(ContextCompat.getColor(getContext(), R.color.disabled_hint_color));
    }
}
