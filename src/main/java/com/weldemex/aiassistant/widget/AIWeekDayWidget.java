/*
 * A weekday label whose selected state, read from the user_selected XML attribute or flipped in
 * code, decides its text color. The overridden setSelected applies color_165DFF when selected and
 * color_37393D when not. Because of that, every change through init, toggleState or setSelected
 * ends with the matching color.
 */
package com.weldemex.aiassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.aiassistant.R;

public class AIWeekDayWidget extends AppCompatTextView {
    public AIWeekDayWidget(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AIWeekDayWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AIWeekDayWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AIWeekDayWidget);

            try {
                // Defaults to unselected; the call goes through the override below, so the initial
                // color is applied too.
                setSelected(array.getBoolean(R.styleable.AIWeekDayWidget_user_selected, false));
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * Flips the View's selected state; for example, a selected label becomes unselected with
     * color_37393D text.
     */
    public void toggleState() {
        if (isSelected()) {
            setSelected(false);
            setTextColor(ColorUtils.getColor(R.color.color_37393D));
        } else {
            setSelected(true);
            setTextColor(ColorUtils.getColor(R.color.color_165DFF));
        }
    }

    /**
     * Runs for every selection change made through this method, so the color follows the state
     * passed to super.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            setTextColor(ColorUtils.getColor(R.color.color_165DFF));
        } else {
            setTextColor(ColorUtils.getColor(R.color.color_37393D));
        }
    }
}
