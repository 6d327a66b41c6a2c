package com.weldemex.zhixiang.core.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.zhixiang.core.bean.app.webview.html5.JsParam;
import com.weldemex.zhixiang.core.util.webview.html5.JsAction;

/**
 * Base of the photo actions (take a photo, pick one): mJsParam holds the size the page wants.
 */
public abstract class JsMediaAction extends JsAction<JsParam> {

    protected JsParam mJsParam;

    /**
     * The size the page asked for, once the action read its message.
     */
    public JsParam getJsParam() {
        return mJsParam;
    }

    /**
     * The photo actions read the page's JSON themselves (the size check comes first), so it is not
     * read here.
     */
    @Override
    protected void handleAction(AppCompatActivity activity, String data) {
    }
}
