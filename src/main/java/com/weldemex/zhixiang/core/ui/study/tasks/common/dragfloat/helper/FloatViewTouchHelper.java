/*
 * Places the given view in the bottom-right corner of the activity's content area and makes it
 * follow the finger through translation offsets. A touch that moves no farther than the system
 * touch slop counts as a click; a longer move drags the view. When the drag ends and edge snapping
 * is on, the view slides horizontally to the nearer left or right edge. The Builder collects the
 * activity, the view and the snap flag, and the constructor does the attaching at once.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.helper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 把悬浮按钮放进页面内容区右下角，并让它跟手拖动；松手时若要求贴边则移到最近的左右边缘。
 * 移动距离不超过系统的点击阈值时按点击处理。
 */
public class FloatViewTouchHelper {

    private final View mView;
    private final boolean mNeedNearEdge;
    /**
     * The system's scaled slop in pixels; moves inside this radius still count as a tap.
     */
    private final int mTouchSlop;
    /**
     * Raw finger position and view translation recorded at ACTION_DOWN; every move is measured
     * from these, not from the previous event.
     */
    private float mDownRawX;
    private float mDownRawY;
    private float mDownTranslationX;
    private float mDownTranslationY;
    private boolean mDragging;

    private FloatViewTouchHelper(Builder builder) {
        mView = builder.mView;
        mNeedNearEdge = builder.mNeedNearEdge;
        mTouchSlop = ViewConfiguration.get(builder.mActivity).getScaledTouchSlop();
        ViewGroup content = builder.mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.END);
        int margin = ConvertUtils.dp2px(16);
        // The bottom margin is five times the side margin, 80dp against 16dp, so the view starts
        // higher than the corner.
        params.setMargins(margin, margin, margin, margin * 5);
        // The view is added as soon as build() runs, so it must not already have a parent.
        content.addView(mView, params);
        mView.setOnTouchListener(this::onTouch);
    }

    /**
     * Consumes the whole gesture by returning true, which is why a tap has to be passed on through
     * performClick on ACTION_UP.
     */
    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownTranslationX = v.getTranslationX();
                mDownTranslationY = v.getTranslationY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Dragging starts once the straight-line distance passes the slop; with a slop of
                // 8, a move of dx 6 and dy 8 (distance 10) starts it, and it then stays on until
                // the next down.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Adds the finger offset to the translation at down time, so the view keeps
                    // its grab point under the finger.
                    v.setTranslationX(mDownTranslationX + dx);
                    v.setTranslationY(mDownTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    v.performClick();
                } else if (mNeedNearEdge) {
                    moveToNearEdge(v);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Compares the view's current center with the parent's middle and animates only X over 200 ms;
     * Y stays where the drag left it.
     */
    private void moveToNearEdge(View v) {
        View parent = (View) v.getParent();
        if (parent == null) {
            return;
        }
        float left = v.getLeft() + v.getTranslationX();
        float center = left + v.getWidth() / 2f;
        // With a parent 1080 wide and a view laid out at left 940 and right 1040, a translation of
        // -600 puts its center at 390, below 540, so the target -940 moves its left edge to 0; on
        // the right side the target 40 puts its right edge on the parent's edge.
        float target = center < parent.getWidth() / 2f ? -v.getLeft() : parent.getWidth() - v.getRight();
        v.animate().translationX(target).setDuration(200).start();
    }

    /**
     * setActivity and setView must be called before build(), because the constructor uses both at
     * once.
     */
    public static class Builder {
        private Activity mActivity;
        private View mView;
        private boolean mNeedNearEdge;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            mNeedNearEdge = needNearEdge;
            return this;
        }

        public FloatViewTouchHelper build() {
            return new FloatViewTouchHelper(this);
        }
    }
}
