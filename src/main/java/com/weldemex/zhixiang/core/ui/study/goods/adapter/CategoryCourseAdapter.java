/*
 * Binds course projects into list cards. Cover and card title come from the nested course set, and
 * the plan line comes from the project's own title. Helpers then set the price, the discount
 * badge, the live badge, the count line, and either the VIP-free tag or the video-level label.
 * Both the price and the discount badge give way to isHidePrice, so a hidden-price item shows
 * neither. The count line follows the school service flags at bind time, and LoadMoreModule
 * supplies the paging footer.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.util.core.BizHelper;

public class CategoryCourseAdapter extends BaseQuickAdapter<CourseProject, BaseViewHolder> implements LoadMoreModule {
    private final Context mContext;
    /**
     * Only the course-related flags are read from it, in setHitNum.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public CategoryCourseAdapter(Context context) {
        super(R.layout.find_card_item_layout_course_liner);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseProject item) {
        ImageView courseCover = helper.getView(R.id.card_cover);
        GlideApp.with(mContext).load(item.courseSet.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(courseCover);
        helper.setText(R.id.card_title, item.courseSet.title);
        helper.setText(R.id.tv_plane_name, item.getTitle());
        setPriceView(helper, item);
        setSalesView(helper, item);
        setLiveStatus(helper, item);
        setHitNum(helper, item);
        // The VIP tag and the video-level label never show together. A positive VIP level hides
        // the level label and shows the tag; otherwise the tag is hidden and BizHelper fills the
        // level view from getVideoMaxLevel.
        if (item.vipLevelId > 0) {
            helper.setGone(R.id.tv_video_max_level, true);
            setVipFreeView(helper, item);
        } else {
            helper.setGone(R.id.tv_vip_free, true);
            TextView tvVideoMaxLevel = helper.getView(R.id.tv_video_max_level);
            BizHelper.setCourseVideoMaxLevel(tvVideoMaxLevel, item.getVideoMaxLevel());
        }
    }

    private void setHitNum(BaseViewHolder helper, CourseProject item) {
        // The browse count is checked before the learner count; when neither flag is set, the line
        // is hidden.
        if (mSchoolService.isShowCourseStudentHitNum()) {
            helper.setText(R.id.tv_hit_num, String.format("%s人浏览", item.hitNum));
        } else if (mSchoolService.isShowCourseStudentNum()) {
            helper.setText(R.id.tv_hit_num, String.format("%s人在学", item.studentNum));
        } else {
            helper.setGone(R.id.tv_hit_num, true);
        }
    }

    private void setVipFreeView(BaseViewHolder helper, CourseProject item) {
        helper.setVisible(R.id.tv_vip_free, item.vipLevelId > 0);
    }

    /**
     * Hidden price hides both views and returns before the course set is read. Examples: min = max
     * = 0 shows the free string; min = max = 30 shows getPriceWithUnit1 of the minimum; min = 10,
     * max = 30 shows getPriceWithUnit2 of the minimum. The unit view is emptied in every shown
     * case, since each price string stands alone.
     */
    private void setPriceView(BaseViewHolder helper, CourseProject item) {
        if (item.isHidePrice()) {
            helper.setGone(R.id.card_price, true);
            helper.setGone(R.id.card_unit, true);
            return;
        }
        CourseSet courseSet = item.courseSet;
        helper.setVisible(R.id.card_price, true);
        helper.setVisible(R.id.card_unit, true);
        if (courseSet.minCoursePrice == courseSet.maxCoursePrice) {
            if (courseSet.minCoursePrice > 0) {
                helper.setText(R.id.card_price, courseSet.minCoursePrice2.getPriceWithUnit1());
                helper.setText(R.id.card_unit, "");
            } else {
                helper.setText(R.id.card_price, R.string.price_free);
                helper.setText(R.id.card_unit, "");
            }
        } else {
            helper.setText(R.id.card_price, courseSet.minCoursePrice2.getPriceWithUnit2());
            helper.setText(R.id.card_unit, "");
        }
    }

    private void setSalesView(BaseViewHolder helper, CourseProject item) {
        CourseSet courseSet = item.courseSet;
        TextView tvSales = helper.getView(R.id.tv_sales);
        // A hidden price also hides the discount badge, whatever the discount value.
        if (item.isHidePrice()) {
            tvSales.setVisibility(View.GONE);
            return;
        }
        // Both bounds are exclusive: a discount of 8 shows the badge, while 0 or 10 hides it.
        if (courseSet.discount > 0 && courseSet.discount < 10) {
            tvSales.setVisibility(View.VISIBLE);
        } else {
            tvSales.setVisibility(View.GONE);
        }
    }

    private void setLiveStatus(BaseViewHolder helper, CourseProject item) {
        // Only the exact status "living" shows the live block and icon; every other status value
        // hides the whole block.
        if (StringUtils.equals(item.getLiveStatus(), "living")) {
            helper.setVisible(R.id.ll_course_live_status, true);
            helper.setVisible(R.id.lav_course_live_icon, true);
            helper.setText(R.id.tv_live_status, R.string.live_status_living);
        } else {
            helper.setGone(R.id.ll_course_live_status, true);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
