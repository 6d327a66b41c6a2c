/*
 * Binds CourseProject rows into the VIP course list, with load-more support. convert sets the
 * certificate badge, a live marker and a view or learner counter chosen by the school settings. It
 * also sets the course set title, the plan title, the price and the cover. setPriceView works from
 * the course set's minimum and maximum prices and shows a single price, the free label, or the
 * range form built from minCoursePrice2.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.content.Context;
import android.widget.ImageView;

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

public class VIPCourseAdapter extends BaseQuickAdapter<CourseProject, BaseViewHolder> implements LoadMoreModule {

    /**
     * Context used for the Glide cover load in convert.
     */
    private final Context mContext;

    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public VIPCourseAdapter(Context context) {
        super(R.layout.find_card_item_layout_course_liner);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseProject courseProject) {
        baseViewHolder.setGone(R.id.tv_certificateIcon, !courseProject.hasCertificate);
        // Only the status "living" shows the live row, its icon and the living label. Any other
        // value, null included, removes the row with setGone.
        if (StringUtils.equals(courseProject.getLiveStatus(), "living")) {
            baseViewHolder.setVisible(R.id.ll_course_live_status, true);
            baseViewHolder.setVisible(R.id.lav_course_live_icon, true);
            baseViewHolder.setText(R.id.tv_live_status, R.string.live_status_living);
        } else {
            baseViewHolder.setGone(R.id.ll_course_live_status, true);
        }
        // The hit-count setting wins over the student-count setting. If neither is on the counter
        // is hidden.
        if (mSchoolService.isShowCourseStudentHitNum()){
            baseViewHolder.setText(R.id.tv_hit_num, String.format("%s人浏览", courseProject.hitNum));
        }else if (mSchoolService.isShowCourseStudentNum()){
            baseViewHolder.setText(R.id.tv_hit_num, String.format("%s人在学", courseProject.studentNum));
        }else {
            baseViewHolder.setGone(R.id.tv_hit_num,true);
        }
        // The card title comes from the course set, and the second line comes from the plan's own
        // title.
        baseViewHolder.setText(R.id.card_title, courseProject.courseSet.title);
        baseViewHolder.setText(R.id.tv_plane_name, courseProject.getTitle());
        setPriceView(baseViewHolder, courseProject);
        ImageView cardImg = (ImageView) baseViewHolder.getView(R.id.card_cover);
        // Loads the course set's large cover with the course image options; courseSet and its
        // cover must be non-null.
        GlideApp.with(mContext).load(courseProject.courseSet.cover.large).apply(Constants.IMAGE_COURSE_OPTION).into(cardImg);

    }

    private void setPriceView(BaseViewHolder baseViewHolder, CourseProject courseProject) {
        // A hidden price hides both price views and returns before courseSet is read.
        if (courseProject.isHidePrice()) {
            baseViewHolder.setVisible(R.id.card_price, false);
            baseViewHolder.setVisible(R.id.card_unit, false);
            return;
        }

        CourseSet courseSet = courseProject.courseSet;
        // Made visible again here because a recycled holder may have hidden them on an earlier
        // bind.
        baseViewHolder.setVisible(R.id.card_price, true);
        baseViewHolder.setVisible(R.id.card_unit, true);
        // Equal minimum and maximum mean a single price: above 0 it uses getPriceWithUnit1, and
        // otherwise the free label. Different values take getPriceWithUnit2 of the minimum; for
        // example, min 10 and max 30 show the second form built from 10. The unit view is emptied
        // in every branch.
        if (courseSet.minCoursePrice == courseSet.maxCoursePrice) {
            if (courseSet.minCoursePrice > 0) {
                baseViewHolder.setText(R.id.card_price, courseSet.minCoursePrice2.getPriceWithUnit1());
                baseViewHolder.setText(R.id.card_unit, "");
            } else {
                baseViewHolder.setText(R.id.card_price, StringUtils.getString(R.string.price_free));
                baseViewHolder.setText(R.id.card_unit, "");
            }
        } else {
            baseViewHolder.setText(R.id.card_price, courseSet.minCoursePrice2.getPriceWithUnit2());
            baseViewHolder.setText(R.id.card_unit, "");
        }
    }

    /**
     * Supplies the load-more module that the BaseQuickAdapter library expects from adapters
     * implementing LoadMoreModule.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
