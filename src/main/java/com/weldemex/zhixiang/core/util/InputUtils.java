/*
 * Two helpers for a text field: one focuses it and asks for the soft keyboard, the other forwards
 * after-change events to a one-method listener.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weldemex.zhixiang.core.util.listener.SimpleTextWatcher;

/**
 * 输入框：弹出软键盘，文字变化后回调
 */
public class InputUtils {

    public static void showKeyBoard(EditText editText, Context context) {
        // The field must be made focusable before requestFocus, which does nothing on a view that
        // can't take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_IMPLICIT is a soft request, so the input method may still decide not to show.
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void addTextChangedListener(EditText editText, AfterTextChangedListener listener) {
        // Each call adds a new watcher, so calling twice on one field runs the listener twice per
        // change.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        });
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable editable);
    }
}
