/*
 * Declares the contract for an answer-mode widget: callers hand it a position, an item, single
 * responses and a response listener, can ask it to show question analysis, and obtain its View.
 */
package com.weldemex.itembank.components.response.widget;

import android.view.View;

import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.listener.ResponseListener;

import java.util.List;

public interface AnswerModeStrategy {

    void init();

    void setWidgetPosition(int position);

    void setItem(Item item);

    void setSingleResponses(List<AssessmentSingleResponse> responses);

    void setAssessmentSingleResponse(AssessmentSingleResponse assessmentSingleResponse);

    void setResponseListener(ResponseListener responseListener);

    void showItemQuestionAnalysis();

    View getWidget();

}
