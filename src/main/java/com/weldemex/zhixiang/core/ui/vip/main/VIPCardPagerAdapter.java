/*
 * A ViewPager adapter that shows one VIP card per VIPCardItem and keeps the live CardView of each
 * page, so callers can read elevations or update counts. mItems and mViews are parallel lists:
 * addVipCardItem appends an item together with a null view slot, instantiateItem fills that slot,
 * and destroyItem empties it again. mBaseElevation is taken from the first card inflated and
 * reused for the maximum elevation of every card.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.Utils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VIPCardItem;
import com.weldemex.zhixiang.core.module.Constants;

import java.util.ArrayList;
import java.util.List;

public class VIPCardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Index-aligned with mItems; an entry is null while its page is not instantiated.
     */
    private List<CardView> mViews;
    private List<VIPCardItem> mItems;
    private float mBaseElevation;

    public VIPCardPagerAdapter() {
        mViews = new ArrayList<>();
        mItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void clear(){
        mItems.clear();
    }
    /**
     * Appends a null view slot with each item, so that mViews.set(position, ...) in
     * instantiateItem has an index to write to.
     */
    public void addVipCardItem(VIPCardItem item) {
        mViews.add(null);
        mItems.add(item);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_vip_card, container, false);

        container.addView(view);
        // The card is bound to its item before the CardView is looked up and stored for position.
        bindCardViews(mItems.get(position), view);

        CardView cardView = (CardView) view.findViewById(R.id.cv_vip_level);

        // Read once, from the first card inflated. If that card reports 4, every card gets a
        // maximum elevation of 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // CardView reserves shadow space for its maximum elevation, so later elevation changes up
        // to four times the base stay within that space.
        cardView.setMaxCardElevation(mBaseElevation * 4.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a page that is not instantiated or that was destroyed.
        return mViews.get(position);
    }

    /**
     * Needs the card at position to be instantiated; a null slot throws on findViewById. Both
     * counts are written with %d.
     */
    public void updateCourseAndClassroomNums(int position, int freeCourseNums, int freeClassroomNums) {
        CardView cardView = mViews.get(position);
        TextView freeCourseNumTxt = cardView.findViewById(R.id.tv_vip_free_course);
        freeCourseNumTxt.setText(String.format("%d 门免费课程", freeCourseNums));

        TextView freeClassroomNumTxt = cardView.findViewById(R.id.tv_vip_free_classroom);
        freeClassroomNumTxt.setText(String.format("%d 个免费班级", freeClassroomNums));

    }

    private void bindCardViews(VIPCardItem item, View view) {
        ImageView vipIconIV = (ImageView) view.findViewById(R.id.iv_vip_icon);
        TextView vipNameTxt = (TextView) view.findViewById(R.id.tv_vip_name);
        TextView vipPriceTxt = (TextView) view.findViewById(R.id.tv_vip_price);
        TextView vipPriceUnitTxt = (TextView) view.findViewById(R.id.tv_vip_price_unit);

        // The icon is loaded through the application context, circle-cropped and given the VIP
        // image options.
        GlideApp.with(Utils.getApp())
                .load(item.getIcon())
                .circleCrop()
                .apply(Constants.IMAGE_VIP_OPTION)
                .into(vipIconIV);

        vipNameTxt.setText(item.getVipName());
        vipPriceTxt.setText(item.getVipPrice());
        vipPriceUnitTxt.setText(item.getUnit());
    }
}
