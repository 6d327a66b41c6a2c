/*
 * getItemOffsets reserves mHeight pixels below each chosen row, and onDraw paints a rectangle in
 * the paint's colour into that gap. Both methods use the same isDraw test, so the reserved space
 * and the painted lines stay in step. isDraw skips views with no adapter position and otherwise
 * asks the optional listener about each position. Without a listener every row gets a divider, the
 * last one included.
 */
package com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and height under each row, inset by paddingLeft / paddingRight. An
 * {@link OnDrawListener} can leave rows out.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private OnDrawListener mOnDrawListener;

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        mPaint.setColor(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        mOnDrawListener = onDrawListener;
    }

    private boolean isDraw(int position) {
        return position != RecyclerView.NO_POSITION && (mOnDrawListener == null || mOnDrawListener.isDraw(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isDraw(parent.getChildAdapterPosition(view))) {
            outRect.bottom = mHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's content width minus the extra insets. For example, width 1080
        // with no list padding and insets of 32 and 32 draws from x = 32 to x = 1048.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isDraw(parent.getChildAdapterPosition(child))) {
                continue;
            }
            // Drawn from the child's bottom down by mHeight, which fills exactly the space
            // getItemOffsets reserved.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + mHeight, mPaint);
        }
    }

    public interface OnDrawListener {
        /**
         * @return whether the row at position gets a divider
         */
        boolean isDraw(int position);
    }
}
