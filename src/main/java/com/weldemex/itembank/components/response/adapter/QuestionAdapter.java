/*
 * Builds one answer page per question for a ViewPager, picking the widget class from each
 * question's answer mode and handing it the item, that question's saved response, the full
 * response list, its page position and this adapter as callback, before calling init(). Widgets
 * report page navigation back here, and the adapter forwards those calls to the listener installed
 * with setResponseListener, which has to be set before any widget calls back. Each created widget
 * is also stored by the question's actual index, so showItemQuestionAnalysis can reach that page's
 * widget later.
 */
package com.weldemex.itembank.components.response.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.components.response.widget.AnswerModeStrategy;
import com.weldemex.itembank.components.response.widget.ChoiceWidget;
import com.weldemex.itembank.components.response.widget.EmptyWidget;
import com.weldemex.itembank.components.response.widget.RichTextWidget;
import com.weldemex.itembank.components.response.widget.SingleChoiceWidget;
import com.weldemex.itembank.components.response.widget.TextWidget;
import com.weldemex.itembank.components.response.widget.TrueFalseWidget;
import com.weldemex.itembank.components.response.widget.UncertainChoiceWidget;
import com.weldemex.itembank.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAdapter  extends PagerAdapter implements ResponseListener {

    private Context mContext;
    private List<ItemQuestion> mItemQuestions;
    private Item mItem;
    private int mExerciseMode;
    private List<AssessmentSingleResponse> mSingleResponses;
    /**
     * Holds only the most recently instantiated widget; ViewPager also builds neighbouring pages,
     * so this is not necessarily the visible one.
     */
    private AnswerModeStrategy mAnswerModeStrategy;
    private ResponseListener mResponseListener;
    /**
     * Keyed by getItemQuestionActualIndex(); rebuilding a page replaces its entry, and destroyItem
     * does not remove entries, so the map keeps the last widget created for each index.
     */
    private Map<Integer, AnswerModeStrategy> mAnswerModeStrategyList  = new HashMap<>();

    public QuestionAdapter(Context context, List<ItemQuestion> itemQuestions, Item item, int exerciseMode, List<AssessmentSingleResponse> singleResponses) {
        mContext = context;
        mItemQuestions = itemQuestions;
        mItem = item;
        mExerciseMode = exerciseMode;
        mSingleResponses = singleResponses;
        // A null list becomes an empty list, so every widget gets a non-null response list.
        if (mSingleResponses == null) {
            mSingleResponses = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return mItemQuestions.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the widget view itself as the page key, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ItemQuestion itemQuestion = mItemQuestions.get(position);
        // Every setter runs before init(), so init() can use the item, the response, the listener
        // and the position.
        mAnswerModeStrategy = switchQuestionWidget(itemQuestion);
        mAnswerModeStrategyList.put(itemQuestion.getItemQuestionActualIndex(), mAnswerModeStrategy);
        mAnswerModeStrategy.setItem(mItem);
        // The question id is a String parsed to int to match getQuestionId(); a non-numeric id
        // throws NumberFormatException here.
        mAnswerModeStrategy.setAssessmentSingleResponse(getSingleResponse(Integer.parseInt(itemQuestion.getId())));
        mAnswerModeStrategy.setSingleResponses(mSingleResponses);
        mAnswerModeStrategy.setResponseListener(this);
        mAnswerModeStrategy.setWidgetPosition(position);
        mAnswerModeStrategy.init();
        // The view id is the actual index plus one, so a question at index 0 gets id 1 and index 4
        // gets id 5.
        mAnswerModeStrategy.getWidget().setId(itemQuestion.getItemQuestionActualIndex() + 1);
        container.addView(mAnswerModeStrategy.getWidget());
        return mAnswerModeStrategy.getWidget();
    }

    private AnswerModeStrategy switchQuestionWidget(ItemQuestion itemQuestion) {
        switch (itemQuestion.getAnswerMode()) {
            case single_choice:
                return new SingleChoiceWidget(mContext, itemQuestion, mExerciseMode);
            case choice:
                return new ChoiceWidget(mContext, itemQuestion, mExerciseMode);
            case uncertain_choice:
                return new UncertainChoiceWidget(mContext, itemQuestion, mExerciseMode);
            case text:
                return new TextWidget(mContext, itemQuestion, mExerciseMode);
            case rich_text:
                return new RichTextWidget(mContext, itemQuestion, mExerciseMode);
            case true_false:
                return new TrueFalseWidget(mContext, itemQuestion, mExerciseMode);
            case empty:
                return new EmptyWidget(mContext, itemQuestion, mExerciseMode);
            // Any answer mode not listed above yields null.
            default:
                return null;
        }
    }

    /**
     * Linear search returning the first response whose question id matches, so with duplicates the
     * earliest wins; returns null when none matches.
     */
    private AssessmentSingleResponse getSingleResponse(int id) {
        if (mSingleResponses == null) {
            return null;
        }

        for (AssessmentSingleResponse singleResponse : mSingleResponses) {
            if (singleResponse.getQuestionId() == id) {
                return singleResponse;
            }
        }

        return null;
    }

    public boolean onPrevPage(int position) {
        // Delegates to the listener from setResponseListener, which must already be set.
        return mResponseListener.onPrevPage(position);
    }

    public boolean onNextPage(int position) {
        return mResponseListener.onNextPage(position);
    }

    public void setResponseListener(ResponseListener responseListener) {
        mResponseListener = responseListener;
    }

    public void showItemQuestionAnalysis(ItemQuestion itemQuestion) {
        // Acts only when the question is in this adapter's list (by equals) and a widget has been
        // created for its index; otherwise nothing happens.
        if (mItemQuestions.contains(itemQuestion) && mAnswerModeStrategyList.get(itemQuestion.getItemQuestionActualIndex()) != null) {
            mAnswerModeStrategyList.get(itemQuestion.getItemQuestionActualIndex()).showItemQuestionAnalysis();
        }
    }
}
