/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): called with the picked date
 * when the user confirms a TimePickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
