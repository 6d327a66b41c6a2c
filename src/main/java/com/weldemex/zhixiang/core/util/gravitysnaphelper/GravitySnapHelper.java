/*
 * Snap helper for horizontal RecyclerViews: after a scroll stops, one item lines up with the start
 * or end edge, chosen by the gravity. findSnapView picks the item and calculateDistanceToFinalSnap
 * says how far to move it; LinearSnapHelper uses both to settle the list. A scroll listener, added
 * in attachToRecyclerView, reports the snapped adapter position to the SnapListener when scrolling
 * turns idle. It reports only when the position changes. Vertical scrolling is never snapped,
 * because the distances are computed only on the horizontal axis.
 */
package com.weldemex.zhixiang.core.util.gravitysnaphelper;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表吸附：滚动停下时把一个条目对齐到起始边（Gravity.START）或结束边（Gravity.END），
 * 并回调吸附到的位置。snapLastItem 为 false 时，滚到末尾的最后一个条目不再强制对齐。
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int mGravity;
    private final boolean mSnapLastItem;
    private final SnapListener mSnapListener;
    private RecyclerView mRecyclerView;
    private OrientationHelper mHelper;
    /**
     * Remembers the last reported position, so coming to rest on the same item twice calls onSnap
     * only once.
     */
    private int mLastSnapPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Only the idle state counts; dragging and settling states are ignored, so onSnap
            // fires after the list has stopped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mSnapListener != null) {
                View snapView = findSnapView(recyclerView.getLayoutManager());
                int position = snapView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(snapView);
                if (position != RecyclerView.NO_POSITION && position != mLastSnapPosition) {
                    mLastSnapPosition = position;
                    mSnapListener.onSnap(position);
                }
            }
        }
    };

    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener snapListener) {
        mGravity = gravity;
        mSnapLastItem = snapLastItem;
        mSnapListener = snapListener;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // The listener moves with the helper: it is removed from the old view before being added
        // to the new one, so it is never registered twice.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Jumps without animation and always puts the item at the start edge, whatever the gravity.
     */
    public void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    public void smoothScrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // Matches the animated scroll's final alignment to the helper's gravity.
                return isStart() ? SNAP_TO_START : SNAP_TO_END;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = helper(layoutManager);
            // Example for START: a target starting at 40 px with 16 px left padding gives a scroll
            // of 24 px. For END, a negative value moves the item back left so its end meets the
            // right padding.
            out[0] = isStart() ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                    : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        // Start gravity looks at the first visible item, end gravity at the last.
        int first = isStart() ? manager.findFirstVisibleItemPosition() : manager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // When the list already shows its last item fully (START) or its first item fully (END),
        // snapping would pull it away from the edge, so with snapLastItem false nothing snaps.
        boolean atEdge = isStart() ? manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1
                : manager.findFirstCompletelyVisibleItemPosition() == 0;
        if (atEdge && !mSnapLastItem) {
            return null;
        }
        View child = manager.findViewByPosition(first);
        if (child == null) {
            return null;
        }
        OrientationHelper helper = helper(layoutManager);
        // An item more than half hidden gives way to its neighbour. For example, a 200 px item
        // whose end is at 80 px has 80 < 100, so the next item is chosen.
        boolean mostlyHidden = isStart()
                ? helper.getDecoratedEnd(child) < helper.getDecoratedMeasurement(child) / 2
                : helper.getTotalSpace() - helper.getDecoratedStart(child) < helper.getDecoratedMeasurement(child) / 2;
        if (mostlyHidden) {
            int next = isStart() ? first + 1 : first - 1;
            View nextChild = manager.findViewByPosition(next);
            return nextChild != null ? nextChild : child;
        }
        return child;
    }

    private boolean isStart() {
        // Any gravity except Gravity.END, including Gravity.START, counts as start.
        return mGravity != Gravity.END;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt when the layout manager changes, because it measures
        // against that manager.
        if (mHelper == null || mHelper.getLayoutManager() != layoutManager) {
            mHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHelper;
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
