/*
 * Drives the VIP card pager's depth effect from scroll callbacks. The constructor registers it
 * with the pager; on each scroll offset it reads the two cards in play from the CardAdapter and
 * sets their elevation, and their scale when scaling is on, in proportion to the offset. The last
 * offset is kept between calls to tell the swipe direction, and the PageTransformer and the other
 * listener hooks do nothing here.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * While the VIP cards are swiped, the card leaving the centre sinks to its base elevation and the
 * card arriving rises to four times it. With scaling on, the centred card is also drawn 10%
 * larger.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * The extra scale of the centred card, which is 1 + 0.1 = 1.1 at rest.
     */
    private static final float SCALE = 0.1f;

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        // Only a change of state animates; calling with the current value just stores it.
        if (mScalingEnabled && !enable) {
            // The centred card goes back to its normal size at once.
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1 + SCALE);
                currentCard.animate().scaleX(1 + SCALE);
            }
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float realOffset;
        float baseElevation = mAdapter.getBaseElevation();
        // Comparing with the previous offset is the only direction signal; the first callback
        // compares with 0.
        boolean goingLeft = mLastOffset > positionOffset;

        // Swiping back the pager reports the page on the left with a falling offset.
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // At the last page the card after it does not exist (with 5 cards, position 4 gives next 5
        // > 4), so nothing is changed, but the offset is still recorded.
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            mLastOffset = positionOffset;
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                currentCard.setScaleX(1 + SCALE * (1 - realOffset));
                currentCard.setScaleY(1 + SCALE * (1 - realOffset));
            }
            // Elevation falls from four times the base at realOffset 0 to the base at 1; with base
            // 2 and realOffset 0.3 this gives 2 + 6 * 0.7 = 6.2, and the scale is 1.07.
            currentCard.setCardElevation(baseElevation + baseElevation * 3 * (1 - realOffset));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (mScalingEnabled) {
                nextCard.setScaleX(1 + SCALE * realOffset);
                nextCard.setScaleY(1 + SCALE * realOffset);
            }
            nextCard.setCardElevation(baseElevation + baseElevation * 3 * realOffset);
        }

        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
