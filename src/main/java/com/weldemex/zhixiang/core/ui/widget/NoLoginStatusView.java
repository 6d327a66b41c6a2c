/*
 * Builds its content in code: a centred vertical column holding a grey hint line and a larger
 * coloured login link. A tap on the link asks CoreEngine to run the plugin named LoginActivity
 * with no extra data.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.util.core.CoreEngine;

/**
 * Shown over a page that needs a signed-in user: a hint and a button that opens the login page.
 */
public class NoLoginStatusView extends LinearLayout {

    public NoLoginStatusView(Context context) {
        // Delegates so that both constructors build the same two text views.
        this(context, null);
    }

    public NoLoginStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView hint = new TextView(context);
        hint.setText(R.string.label_no_login_hint);
        hint.setTextColor(ColorUtils.getColor(R.color.font_333333));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(hint);
        // Both text sizes are in sp, so they follow the user's font scale setting.
        TextView login = new TextView(context);
        login.setText(R.string.label_go_login);
        login.setTextColor(ColorUtils.getColor(R.color.bg_3DCD7F));
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        login.setGravity(Gravity.CENTER);
        login.setOnClickListener(v -> CoreEngine.create(getContext()).runNormalPlugin("LoginActivity", getContext(), null));
        addView(login);
    }
}
