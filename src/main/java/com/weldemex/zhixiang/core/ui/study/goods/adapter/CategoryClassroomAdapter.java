/*
 * Binds classroom entries into list cards through BaseQuickAdapter, which calls convert once for
 * each row it binds. convert sets the certificate badge, cover and title, then passes the same
 * holder to the price, course-count, count-line and VIP helpers in turn. The school service flags
 * are read on every bind, and they decide which count line appears. Implementing LoadMoreModule
 * lets the base adapter attach the paging footer built by addLoadMoreModule.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;

public class CategoryClassroomAdapter extends BaseQuickAdapter<ClassroomBean, BaseViewHolder> implements LoadMoreModule {
    private final Context mContext;
    /**
     * Created once per adapter; only its two classroom flags are consulted, in setHitNum.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public CategoryClassroomAdapter(Context context) {
        super(R.layout.find_card_item_layout_classroom_liner);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassroomBean item) {
        // The badge is hidden for items without a certificate and shown otherwise, so a recycled
        // row never keeps the previous item's badge state.
        helper.setGone(R.id.tv_certificateIcon, !item.hasCertificate);
        ImageView classroomCover = helper.getView(R.id.card_cover);
        GlideApp.with(mContext).load(item.cover.large)
                .apply(Constants.IMAGE_CLASSROOM_OPTION)
                .into(classroomCover);
        helper.setText(R.id.card_title, item.title);
        setPriceView(helper, item);
        setCourseNum(helper, item);
        setHitNum(helper, item);
        setVipFreeView(helper, item);
    }

    /**
     * A hidden-price item hides both views and stops. Otherwise both are made visible again,
     * because a recycled row may have been hidden by an earlier item. A price of 0 or less shows
     * the free string with an empty unit; a positive price splits amount and unit across the two
     * views.
     */
    private void setPriceView(BaseViewHolder helper, ClassroomBean item) {
        if (item.isHidePrice()) {
            helper.setGone(R.id.card_price, true);
            helper.setGone(R.id.card_unit, true);
            return;
        }
        helper.setVisible(R.id.card_price, true);
        helper.setVisible(R.id.card_unit, true);
        if (item.price > 0) {
            helper.setText(R.id.card_price, item.price2.getPrice4());
            helper.setText(R.id.card_unit, item.price2.getUnit());
        } else {
            helper.setText(R.id.card_price, R.string.price_free);
            helper.setText(R.id.card_unit, "");
        }
    }

    private void setCourseNum(BaseViewHolder helper, ClassroomBean item) {
        // courseNum is substituted into the resource template; for example, 5 yields the template
        // with 5 in place of its placeholder.
        String courseNum = String.format(StringUtils.getString(R.string.courses_total_num), item.courseNum);
        helper.setText(R.id.tv_plane_name, courseNum);
    }

    private void setHitNum(BaseViewHolder helper, ClassroomBean item) {
        // The browse count wins when both flags are set, then the learner count; with neither flag
        // set the line is hidden.
        if (mSchoolService.isShowClassroomStudentHitNum()) {
            helper.setText(R.id.tv_hit_num, String.format("%s人浏览", item.hitNum));
        } else if (mSchoolService.isShowClassroomStudentNum()) {
            helper.setText(R.id.tv_hit_num, String.format("%s人在学", item.studentNum));
        } else {
            helper.setGone(R.id.tv_hit_num, true);
        }
    }

    private void setVipFreeView(BaseViewHolder helper, ClassroomBean item) {
        // Visible only for a positive VIP level id; zero or negative hides the tag.
        helper.setVisible(R.id.tv_vip_free, item.vipLevelId > 0);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
