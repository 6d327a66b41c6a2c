/*
 * Pager adapter of VIP level cards that also serves ShadowTransformer through CardAdapter. Items
 * are added with an empty view slot; instantiateItem inflates and binds a card and fills the slot,
 * and destroyItem empties it, so getCardViewAt returns a card only while it is attached. The base
 * elevation comes from the first card inflated, and updateUser rebinds the membership line on
 * attached cards.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VIPCardItem;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP levels on sale as cards. The card of the level the user holds says so, with its end date;
 * mViews stays index-aligned with mItems like VIPCardPagerAdapter's.
 */
public class VIPMarketCardPagerAdapter extends PagerAdapter implements CardAdapter {

    private final List<CardView> mViews = new ArrayList<>();
    private final List<VIPCardItem> mItems = new ArrayList<>();
    private float mBaseElevation;
    private User mUser;

    public VIPMarketCardPagerAdapter(User user) {
        mUser = user;
    }

    /**
     * Both lists are emptied together so they stay the same length.
     */
    public void clear() {
        mViews.clear();
        mItems.clear();
    }

    public void addVipCardItem(VIPCardItem item) {
        // The null slot keeps mViews as long as mItems until the page is attached.
        mViews.add(null);
        mItems.add(item);
    }

    /**
     * Shows the new user's state on every attached card.
     */
    public void updateUser(User user) {
        mUser = user;
        // Detached cards are skipped; they pick up the new user when instantiateItem binds them.
        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i) != null) {
                bindUserState(mItems.get(i), mViews.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_vip_market_card, container, false);
        container.addView(view);
        VIPCardItem item = mItems.get(position);
        CardView cardView = view.findViewById(R.id.cv_vip_level);
        GlideApp.with(Utils.getApp())
                .load(item.getIcon())
                .circleCrop()
                .apply(Constants.IMAGE_VIP_OPTION)
                .into((ImageView) view.findViewById(R.id.iv_vip_icon));
        ((TextView) view.findViewById(R.id.tv_vip_name)).setText(item.getVipName());
        ((TextView) view.findViewById(R.id.tv_vip_price)).setText(item.getVipPrice());
        ((TextView) view.findViewById(R.id.tv_vip_price_unit)).setText(item.getUnit());
        ((TextView) view.findViewById(R.id.tv_vip_description)).setText(item.getDescription());
        bindUserState(item, cardView);

        // Read once, from the first card, so cards later raised by ShadowTransformer do not change
        // the base.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // Reserves shadow room for four times the base, the peak ShadowTransformer sets (base + 3
        // x base).
        cardView.setMaxCardElevation(mBaseElevation * 4.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // After clear() the lists may be shorter than the pager's old pages, so out-of-range
        // positions are not written.
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Throws for a position outside the list; ShadowTransformer checks getCount first.
        return mViews.get(position);
    }

    private void bindUserState(VIPCardItem item, CardView cardView) {
        TextView state = cardView.findViewById(R.id.tv_vip_user_state);
        // The card matches the user's level by seq, not by id, and only while the user is a VIP;
        // every other case hides the line.
        if (mUser != null && mUser.isVIP() && mUser.vip.seq == item.getSeq()) {
            state.setVisibility(View.VISIBLE);
            state.setText(cardView.getContext().getString(R.string.vip_deadline,
                    TimeUtils.millis2String(mUser.vip.getDeadlineWithMillisecond(), "yyyy-MM-dd")));
        } else {
            state.setVisibility(View.GONE);
        }
    }
}
