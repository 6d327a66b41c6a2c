package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Five whole stars showing a review rating (course, classroom and item bank pages, review rows);
 * the review form takes its rating with a plain RatingBar.
 */
public class ReviewStarView extends AppCompatRatingBar {

    public ReviewStarView(Context context) {
        this(context, null);
    }

    public ReviewStarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(1);
    }
}
