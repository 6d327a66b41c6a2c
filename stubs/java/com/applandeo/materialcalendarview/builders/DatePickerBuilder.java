// Stand-in for applandeo material-calendar-view 1.9.2's DatePickerBuilder (same class name, so it
// is compiled instead of the served jar's final class): 1.9.2 lacks todayButtonVisibility,
// dialogTodayButtonColor and todayClickListener. Only the members the app calls.
package com.applandeo.materialcalendarview.builders;

import android.content.Context;
import android.view.View;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.applandeo.materialcalendarview.listeners.OnTodayClickListener;
import com.applandeo.materialcalendarview.utils.CalendarProperties;

import java.util.Calendar;

public final class DatePickerBuilder {
    private final Context mContext;
    private final CalendarProperties mProperties;
    private int mTodayButtonVisibility = View.VISIBLE;
    private int mTodayButtonColor;
    private OnTodayClickListener mTodayClickListener;

    public DatePickerBuilder(Context context, OnSelectDateListener onSelectDateListener) {
        mContext = context;
        mProperties = new CalendarProperties(context);
        mProperties.setOnSelectDateListener(onSelectDateListener);
    }

    /** CalendarView.ONE_DAY_PICKER, MANY_DAYS_PICKER or RANGE_PICKER. */
    public DatePickerBuilder pickerType(int calendarType) {
        mProperties.setCalendarType(calendarType);
        return this;
    }

    /** The day the picker opens on; null keeps today. */
    public DatePickerBuilder date(Calendar calendar) {
        if (calendar != null) {
            mProperties.setCalendar(calendar);
        }
        return this;
    }

    public DatePickerBuilder minimumDate(Calendar calendar) {
        mProperties.setMinimumDate(calendar);
        return this;
    }

    public DatePickerBuilder maximumDate(Calendar calendar) {
        mProperties.setMaximumDate(calendar);
        return this;
    }

    /** View.VISIBLE or View.GONE for the dialog's "today" button. */
    public DatePickerBuilder todayButtonVisibility(int visibility) {
        mTodayButtonVisibility = visibility;
        return this;
    }

    /** Colour resource of the "today" button's text. */
    public DatePickerBuilder dialogTodayButtonColor(int colorRes) {
        mTodayButtonColor = colorRes;
        return this;
    }

    /** Replaces the "today" button's own action (jump to the current month). */
    public DatePickerBuilder todayClickListener(OnTodayClickListener listener) {
        mTodayClickListener = listener;
        return this;
    }

    public DatePicker build() {
        return new DatePicker(mContext, mProperties, mTodayButtonVisibility, mTodayButtonColor, mTodayClickListener);
    }
}
