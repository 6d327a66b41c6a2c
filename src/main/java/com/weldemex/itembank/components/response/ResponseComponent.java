/*
 * Shows an item's questions as pages of a ViewPager backed by a QuestionAdapter, which
 * setQuestions builds; no pages appear before that call. The adapter reports requests to go
 * forward or back through the ResponseListener methods; this component moves within the item, and
 * at the first or last page it asks the mediator instead. Each page selection passes the selected
 * question to the mediator. Until setMediator has run, selections are not forwarded and turning
 * past either end returns false.
 */
package com.weldemex.itembank.components.response;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.components.Component;
import com.weldemex.itembank.components.response.adapter.QuestionAdapter;
import com.weldemex.itembank.listener.ResponseListener;
import com.weldemex.itembank.mediator.Mediator;

import java.util.List;

/**
 * The questions of an item, one answer widget per page. Turning past its first or last question
 * asks the card (the mediator) for the previous or next item.
 */
public class ResponseComponent extends ViewPager implements Component, ResponseListener {

    private final Item mItem;
    private final int mExerciseMode;
    private final List<AssessmentSingleResponse> mSingleResponses;
    private Mediator mMediator;
    private QuestionAdapter mAdapter;
    private List<ItemQuestion> mQuestions;

    public ResponseComponent(Context context, Item item, int exerciseMode, List<AssessmentSingleResponse> singleResponses) {
        super(context);
        mItem = item;
        mExerciseMode = exerciseMode;
        mSingleResponses = singleResponses;
        // The listener is added in the constructor, before any mediator or questions exist, so the
        // checks below skip those early calls.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mMediator != null && mQuestions != null && position < mQuestions.size()) {
                    mMediator.setQuestionIndex(mQuestions.get(position));
                }
            }
        });
    }

    @Override
    public String getName() {
        return "response";
    }

    @Override
    public void setMediator(Mediator mediator) {
        mMediator = mediator;
    }

    /**
     * Each call makes a new adapter with the given item, mode and single responses and replaces
     * the old one, so any state held by the old adapter is dropped.
     */
    public void setQuestions(List<ItemQuestion> questions) {
        mQuestions = questions;
        mAdapter = new QuestionAdapter(getContext(), questions, mItem, mExerciseMode, mSingleResponses);
        mAdapter.setResponseListener(this);
        setAdapter(mAdapter);
    }

    /**
     * The pager position is also the index of the question in the list given to setQuestions.
     */
    public int getQuestionWidgetIndex() {
        return getCurrentItem();
    }

    public void redirectToQuestionPage(int questionIndex) {
        // An index out of range is ignored, and false makes the jump without a scroll animation.
        if (mQuestions != null && questionIndex >= 0 && questionIndex < mQuestions.size()) {
            setCurrentItem(questionIndex, false);
        }
    }

    public void showItemQuestionAnalysis(ItemQuestion itemQuestion) {
        if (mAdapter != null) {
            mAdapter.showItemQuestionAnalysis(itemQuestion);
        }
    }

    @Override
    public boolean onNextPage(int position) {
        // Example: with 3 questions, position 1 moves to page 2, while position 2 fails the check
        // (3 is not below 3) and the mediator is asked for the next item.
        if (mQuestions != null && position + 1 < mQuestions.size()) {
            setCurrentItem(position + 1);
            return true;
        }
        // Returns false when no mediator is set or the mediator cannot move.
        return mMediator != null && mMediator.nextPage();
    }

    @Override
    public boolean onPrevPage(int position) {
        // Only page 0 passes the request to the mediator.
        if (position > 0) {
            setCurrentItem(position - 1);
            return true;
        }
        return mMediator != null && mMediator.prevPage();
    }

    /**
     * Inside the card's scroll view the pager is as tall as its tallest page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only when the parent does not fix the height: each page the pager has created is
        // measured with no height limit, and the tallest is used.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Example: created pages of 300 px and 500 px give an exact height of 500 px; with no
            // pages created yet the height is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
