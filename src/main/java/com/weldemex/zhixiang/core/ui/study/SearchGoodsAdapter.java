/*
 * Shows the merged goods search results as a list of nine row kinds: a header, a result card and a
 * "more" row for each of three categories (course sets, classrooms and item banks). The view type
 * on each GoodsSearchResult selects both the layout and the branch of convert that fills it. Only
 * headers and result cards get bound here. Every card ends with checkHidePrice, so a per-item hide
 * flag overrides the price text that was just set. The adapter also plugs in a load-more module
 * for paged lists.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.GoodsSearchResult;
import com.weldemex.zhixiang.core.module.Constants;

public class SearchGoodsAdapter extends BaseMultiItemQuickAdapter<GoodsSearchResult, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * The type numbers must match the ones the presenters put on each GoodsSearchResult: 0–2 are
     * headers, 3–5 are cards and 6–8 are "more" rows. All three headers share one layout, and so
     * do all three "more" rows. Item bank cards (5) reuse the course set card layout.
     */
    public SearchGoodsAdapter() {
        // course set: title, item, more
        addItemType(0, R.layout.item_goods_search_group);
        addItemType(3, R.layout.item_course_set_search_result);
        addItemType(6, R.layout.item_goods_search_more);

        // classroom: title, item, more
        addItemType(1, R.layout.item_goods_search_group);
        addItemType(4, R.layout.item_classroom_search_result);
        addItemType(7, R.layout.item_goods_search_more);

        // item bank: title, item, more
        addItemType(2, R.layout.item_goods_search_group);
        addItemType(5, R.layout.item_course_set_search_result);
        addItemType(8, R.layout.item_goods_search_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSearchResult item) {
        // Types 6, 7 and 8 have no case, so "more" rows show their layout's static content and the
        // item's fields are ignored.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_goods_search_title, "班级");
                break;
            case 0:
                helper.setText(R.id.tv_goods_search_title, "课程");
                break;
            case 2:
                helper.setText(R.id.tv_goods_search_title, "题库");
                break;
            case 3:
                setCourseSet(helper, item);
                break;
            case 4:
                setClassroom(helper, item);
                break;
            case 5:
                setItemBank(helper, item);
                break;

        }
    }

    /**
     * Fills a course set card. When the minimum and maximum prices are equal and above zero, it
     * shows that one price with unit format 1. When they are equal at zero or below, it shows the
     * free label. When they differ, it shows the minimum price with unit format 2; for example,
     * min 10 and max 30 takes the last branch.
     */
    private void setCourseSet(BaseViewHolder helper, GoodsSearchResult item) {
        ImageView imgCover = helper.getView(R.id.card_cover);
        GlideApp.with(getContext())
                .load(item.getCover().large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(imgCover);
        helper.setText(R.id.card_title, item.getTitle());
        // The shared card layout has plan name and member-free views that course set rows do not
        // use.
        helper.setGone(R.id.tv_plane_name, true);
        helper.setGone(R.id.tv_vip_free, true);
        if (item.getMinCoursePrice() == item.getMaxCoursePrice()) {
            if (item.getMinCoursePrice() > 0) {
                helper.setText(R.id.card_price, item.getMinCoursePrice2().getPriceWithUnit1());
                // The unit view is cleared in each branch because the price string already carries
                // its unit.
                helper.setText(R.id.card_unit, "");
            } else {
                helper.setText(R.id.card_price, R.string.price_free);
                helper.setText(R.id.card_unit, "");
            }
        } else {
            helper.setText(R.id.card_price, item.getMinCoursePrice2().getPriceWithUnit2());
            helper.setText(R.id.card_unit, "");
        }
        checkHidePrice(helper.getView(R.id.card_price), helper.getView(R.id.card_unit), item.isHidePrice());
    }

    /**
     * Unlike the other cards, a paid classroom splits its price into number and unit across the
     * two views. A free one shows the free label and clears the unit.
     */
    private void setClassroom(BaseViewHolder helper, GoodsSearchResult item) {
        helper.setGone(R.id.tv_certificateIcon, true);
        ImageView imgCover = helper.getView(R.id.card_cover);
        GlideApp.with(getContext())
                .load(item.getCover().large)
                .apply(Constants.IMAGE_CLASSROOM_OPTION)
                .into(imgCover);
        helper.setText(R.id.card_title, item.getTitle());
        // A recycled holder may still hold the previous row's unit, so the free branch resets it
        // to empty.
        if (item.getClassroomPrice() > 0) {
            helper.setText(R.id.card_price, item.getClassroomPrice2().getPrice4());
            helper.setText(R.id.card_unit, item.getClassroomPrice2().getUnit());
        } else {
            helper.setText(R.id.card_price, R.string.price_free);
            helper.setText(R.id.card_unit, "");
        }
        checkHidePrice(helper.getView(R.id.card_price), helper.getView(R.id.card_unit), item.isHidePrice());
    }

    /**
     * Hides the discount view from the borrowed course set layout. A price above zero uses unit
     * format 2; any other value shows the free label, resolved to a string first.
     */
    private void setItemBank(BaseViewHolder helper, GoodsSearchResult item) {
        helper.setGone(R.id.eslv_discount, true);
        if (item.getItemBankPrice() > 0) {
            helper.setText(R.id.card_price, item.getItemBankPrice2().getPriceWithUnit2());
            helper.setText(R.id.card_unit, "");
        } else {
            helper.setText(R.id.card_price, StringUtils.getString(R.string.price_free));
            helper.setText(R.id.card_unit, "");
        }
        ImageView imgCover = helper.getView(R.id.card_cover);
        GlideApp.with(getContext())
                .load(item.getCover().large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(imgCover);
        helper.setText(R.id.card_title, item.getTitle());
        checkHidePrice(helper.getView(R.id.card_price), helper.getView(R.id.card_unit), item.isHidePrice());
    }

    /**
     * 隐藏价格
     */
    private void checkHidePrice(View vPrice, View vUnit, boolean hidePrice) {
        vPrice.setVisibility(hidePrice ? View.INVISIBLE : View.VISIBLE);
        vUnit.setVisibility(hidePrice ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(this);
    }

}
