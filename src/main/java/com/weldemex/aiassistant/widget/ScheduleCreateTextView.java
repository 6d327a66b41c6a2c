/*
 * A text view whose setEnabled also sets alpha, so the disabled state is visible without separate
 * drawables.
 */
package com.weldemex.aiassistant.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 学习计划页的步骤按钮（上一步 / 下一步 / 生成）：不可用时变淡。
 */
public class ScheduleCreateTextView extends AppCompatTextView {
    private static final float DISABLED_ALPHA = 0.4f;

    public ScheduleCreateTextView(Context context) {
        super(context);
    }

    public ScheduleCreateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleCreateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled restores full opacity; disabled applies 0.4, so re-enabling always undoes the
        // fade.
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}
