/*
 * Turns the keyboard's search and send actions of a TextView into calls of two overridable hooks,
 * each given the view's text with surrounding whitespace trimmed.
 */
package com.weldemex.zhixiang.core.util.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘的"搜索"和"发送"键：把输入框文字交给 onSearchAction / onSendAction
 */
public class SimpleEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null text becomes an empty string, so the hooks never get null.
        String content = v.getText() == null ? "" : v.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchAction(content);
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onSendAction(content);
            return true;
        }
        // Any other action is reported as not handled.
        return false;
    }

    protected void onSearchAction(String searchContent) {
    }

    protected void onSendAction(String content) {
    }
}
