/*
 * Renders the attachment grid with two layouts, chosen by ThreadImageAttachment's item type: a
 * take-photo cell bound entirely by its layout, and an image cell. Image cells are loaded with
 * Glide using center-crop and a placeholder. An item with a local path shows that file and its
 * delete button; one without a local path shows its remote URL and hides the delete button.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

import me.nereo.multi_image_selector.R;

/**
 * 图片选择器中显示照片
 */
public class ThreadImageAdapter extends BaseMultiItemQuickAdapter<ThreadImageAttachment, BaseViewHolder> implements LoadMoreModule {

    private final Context mContext;
    /**
     * Built once in the constructor and reused for every image cell.
     */
    private final RequestOptions mGlideOptions;

    public ThreadImageAdapter(Context context) {
        mContext = context;
        mGlideOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.mis_default_error);
        addItemType(ThreadImageAttachment.PHOTO, com.weldemex.zhixiang.core.R.layout.item_thread_attachment_photo);
        addItemType(ThreadImageAttachment.IMAGE, com.weldemex.zhixiang.core.R.layout.item_thread_attachment_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ThreadImageAttachment threadImageAttachment) {
        // PHOTO items need no binding, so only IMAGE items are handled here.
        if (threadImageAttachment.getItemType() == ThreadImageAttachment.IMAGE) {
            ImageView ivImage = baseViewHolder.getView(com.weldemex.zhixiang.core.R.id.iv_thread_image);
            // Both branches set the delete button's visibility because view holders are recycled
            // and would otherwise keep the previous item's state.
            if (StringUtils.isEmpty(threadImageAttachment.getUri())) {
                baseViewHolder.setGone(com.weldemex.zhixiang.core.R.id.iv_thread_image_delete, true);
                Glide.with(mContext).load(threadImageAttachment.getUrl()).apply(mGlideOptions).into(ivImage);
            } else {
                baseViewHolder.setVisible(com.weldemex.zhixiang.core.R.id.iv_thread_image_delete, true);
                Glide.with(mContext).load(new File(threadImageAttachment.getUri())).apply(mGlideOptions).into(ivImage);
            }
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
