/*
 * Fills classroom cards in the base adapter's onBindView hook. Each card gets its cover image,
 * title, course-count line, price and a click action. The badges and the hit count are left to the
 * base adapter.
 */
package com.weldemex.zhixiang.core.ui.app.find.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

public class DiscoverClassroomItemAdapter extends BaseDiscoverCourseClassroomItemAdapter {


    public DiscoverClassroomItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(ViewHolder holder, final DiscoverItemRes.CourseClassroom.ItemsBean item) {

        // Loads the large cover through Glide using the classroom image options.
        GlideApp.with(mContext)
                .load(item.cover.large)
                .apply(Constants.IMAGE_CLASSROOM_OPTION)
                .into(holder.coverView);
        holder.tvName.setText(item.title);
        setCourseNum(holder, item);
        // The listener is set again on every bind, so a recycled card opens the item it currently
        // shows. When CompatibleUtils.isSupportVersion(17) holds at click time, it opens the goods
        // page by goods and specs id. Otherwise it opens the classroom by item id.
        holder.itemView.setOnClickListener(view -> {
            if (CompatibleUtils.isSupportVersion(17)) {
                GoodsActivity.launch(mContext, item.getGoodsId(),item.getSpecsId());
            } else {
                ClassroomActivity.launch(mContext, item.id);
            }
        });
        setPriceView(holder, item);
    }

    private void setCourseNum(ViewHolder holder, DiscoverItemRes.CourseClassroom.ItemsBean item) {
        // The courses_total_num string resource is a format pattern that takes courseNum as its
        // argument; the result fills tvPlaneName.
        final String course_total_num = StringUtils.getString(R.string.courses_total_num);
        String courseNumText = String.format(course_total_num, item.courseNum);
        holder.tvPlaneName.setText(courseNumText);
    }

    private void setPriceView(ViewHolder viewHolder, DiscoverItemRes.CourseClassroom.ItemsBean itemsBean) {
        // A visible price makes both views visible again, undoing a GONE left by a recycled
        // hidden-price item.
        if (itemsBean.isHidePrice()) {
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.unitView.setVisibility(View.GONE);
            return;
        } else {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.unitView.setVisibility(View.VISIBLE);
        }
        // A positive price shows price2's formatted price and unit. Zero or a negative price shows
        // the free label with an empty unit.
        if (itemsBean.price > 0) {
            viewHolder.priceView.setText(itemsBean.price2.getPrice4());
            viewHolder.unitView.setText(itemsBean.price2.getUnit());
        } else {
            viewHolder.priceView.setText(mContext.getResources().getString(R.string.price_free));
            viewHolder.unitView.setText("");
        }
    }
}
