/*
 * Binds ClassroomBean rows into a card list that supports load-more. convert sets the certificate
 * badge and a view or learner counter chosen by the school settings. It then sets the title and
 * cover image, and hands off to setCourseNum and setPriceView. The school service is asked on
 * every bind, so a changed setting shows on rows bound after the change.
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
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;

public class VIPClassroomAdapter extends BaseQuickAdapter<ClassroomBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Context used for the Glide image loads in convert.
     */
    private final Context mContext;

    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public VIPClassroomAdapter(Context context) {
        super(R.layout.find_card_item_layout_classroom_liner);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassroomBean classroomBean) {
        // The badge is removed from the layout when hasCertificate is false and shown otherwise.
        baseViewHolder.setGone(R.id.tv_certificateIcon, !classroomBean.hasCertificate);
        // The hit-count setting wins over the student-count setting. If neither setting is on,
        // the counter is hidden.
        if (mSchoolService.isShowClassroomStudentHitNum()){
            baseViewHolder.setText(R.id.tv_hit_num, String.format("%s人浏览", classroomBean.hitNum));
        }else if (mSchoolService.isShowClassroomStudentNum()){
            baseViewHolder.setText(R.id.tv_hit_num, String.format("%s人在学", classroomBean.studentNum));
        }else {
            baseViewHolder.setGone(R.id.tv_hit_num,true);
        }
        baseViewHolder.setText(R.id.card_title, classroomBean.title);
        ImageView cardImg = (ImageView) baseViewHolder.getView(R.id.card_cover);
        // Loads the large cover with this adapter's context and the classroom image options; cover
        // must be non-null.
        GlideApp.with(mContext).load(classroomBean.cover.large).apply(Constants.IMAGE_CLASSROOM_OPTION).into(cardImg);
        setCourseNum(baseViewHolder, classroomBean);
        setPriceView(baseViewHolder, classroomBean);
    }

    private void setCourseNum(BaseViewHolder baseViewHolder, ClassroomBean classroomBean) {
        // courses_total_num is a format string filled with courseNum.
        String total = String.format(StringUtils.getString(R.string.courses_total_num), classroomBean.courseNum);
        baseViewHolder.setText(R.id.tv_plane_name, total);
    }

    private void setPriceView(BaseViewHolder baseViewHolder, ClassroomBean classroomBean) {
        // A hidden price hides both the price and the unit and returns early. Otherwise both are
        // made visible again, which matters for a recycled holder that hid them on an earlier
        // bind.
        if (classroomBean.isHidePrice()) {
            baseViewHolder.setVisible(R.id.card_price, false);
            baseViewHolder.setVisible(R.id.card_unit, false);
            return;
        }
        baseViewHolder.setVisible(R.id.card_price, true);
        baseViewHolder.setVisible(R.id.card_unit, true);
        // A positive price shows price2's getPrice4 text with price2's unit. A price of zero or
        // below shows the free label with an empty unit; for example, price 0 gives the free text.
        if (classroomBean.price > 0) {
            baseViewHolder.setText(R.id.card_price, classroomBean.price2.getPrice4());
            baseViewHolder.setText(R.id.card_unit, classroomBean.price2.getUnit());
        } else {
            baseViewHolder.setText(R.id.card_price, StringUtils.getString(R.string.price_free));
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
