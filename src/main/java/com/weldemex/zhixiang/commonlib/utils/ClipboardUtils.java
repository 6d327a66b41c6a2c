/*
 * Puts plain text on the system clipboard through the Application from Utils, labelling the clip
 * with the app's package name.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), text));
    }
}
