/*
 * Lays out a row as content plus a trailing menu and shifts both left by a clamped offset to show
 * the menu. setOffset stores the offset and requests layout; onLayout moves the first child left
 * by it and places the second right after. The nested listener, added to the RecyclerView, picks
 * the touched row, takes over horizontal drags, turns finger movement into offsets and snaps the
 * row open or shut on release.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is the content and whose second child is a menu laid out to its
 * right. Dragging the row left by up to the menu's width reveals the menu; OnSwipeItemTouchListener
 * does the dragging for the rows of a RecyclerView and keeps at most one row open.
 */
public class SwipeItemLayout extends ViewGroup {

    private int mOffset;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    void setOffset(int offset) {
        // Clamped so the row can neither move right nor slide past its menu. Example: with a
        // 120-pixel menu, 150 becomes 120 and -20 becomes 0.
        mOffset = Math.max(0, Math.min(offset, menuWidth()));
        requestLayout();
    }

    int getOffset() {
        return mOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View main = getChildAt(0);
        // The content always takes the full width, and its measured height becomes the height of
        // the whole row and of the menu.
        measureChild(main, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = main.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            LayoutParams lp = menu.getLayoutParams();
            // A positive width in the menu's layout params is used exactly; match_parent or
            // wrap_content lets the menu size itself up to the row width.
            int menuWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View main = getChildAt(0);
        main.layout(-mOffset, 0, width - mOffset, main.getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.layout(width - mOffset, 0, width - mOffset + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    /**
     * Horizontal drags on a SwipeItemLayout row move it; a release past half the menu opens it,
     * otherwise it closes. Touching any other row first closes the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mOpenItem;
        private SwipeItemLayout mTouchedItem;
        private float mDownX;
        private float mDownY;
        private int mStartOffset;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // findChildViewUnder returns a direct child of the RecyclerView, so only rows
                    // whose root view is a SwipeItemLayout can be dragged.
                    mTouchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Touching another row, or empty space, while a row is open closes that row
                    // and intercepts the gesture; since no drag has started, onTouchEvent ignores
                    // the rest of it.
                    if (mOpenItem != null && mOpenItem != mTouchedItem) {
                        mOpenItem.setOffset(0);
                        mOpenItem = null;
                        return true;
                    }
                    mDownX = e.getX();
                    mDownY = e.getY();
                    // Starting from the row's current offset lets an open row be dragged shut from
                    // where it is.
                    mStartOffset = mTouchedItem == null ? 0 : mTouchedItem.getOffset();
                    mDragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    // A drag starts only after the finger moves past the touch slop and more
                    // sideways than up or down. Vertical moves stay with list scrolling, and the
                    // request stops ancestors from taking the gesture.
                    if (mTouchedItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                        mDragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!mDragging || mTouchedItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving left makes dx negative and the offset larger. Example: start 0 and a
                    // finger 80 pixels left of the down point give offset 80.
                    mTouchedItem.setOffset(mStartOffset - (int) (e.getX() - mDownX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Opens when more than half the menu is showing: with a 120-pixel menu, 61
                    // opens and 60 closes.
                    boolean open = mTouchedItem.getOffset() * 2 > mTouchedItem.menuWidth();
                    mTouchedItem.setOffset(open ? mTouchedItem.menuWidth() : 0);
                    mOpenItem = open ? mTouchedItem : null;
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
