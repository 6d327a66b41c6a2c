// Stand-in addition to applandeo material-calendar-view 1.9.2 (served): the listener type of
// DatePickerBuilder.todayClickListener, which 1.9.2 lacks (see builders/DatePickerBuilder.java).
package com.applandeo.materialcalendarview.listeners;

import android.content.DialogInterface;

/**
 * The picker's "today" button was tapped; dialog is the picker's dialog, still showing.
 */
public interface OnTodayClickListener {
    void onTodayClick(DialogInterface dialog);
}
