/*
 * Binds StudyItemBankExercise entries into the same study list row layout, showing completion and
 * mastery rates instead of lesson counts. convert checks the nested item bank exercise for null
 * before each use, falling back to an empty title and skipping the cover load when it or its cover
 * is null. Each bind resets alpha and the status icon before applying the closed or expired state,
 * and toggles a gift indicator from the bind title. Paging comes from the LoadMoreModule hook.
 */
package com.weldemex.zhixiang.core.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.zhixiang.core.module.Constants;

public class StudyItemBankExercisesListAdapter extends BaseQuickAdapter<StudyItemBankExercise, BaseViewHolder> implements LoadMoreModule {

    /**
     * One Glide RequestManager, created from the constructor's context and reused for every cover
     * load.
     */
    private RequestManager mRequestManager;

    public StudyItemBankExercisesListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StudyItemBankExercise item) {
        holder.setGone(R.id.ll_item_type, true);
        if (item.getItemBankExercise() != null && item.getItemBankExercise().getCover() != null) {
            mRequestManager.load(item.getItemBankExercise().getCover().large)
                    .apply(Constants.IMAGE_COURSE_OPTION).into((ImageView) holder.getView(R.id.card_cover));
        }
        holder.setText(R.id.tv_title, item.getItemBankExercise() != null
                ? item.getItemBankExercise().getTitle() : "");
        holder.setVisible(R.id.tv_second_title, true);
        // The completion rate fills the label_item_bank_answer_percent string resource, and the
        // mastery rate below fills label_item_bank_learning_percent.
        holder.setText(R.id.tv_second_title,
                String.format(StringUtils.getString(R.string.label_item_bank_answer_percent),
                        item.getCompletionRate()));
        holder.setVisible(R.id.rl_third_panel, true);
        holder.setText(R.id.tv_third_title,
                String.format(StringUtils.getString(R.string.label_item_bank_learning_percent),
                        item.getMasteryRate()));
        // The divider and subtitle are removed with setGone, leaving only the mastery text in the
        // third panel.
        holder.setGone(R.id.v_divider, true);
        holder.setGone(R.id.tv_third_subtitle, true);

        ImageView statusImage = ((ImageView) holder.getView(R.id.iv_status));
        statusImage.setVisibility(View.GONE);
        holder.getView(R.id.root).setAlpha(1);
        // The reset above keeps a recycled row from carrying 0.6 alpha over; closed is tested
        // before expired, so an item that is both shows the closed icon.
        if (item.isClosed()) {
            holder.getView(R.id.root).setAlpha(0.6f);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_closed);
        } else if (item.isExpired()) {
            holder.getView(R.id.root).setAlpha(0.6f);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_expired);
        }
        // StringUtils.isEmpty is true for both null and an empty string, so the gift indicator
        // appears only when the bind title has text.
        if (StringUtils.isEmpty(item.getBindTitle())) {
            holder.setGone(R.id.iv_item_bank_gift_info, true);
        } else {
            holder.setVisible(R.id.iv_item_bank_gift_info, true);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
