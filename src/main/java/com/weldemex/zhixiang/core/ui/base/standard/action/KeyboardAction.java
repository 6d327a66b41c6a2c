/*
 * Default methods that let any implementing class show, hide or toggle the soft keyboard through
 * the InputMethodManager taken from the given view's context. Each call does nothing when the view
 * is null or the service lookup returns null.
 */
package com.weldemex.zhixiang.core.ui.base.standard.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public interface KeyboardAction {

    /**
     * 显示软键盘
     */
    default void showKeyboard(View view) {
        InputMethodManager manager;
        if (view != null && (manager = (InputMethodManager)
                view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏软键盘
     */
    default void hideKeyboard(View view) {
        InputMethodManager manager;
        if (view != null && (manager = (InputMethodManager)
                view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
            // Hiding goes through the view's window token. HIDE_NOT_ALWAYS asks the system to keep
            // a keyboard that the user opened explicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 切换软键盘显示与隐藏
     */
    default void toggleSoftInput(View view) {
        InputMethodManager manager;
        if (view != null && (manager = (InputMethodManager)
                view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
            // Here the view only supplies the context. The toggle flips the current keyboard state
            // with no flags.
            manager.toggleSoftInput(0, 0);
        }
    }
}
