/*
 * Binds Study entries for live courses into the shared study list row, showing only the cover and
 * title. convert hides the second title and third panel, resets alpha and the status icon, and
 * then marks closed items. No expiry state is checked. Paging uses the same load-more module hook
 * as the other study adapters.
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
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.module.Constants;

public class StudyLiveListAdapter extends BaseQuickAdapter<Study, BaseViewHolder> implements LoadMoreModule {

    private RequestManager mRequestManager;

    public StudyLiveListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Study item) {
        mRequestManager.load(item.cover.large).apply(Constants.IMAGE_COURSE_OPTION).into((ImageView) holder.getView(R.id.card_cover));
        holder.setGone(R.id.ll_item_type, true);
        holder.setText(R.id.tv_title, item.title);
        // setVisible(false) makes these views invisible while keeping their layout space, unlike
        // setGone used for the type row above.
        holder.setVisible(R.id.tv_second_title, false);
        holder.setVisible(R.id.rl_third_panel, false);

        // Reset before the closed check so that a recycled row from a closed item does not keep
        // its 0.6 alpha or closed icon.
        ImageView statusImage = ((ImageView) holder.getView(R.id.iv_status));
        statusImage.setVisibility(View.GONE);
        holder.getView(R.id.root).setAlpha(1);
        if (item.isClosed()) {
            holder.getView(R.id.root).setAlpha(0.6f);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_closed);
        }

        holder.setGone(R.id.iv_item_bank_gift_info, true);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
