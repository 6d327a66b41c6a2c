/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the settings both builders
 * collect and the picker views read (textColorOut is kept for the API; NumberPicker draws its
 * neighbours with the one text colour).
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

public class PickerOptions {
    public Context context;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textColorConfirm = Color.BLUE;
    public int textColorCancel = Color.GRAY;
    public int bgColorTitle = Color.WHITE;
    public int bgColorWheel = Color.WHITE;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    public int textColorCenter = Color.BLACK;
    public int textColorOut = Color.GRAY;
    public boolean cancelable = true;
    /** year, month, day, hours, minutes, seconds */
    public boolean[] type = {true, true, true, false, false, false};
}
