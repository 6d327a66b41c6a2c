/*
 * Fills a vertical container with review rows inflated from a row layout, or shows an empty note
 * when the goods has no reviews. Views are found in onFinishInflate, so setLabel and setReviewData
 * need inflation first. Each setReviewData call rebuilds the rows from scratch.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.review.Review;

import java.util.List;

/**
 * 评价：the goods' loaded reviews, at most five rows, or an empty note.
 */
public class ReviewView extends LinearLayout {

    /**
     * Caps the rows drawn. The reviews list itself is left untouched.
     */
    private static final int MAX_ROWS = 5;

    private TextView tvLabel;
    private TextView tvEmpty;
    private LinearLayout llReviews;

    public ReviewView(Context context) {
        super(context);
    }

    public ReviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvLabel = findViewById(R.id.tv_label);
        tvEmpty = findViewById(R.id.tv_empty);
        llReviews = findViewById(R.id.ll_reviews);
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void setReviewData(Goods goods) {
        // Clearing first stops repeated calls from stacking rows. It also leaves the container
        // empty when there are no reviews.
        llReviews.removeAllViews();
        List<Review> reviews = goods.getReviews();
        if (reviews == null || reviews.isEmpty()) {
            tvEmpty.setVisibility(VISIBLE);
            return;
        }
        tvEmpty.setVisibility(GONE);
        // The loop is bounded by the smaller of list size and MAX_ROWS: twelve reviews give five
        // rows, and three give three.
        for (int i = 0; i < Math.min(reviews.size(), MAX_ROWS); i++) {
            Review review = reviews.get(i);
            // Inflated with attachToRoot false so the row takes layout params from the container.
            // It is then added explicitly once its texts are set.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_review, llReviews, false);
            ((TextView) item.findViewById(R.id.tv_review_name)).setText(review.user == null ? "" : review.user.nickname);
            ((TextView) item.findViewById(R.id.tv_review_time)).setText(TimeUtils.convertWeekTime(review.createdTime));
            ((TextView) item.findViewById(R.id.tv_review_desc)).setText(review.content);
            llReviews.addView(item);
        }
    }
}
