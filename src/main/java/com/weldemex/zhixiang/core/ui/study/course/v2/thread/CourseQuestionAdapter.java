/*
 * Binds one thread summary into each list row: the author's avatar and name, the time, the post
 * count, the title, the plain-text content, the pinned and featured badges, and up to six image
 * thumbnails that open a full image viewer. It also implements LoadMoreModule, so the list can
 * page.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.widget.ImageViewerActivity;

import java.util.ArrayList;

public class CourseQuestionAdapter extends BaseQuickAdapter<QAResultBean.ResourcesBean, BaseViewHolder>
        implements LoadMoreModule {

    private final Context mContext;
    /**
     * These are the six fixed image slots in the row layout. Images beyond the sixth get no
     * thumbnail, but the viewer still receives the full list.
     */
    private final int[] mImageResIds = new int[]{
            R.id.image1,
            R.id.image2,
            R.id.image3,
            R.id.image4,
            R.id.image5,
            R.id.image6
    };

    public CourseQuestionAdapter(Context context) {
        super(R.layout.item_course_question);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, QAResultBean.ResourcesBean item) {
        GlideApp.with(mContext).load(item.getUser().getAvatar())
                .apply(Constants.IMAGE_AVATAR_OPTION)
                .into((ImageView) holder.getView(R.id.ivHead));
        holder.setText(R.id.tvName, item.getUser().getNickname());
        holder.setText(R.id.tvTime, item.getShowTime());
        holder.setText(R.id.tvNum, item.getPostNum());

        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvContent, item.getNoHtmlContent());

        // Only the exact string "1" shows the badge. Any other value, null included, hides it,
        // because the equals check is null-tolerant.
        if (StringUtils.equals(item.getIsStick(),"1")) {
            holder.setGone(R.id.tvTop, false);
        }else {
            holder.setGone(R.id.tvTop, true);
        }

        if (StringUtils.equals(item.getIsElite(),"1")) {
            holder.setGone(R.id.tvFine, false);
        }else {
            holder.setGone(R.id.tvFine, true);
        }
        // Rows are recycled, so every slot is set explicitly on each bind. Otherwise thumbnails
        // from the previous item could stay visible.
        if (!item.getImgs().isEmpty()) {
            holder.setVisible(R.id.ll_thread_attachment, true);
            int size = item.getImgs().size();
            for (int i = 0; i < 6; i++) {
                RelativeLayout viewById = holder.getView(mImageResIds[i]);
                // Slots below the image count are shown and the rest hidden. With 2 images, slots
                // 0 and 1 show and slots 2 to 5 are gone.
                if (i < size) {
                    // A copy is needed because the lambda can only capture an effectively final
                    // variable.
                    int finalI = i;
                    String url = item.getImgs().get(i);
                    viewById.setVisibility(View.VISIBLE);
                    ImageView ivThreadImage = holder.getView(mImageResIds[i]).findViewById(R.id.iv_thread_image);
                    ivThreadImage.setOnClickListener(view -> {
                        // The viewer takes a 1-based position, so the third thumbnail opens at 3.
                        // The cast needs the list to really be an ArrayList at runtime.
                        ImageViewerActivity.launch((ArrayList<String>) item.getImgs(), finalI + 1);
                    });
                    ivThreadImage.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext)
                            .load(url)
                            .centerCrop()
                            .into(ivThreadImage);
                } else {
                    viewById.setVisibility(View.GONE);
                }
            }
        }else {
            // With no images, the whole attachment area collapses and takes no space.
            holder.setGone(R.id.ll_thread_attachment,true);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(this);
    }
}
