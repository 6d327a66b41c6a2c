/*
 * Binds classroom records into the shared study-list row layout, showing the cover, title, course
 * count, learning progress and a closed or expired badge. One Glide RequestManager is made from
 * the constructor's context and reused for every cover load. Each bind resets the row's alpha and
 * badge before applying the classroom's state, so recycled rows do not carry an earlier row's
 * look.
 */
package com.weldemex.zhixiang.core.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.module.Constants;

import java.util.Locale;

public class StudyClassroomListAdapter extends BaseQuickAdapter<ClassroomBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Created once in the constructor and tied to that context's lifecycle by Glide.
     */
    private RequestManager mRequestManager;

    public StudyClassroomListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassroomBean classroomBean) {
        ImageView imageView = (ImageView) holder.getView(R.id.card_cover);
        mRequestManager.load(classroomBean.cover.large)
                .apply(Constants.IMAGE_CLASSROOM_OPTION)
                .into(imageView);
        // The type badge is GONE because this list holds only classrooms.
        holder.setGone(R.id.ll_item_type, true);
        holder.setText(R.id.tv_title, classroomBean.title);
        holder.setVisible(R.id.tv_second_title, false);
        holder.setVisible(R.id.rl_third_panel, true);
        holder.setVisible(R.id.tv_third_subtitle, true);
        holder.setVisible(R.id.v_divider, true);
        // Example: a course count of 8 and progress of 80 give "共8个课程" and "已学80%". The %% prints
        // a literal percent sign.
        holder.setText(R.id.tv_third_title, String.format("共%s个课程", classroomBean.courseNum));
        holder.setText(R.id.tv_third_subtitle, String.format(Locale.getDefault(),
                "已学%d%%", classroomBean.learningProgressPercent));
        ImageView ivStatus = holder.getView(R.id.iv_status);
        ivStatus.setVisibility(View.GONE);
        // Alpha starts at full opacity. Closed is checked before expired, so a classroom that is
        // both shows the closed badge at 0.6 alpha.
        holder.getView(R.id.root).setAlpha(1.0f);
        if (classroomBean.isClosed()) {
            holder.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_closed);
        } else if (classroomBean.isExpired()) {
            holder.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_expired);
        }

        // The item-bank gift icon in the shared layout never applies to classrooms.
        holder.setGone(R.id.iv_item_bank_gift_info,true);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
