// Stand-in for applandeo material-calendar-view 1.9.2's DatePicker (same class name, so it is
// compiled instead of the served jar's final class): the served one cannot take the "today" button
// settings of builders/DatePickerBuilder. It shows the library's own date_picker_dialog layout with
// the library's CalendarView.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnTodayClickListener;
import com.applandeo.materialcalendarview.utils.CalendarProperties;

public final class DatePicker {
    private final Context mContext;
    private final CalendarProperties mProperties;
    private final int mTodayButtonVisibility;
    private final int mTodayButtonColor;
    private final OnTodayClickListener mTodayClickListener;

    public DatePicker(Context context, CalendarProperties properties, int todayButtonVisibility,
                      int todayButtonColor, OnTodayClickListener todayClickListener) {
        mContext = context;
        mProperties = properties;
        mTodayButtonVisibility = todayButtonVisibility;
        mTodayButtonColor = todayButtonColor;
        mTodayClickListener = todayClickListener;
    }

    /**
     * Shows the dialog. OK hands the selected days to the OnSelectDateListener; "today" runs the
     * today listener, or without one shows the current month.
     */
    public DatePicker show() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.date_picker_dialog, null);
        CalendarView calendarView = new CalendarView(mContext, null, 0, mProperties);
        ((FrameLayout) view.findViewById(R.id.calendarContainer)).addView(calendarView);
        if (mProperties.getCalendar() != null) {
            try {
                calendarView.setDate(mProperties.getCalendar());
            } catch (OutOfDateRangeException e) {
                // The wanted day is outside the allowed range: the picker stays on its first page.
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(view);

        AppCompatButton todayButton = view.findViewById(R.id.todayButton);
        todayButton.setVisibility(mTodayButtonVisibility);
        if (mTodayButtonColor != 0) {
            todayButton.setTextColor(ContextCompat.getColor(mContext, mTodayButtonColor));
        }
        todayButton.setOnClickListener(v -> {
            if (mTodayClickListener != null) {
                mTodayClickListener.onTodayClick(dialog);
            } else {
                calendarView.showCurrentMonthPage();
            }
        });
        view.findViewById(R.id.negativeButton).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.positiveButton).setOnClickListener(v -> {
            dialog.dismiss();
            mProperties.getOnSelectDateListener().onSelect(calendarView.getSelectedDates());
        });
        dialog.show();
        return this;
    }
}
