package com.weldemex.itembank;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.components.response.adapter.QuestionAdapter;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.BaseAssessmentActivity;
import com.weldemex.itembank.ui.base.BasePresenter;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen the question widgets run in during the tests: it records the single answers the
 * widgets submit and answers each with the verdict the test gives.
 */
public class ItemBankTestHost extends BaseAssessmentActivity<BasePresenter> {

    final List<AssessmentSingleAnswer> mSubmitted = new ArrayList<>();
    AssessmentSingleResponse mVerdict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {
        mSubmitted.add(singleAnswer);
        if (mVerdict != null) {
            callBackListener.success(mVerdict);
        }
    }

    static ItemBankTestHost start() {
        return Robolectric.buildActivity(ItemBankTestHost.class).setup().get();
    }

    static Item item(String json) {
        return new Gson().fromJson(json, Item.class);
    }

    /**
     * The widget of the item's first question, built as the item card's pager builds it.
     */
    View widget(Item item, int exerciseMode) {
        FrameLayout container = new FrameLayout(this);
        QuestionAdapter adapter = new QuestionAdapter(this, item.getQuestions(), item, exerciseMode, null);
        View widget = (View) adapter.instantiateItem(container, 0);
        setContentView(container);
        return widget;
    }
}
