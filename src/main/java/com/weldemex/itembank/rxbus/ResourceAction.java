package com.weldemex.itembank.rxbus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.rxbus.listener.ReceiverEventListener;
import com.weldemex.itembank.ui.assessment.BaseAssessmentActivity;

/**
 * "resource": a question's attachment to play or open ("resource_no" its global id, "file_name").
 * The screen showing the question (the answer, result or error-book screen on top) looks up its
 * resNo and token: a document it opens itself, a video or audio goes back to the widget's listener.
 */
public class ResourceAction implements Action {

    @Override
    public void handleAction(Context context, Bundle arguments, CallBackListener callBackListener) {
        Activity top = ActivityUtils.getTopActivity();
        if (top instanceof BaseAssessmentActivity) {
            ((BaseAssessmentActivity<?>) top).playVideo(arguments.getString("resource_no"),
                    arguments.getString("file_name"), callBackListener);
        }
    }

    /**
     * Nothing comes back over RxBus: the screen answers the widget's listener itself.
     */
    @Override
    public void callback(Context context, HandleResult result, ReceiverEventListener receiverEventListener) {
    }
}
