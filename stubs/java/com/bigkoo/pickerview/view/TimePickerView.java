/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): picks a date and time with
 * one wheel per field enabled by setType (year, month, day, hours, minutes, seconds), starting at
 * now, and hands the picked Date to OnTimeSelectListener on confirm.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener mListener;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final Calendar mCalendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options, OnTimeSelectListener listener) {
        super(options);
        mListener = listener;
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            int field = FIELDS[i];
            int value = mCalendar.get(field);
            switch (field) {
                case Calendar.YEAR:
                    mPickers[i] = addWheel(1900, 2100, value);
                    break;
                case Calendar.MONTH:
                    // Months are shown 1-12.
                    mPickers[i] = addWheel(1, 12, value + 1);
                    break;
                case Calendar.DAY_OF_MONTH:
                    // Every month gets days 1-31 in this stub, and onSubmit clamps an impossible
                    // day to the month's last, whereas the library's day wheel changes its range
                    // to fit the chosen year and month.
                    mPickers[i] = addWheel(1, 31, value);
                    break;
                case Calendar.HOUR_OF_DAY:
                    mPickers[i] = addWheel(0, 23, value);
                    break;
                default:
                    mPickers[i] = addWheel(0, 59, value);
                    break;
            }
        }
    }

    @Override
    protected void onSubmit(View v) {
        Calendar picked = (Calendar) mCalendar.clone();
        picked.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mPickers[i] == null) {
                continue;
            }
            int value = mPickers[i].getValue();
            if (FIELDS[i] == Calendar.MONTH) {
                picked.set(Calendar.DAY_OF_MONTH, 1);
                picked.set(Calendar.MONTH, value - 1);
            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                // A day past the month's end (31 in April) becomes its last day.
                picked.set(Calendar.DAY_OF_MONTH, Math.min(value, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                picked.set(FIELDS[i], value);
            }
        }
        if (mListener != null) {
            mListener.onTimeSelect(picked.getTime(), v);
        }
    }
}
