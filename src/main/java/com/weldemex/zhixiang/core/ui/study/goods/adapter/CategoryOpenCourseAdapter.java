/*
 * Binds open courses as cards, choosing a tablet or phone layout when the adapter is built. Each
 * row shows the picture, the title, the lesson's start time and a live badge. The badge comes from
 * comparing the lesson's time window with the device clock. Lesson times are treated as seconds
 * and scaled to milliseconds only for formatting.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.module.Constants;

public class CategoryOpenCourseAdapter extends BaseQuickAdapter<CourseProject, BaseViewHolder> implements LoadMoreModule {

    private final Context mContext;

    public CategoryOpenCourseAdapter(Context context) {
        // The layout is chosen once, so it stays fixed for the adapter's lifetime.
        super(DeviceUtils.isTablet() ? R.layout.item_category_open_course_item_pad : R.layout.item_category_open_course_item);
        //基类构造函数，只需要传递布局即可
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseProject item) {
        Glide.with(mContext).load(item.largePicture).apply(Constants.IMAGE_COURSE_OPTION)
                .into((ImageView) helper.getView(R.id.card_cover));
        helper.setText(R.id.card_title, item.getTitle());
        setLiveTime(helper.getView(R.id.tv_live_time), item);
        setLiveStatus(helper, item);
    }

    private void setLiveTime(TextView tvLiveTime, CourseProject item) {
        if (item.lesson != null) {
            CourseTaskBean courseTaskBean = item.lesson;
            // startTime is in seconds and is multiplied by 1000L into milliseconds for the
            // formatter. The L suffix keeps the product in long arithmetic.
            tvLiveTime.setText(TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT_1, courseTaskBean.startTime * 1000L));

        } else {
            // Without a lesson, the fixed not-started text is shown in place of a time.
            tvLiveTime.setText("未开始");
        }
    }

    private void setLiveStatus(@NonNull BaseViewHolder helper, CourseProject item) {
        if (item.lesson != null) {
            long startTime = item.lesson.startTime;
            long endTime = item.lesson.endTime;
            // Converted to seconds to match the lesson's start and end fields.
            long currentTime = System.currentTimeMillis() / 1000;
            // Both time bounds are strict. With start 100, end 200 and now 150, the row is live;
            // with now = 100 it is live only if the lesson status equals "live".
            if ((currentTime > startTime && currentTime < endTime) || StringUtils.equals("live", item.lesson.getLiveStatus())) {
                helper.getView(R.id.ll_course_live_status).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_course_live_status).setBackgroundResource(R.drawable.bg_course_status_living);
                helper.getView(R.id.lav_course_live_icon).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_live_status, R.string.live_status_living);
            } else {
                // Rows outside the window are hidden explicitly, so a recycled live row does not
                // keep its badge.
                helper.getView(R.id.ll_course_live_status).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.ll_course_live_status).setVisibility(View.GONE);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
