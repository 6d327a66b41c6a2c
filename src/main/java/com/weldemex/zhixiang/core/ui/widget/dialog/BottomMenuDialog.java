/*
 * Shows a bottom-anchored playback-speed menu whose speed entries report a float speed to a
 * caller-supplied listener and then dismiss the dialog. The caller sets the current speed with
 * setSpeed, and the entry whose view tag equals that speed's string form is colored with the
 * highlight color. The highlight pass runs once when the content view is built and again on each
 * later show, so a speed set between shows is reflected.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weldemex.zhixiang.commonlib.utils.Utils;
import com.weldemex.zhixiang.core.R;

public class BottomMenuDialog extends Dialog implements View.OnClickListener {

    private TextView tv2Speed;
    private TextView tv15Speed;
    private TextView tv125Speed;
    private TextView tv1Speed;
    private TextView tv08Speed;

    private LinearLayout parent;
    OnClickListener mOnClickListener;
    /**
     * Compared to view tags as text: 1.5f becomes "1.5" and 1f becomes "1.0"; left unset it is 0f,
     * i.e. "0.0".
     */
    private float mSpeed;

    private LinearLayout llSpeed;

    public BottomMenuDialog(Context context) {
        super(context, R.style.PopDialogTheme2);
    }

    public BottomMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        // The view fields are only filled here, so they stay null until the dialog is first shown.
        init();
    }

    private void init() {
        tv2Speed = findViewById(R.id.tv_2_speed);
        tv2Speed.setOnClickListener(this);
        tv15Speed = findViewById(R.id.tv_15_speed);
        tv15Speed.setOnClickListener(this);
        tv125Speed = findViewById(R.id.tv_125_speed);
        tv125Speed.setOnClickListener(this);
        tv1Speed = findViewById(R.id.tv_1_speed);
        tv1Speed.setOnClickListener(this);
        tv08Speed = findViewById(R.id.tv_075_speed);
        tv08Speed.setOnClickListener(this);
        llSpeed = findViewById(R.id.ll_speed);
        parent = findViewById(R.id.parent);
        parent.setOnClickListener(this);
        // Full width at the bottom of the screen, with height sized to the menu content.
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int textColor = Utils.getApp().getResources().getColor(R.color.secondary_font_color);
        int textHightLightColor = Utils.getApp().getResources().getColor(R.color.bg_3DCD7F);
        // Only TextView children carrying a tag are recolored; untagged children keep their layout
        // colors.
        for (int i = 0; i < llSpeed.getChildCount(); i++) {
            View view = llSpeed.getChildAt(i);
            if (view instanceof TextView) {
                if (view.getTag() != null) {
                    if (view.getTag().equals(mSpeed+"")) {
                        ((TextView) view).setTextColor(textHightLightColor);
                    } else {
                        ((TextView) view).setTextColor(textColor);
                    }
                }
            }
        }
    }

    public void setSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which has already colored the entries; the
        // guard covers a null llSpeed, and later calls recolor after a setSpeed change.
        super.show();
        if (llSpeed != null) {
            int textColor = Utils.getApp().getResources().getColor(R.color.secondary_font_color);
            int textHightLightColor = Utils.getApp().getResources().getColor(R.color.bg_3DCD7F);
            for (int i = 0; i < llSpeed.getChildCount(); i++) {
                View view = llSpeed.getChildAt(i);
                if (view instanceof TextView) {
                    if (view.getTag() != null) {
                        if (view.getTag().equals(mSpeed+"")) {
                            ((TextView) view).setTextColor(textHightLightColor);
                        } else {
                            ((TextView) view).setTextColor(textColor);
                        }
                    }
                }
            }
        }
    }

    public interface OnClickListener {
        void onClick(float speed);
    }

    /**
     * Must be set before the user taps a speed entry, since onClick calls it without a null check.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Each entry id maps to a fixed speed, e.g. tv_075_speed reports 0.75; a tap on the parent
        // layout matches none and only dismisses.
        if (v.getId() == R.id.tv_2_speed) {
            mOnClickListener.onClick(2);
        } else if (v.getId() == R.id.tv_15_speed) {
            mOnClickListener.onClick((float) 1.5);
        } else if (v.getId() == R.id.tv_125_speed) {
            mOnClickListener.onClick((float) 1.25);
        } else if (v.getId() == R.id.tv_1_speed) {
            mOnClickListener.onClick((float) 1);
        } else if (v.getId() == R.id.tv_075_speed) {
            mOnClickListener.onClick((float) 0.75);
        }
        dismiss();
    }
}
