/*
 * Fills course cards in the base adapter's onBindView hook. It takes the cover and title from the
 * item's course set and the item's own title for the second line. It also sets the price or price
 * range, the discount tag, the live marker and a click action.
 */
package com.weldemex.zhixiang.core.ui.app.find.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

public class DiscoverCourseItemAdapter extends BaseDiscoverCourseClassroomItemAdapter {


    public DiscoverCourseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(ViewHolder holder, final DiscoverItemRes.CourseClassroom.ItemsBean item) {

        // courseSet must be present, since the cover, title, click target, price and discount all
        // read from it.
        DiscoverItemRes.CourseClassroom.ItemsBean.CourseSetBean courseSet = item.courseSet;

        GlideApp.with(mContext)
                .load(courseSet.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(holder.coverView);
        holder.tvName.setText(courseSet.title);
        holder.tvPlaneName.setText(item.title);

        // Checked at click time. When isSupportVersion(17) holds, it opens the goods page by goods
        // and specs id. Otherwise it opens the course set with both the course set id and the item
        // id.
        holder.itemView.setOnClickListener(view -> {
            if (CompatibleUtils.isSupportVersion(17)) {
                GoodsActivity.launch(mContext, item.getGoodsId(),item.getSpecsId());
            } else {
                CourseSetActivity.launch(mContext, courseSet.id, item.id, "learn");
            }
        });

        setPriceView(holder, item);
        setDiscountView(holder, item);
        // The live marker is only evaluated when isSupportVersion(29) holds; otherwise its
        // container is hidden so a recycled card does not keep it.
        if (CompatibleUtils.isSupportVersion(29)) {
            setLiveStatus(holder, item);
        } else {
            holder.llCourseLiveStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sales tag only for a discount strictly between 0 and 10. For example, "8.5" shows
     * the tag while "10" and "0" hide it. Float.parseFloat throws on a null or non-numeric
     * discount string, so the field must hold a number when the price is not hidden.
     */
    private void setDiscountView(ViewHolder viewHolder, DiscoverItemRes.CourseClassroom.ItemsBean itemsBean) {
        DiscoverItemRes.CourseClassroom.ItemsBean.CourseSetBean courseSetBean = itemsBean.courseSet;
        if (itemsBean.isHidePrice()) {
            viewHolder.tvSales.setVisibility(View.GONE);
            return;
        }
        if (Float.parseFloat(courseSetBean.discount) > 0 && Float.parseFloat(courseSetBean.discount) < 10) {
            viewHolder.tvSales.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSales.setVisibility(View.GONE);
        }
    }

    /**
     * When the minimum and maximum prices are equal, a positive price shows getPriceWithUnit1 and
     * zero shows the free label. When they differ, the minimum price is shown through
     * getPriceWithUnit2. The unit view is emptied in every shown case because the unit is carried
     * in the price text. For example, min 0 and max 0 shows free, while min 10 and max 30 shows
     * the min price in the unit-2 form.
     */
    private void setPriceView(ViewHolder viewHolder, DiscoverItemRes.CourseClassroom.ItemsBean itemsBean) {
        if (itemsBean.isHidePrice()) {
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.unitView.setVisibility(View.GONE);
            return;
        } else {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.unitView.setVisibility(View.VISIBLE);
        }
        DiscoverItemRes.CourseClassroom.ItemsBean.CourseSetBean courseSetBean = itemsBean.courseSet;
        if (courseSetBean.minCoursePrice == courseSetBean.maxCoursePrice) {
            if (courseSetBean.minCoursePrice > 0) {
                viewHolder.priceView.setText(courseSetBean.minCoursePrice2.getPriceWithUnit1());
                viewHolder.unitView.setText("");
            } else {
                viewHolder.priceView.setText(mContext.getResources().getString(R.string.price_free));
                viewHolder.unitView.setText("");
            }
        } else {
            viewHolder.priceView.setText(courseSetBean.minCoursePrice2.getPriceWithUnit2());
            viewHolder.unitView.setText("");
        }
    }

    private void setLiveStatus(ViewHolder viewHolder, DiscoverItemRes.CourseClassroom.ItemsBean item) {
        // Only the exact status "living" shows the container, with the animation visible and the
        // static point hidden. Any other value, including null, hides the whole container.
        if (StringUtils.equals(item.getLiveStatus(), "living")) {
            viewHolder.llCourseLiveStatus.setVisibility(View.VISIBLE);
            viewHolder.lavCourseLiveIcon.setVisibility(View.VISIBLE);
            viewHolder.ivLivePoint.setVisibility(View.GONE);
            viewHolder.tvLiveStatus.setText(R.string.live_status_living);
        } else {
            viewHolder.llCourseLiveStatus.setVisibility(View.GONE);
        }

    }
}
