package com.weldemex.zhixiang.core.util.webview.html5;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A native job an H5 page asks for through the JS bridge ("kuozhi_..." actions). T is the
 * message type the action reads the page's JSON as; actions that read the JSON themselves
 * override handleAction(activity, String).
 */
public abstract class JsAction<T> {

    /**
     * Runs the action for one message of the page (the bridge of HTML5WebViewActivity).
     */
    public void execute(AppCompatActivity activity, String data) {
        handleAction(activity, data);
    }

    /**
     * Runs the action for one call of the page; data is the call's JSON. By default it is read as
     * T and handed to handleAction(activity, T); JSON that can't be read is reported instead.
     */
    @SuppressWarnings("unchecked")
    protected void handleAction(AppCompatActivity activity, String data) {
        T entry;
        try {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            entry = (T) new Gson().fromJson(data, type);
        } catch (Exception e) {
            handleError(getClass(), activity, e);
            return;
        }
        handleAction(activity, entry);
    }

    protected void handleAction(AppCompatActivity activity, T entry) {
    }

    /**
     * A call the action can't carry out: logged under the class it concerns and shown to the user.
     */
    protected void handleError(Class<?> source, AppCompatActivity activity, Exception e) {
        LogUtils.eTag(source.getSimpleName(), e);
        activity.runOnUiThread(() -> ToastUtils.showShort(e.getMessage()));
    }
}
