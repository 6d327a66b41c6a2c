/*
 * Reserves a gap after each child of a RecyclerView and paints it in one colour. getItemOffsets
 * adds the gap below each row, or to the right of each column, including the last one, and onDraw
 * fills that same area behind the children.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space of the given size and colour between the rows (VERTICAL) or columns (HORIZONTAL) of a
 * linear list.
 */
public class LinearSpacingDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpacing;
    private final Paint mPaint = new Paint();

    public LinearSpacingDivider(Context context, int orientation, int spacing, int color) {
        mOrientation = orientation;
        mSpacing = spacing;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.bottom = mSpacing;
        } else {
            outRect.right = mSpacing;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each visible child gets its own rectangle. Example: with spacing 8 and a vertical row
        // whose bottom is at 200, the painted strip runs from y 200 to 208 across the row's width.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayout.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSpacing, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpacing, child.getBottom(), mPaint);
            }
        }
    }
}
