package com.weldemex.zhixiang.core.ui.vip.main;

import androidx.cardview.widget.CardView;

/**
 * A pager adapter of VIP cards whose attached cards ShadowTransformer can raise and scale.
 */
public interface CardAdapter {

    float getBaseElevation();

    /**
     * Null for a page that is not attached.
     */
    CardView getCardViewAt(int position);

    int getCount();
}
