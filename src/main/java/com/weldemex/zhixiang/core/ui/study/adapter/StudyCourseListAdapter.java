/*
 * Binds StudyCourse entries into the shared study list row layout for a BaseQuickAdapter list with
 * load-more paging. For each row, convert loads the course set cover with Glide and fills the
 * title and count texts. It then resets and reapplies the closed or expired state, and finally
 * shows or removes the last-learned lesson line. Views whose visibility or alpha change are reset
 * on every bind because the library reuses view holders across items.
 */
package com.weldemex.zhixiang.core.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.StudyCourse;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;

import java.util.Locale;

public class StudyCourseListAdapter extends BaseQuickAdapter<StudyCourse, BaseViewHolder> implements LoadMoreModule {

    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_NORMAL = 0;

    /**
     * Used only as the Glide request scope in convert.
     */
    private final Context mContext;
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public StudyCourseListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StudyCourse item) {
        Glide.with(mContext)
                .load(item.courseSet.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into((ImageView) holder.getView(R.id.card_cover));
        // The item type row is removed on every bind, so course rows never show it.
        holder.setGone(R.id.ll_item_type, true);
        holder.setText(R.id.tv_title, item.courseSet.title);
        holder.setVisible(R.id.tv_second_title, true);
        holder.setText(R.id.tv_second_title, item.title);
        // Both count texts are formatted with the default locale; publishedTaskNum fills this one
        // and learnedNum fills the subtitle below.
        holder.setText(R.id.tv_third_title, String.format(Locale.getDefault(), "共%d课时", item.publishedTaskNum));
        holder.setVisible(R.id.tv_third_subtitle, true);
        holder.setVisible(R.id.v_divider, true);
        holder.setText(R.id.tv_third_subtitle, String.format(Locale.getDefault(), "已学%d课时", item.learnedNum));

        ImageView statusImage = ((ImageView) holder.getView(R.id.iv_status));
        // The status icon and alpha are reset before the checks so that a recycled row dimmed for
        // a closed course does not stay dimmed for an open one.
        statusImage.setVisibility(View.GONE);
        holder.getView(R.id.root).setAlpha(1);
        // Closed is tested first, so a course that is both closed and expired shows only the
        // closed icon, at 0.6 alpha.
        if (item.isClosed()) {
            holder.getView(R.id.root).setAlpha(0.6f);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_closed);
        } else if (item.isExpired) {
            holder.getView(R.id.root).setAlpha(0.6f);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_expired);
        }

        holder.setGone(R.id.iv_item_bank_gift_info, true);

        // With no last learned task the whole row is removed with setGone, so it takes no space in
        // the item.
        if (item.getLastLearnTask() != null) {
            holder.setVisible(R.id.ll_last_learn_task, true);
            String lastLearnText = String.format("上次学到：课时%s : %s", item.getLastLearnTask().getNumber(), item.getLastLearnTask().getTitle());
            holder.setText(R.id.tv_last_learn_task, lastLearnText);
        } else {
            holder.setGone(R.id.ll_last_learn_task, true);
        }
    }

    /**
     * Called by the adapter library for adapters implementing LoadMoreModule; it returns a
     * BaseLoadMoreModule bound to the given adapter, which drives paged loading.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
