/*
 * A weekday label that keeps its own selection flag and picks text color and background from
 * enabled and selected together. setSelected and setEnabled both redraw through updateAppearance.
 * There, a disabled view shows the disabled look whatever the flag holds.
 */
package com.weldemex.aiassistant.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.weldemex.aiassistant.R;

public class WeekDayTextView extends AppCompatTextView {
    /**
     * Returned by isSelected in place of View's own selected state, which setSelected here does
     * not pass to super.
     */
    private boolean isSelected;

    public WeekDayTextView(Context context) {
        super(context);
        init();
    }

    public WeekDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekDayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The starting look matches an enabled, unselected view.
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_37393D));
        setBackgroundResource(R.drawable.bg_schedule_weekday_normal);
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        updateAppearance();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled() in updateAppearance sees the new value.
        super.setEnabled(enabled);
        updateAppearance();
    }

    /**
     * Enabled wins: a disabled view gets color_C0C0C2 with the disabled background even when
     * selected, while an enabled one uses the pressed or normal look depending on the flag.
     */
    private void updateAppearance() {
        if (isEnabled()) {
            if (isSelected) {
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_165DFF));
                setBackgroundResource(R.drawable.bg_schedule_weekday_pressed);
            } else {
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_37393D));
                setBackgroundResource(R.drawable.bg_schedule_weekday_normal);
            }
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_C0C0C2));
            setBackgroundResource(R.drawable.bg_schedule_weekday_disabled);
        }
    }
}
