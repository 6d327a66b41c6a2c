/*
 * Binds each classroom discussion entry to one row of the item_discuss_topic layout: author avatar
 * and name, title, post count, a shortened latest-post time, a kind badge, pinned and elite
 * markers, and up to six image thumbnails. Rows are reused, so convert sets every view on both
 * branches of each check to clear state left over from the row's previous item. The adapter also
 * supplies its own load-more module, which the fragment drives for paging.
 */
package com.weldemex.zhixiang.core.ui.study.thread.classroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.widget.ImageViewerActivity;

import java.util.ArrayList;

public class ClassroomQAAdapter extends BaseQuickAdapter<QAResultBean.ResourcesBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Thumbnail container ids in display order; convert indexes this with 0 to 5, so its length
     * caps how many images a row can show.
     */
    private final int[] mImageResIds = new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6};

    public ClassroomQAAdapter() {
        super(R.layout.item_discuss_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, QAResultBean.ResourcesBean item) {

        ImageView iv = (ImageView) helper.getView(R.id.iv_user_icon);
        helper.setText(R.id.tv_content, item.getTitle());

        GlideApp.with(getContext()).load(item.getUser().getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(iv);
        helper.setText(R.id.tv_user_name, item.getUser().getNickname());
        helper.setText(R.id.tv_comment_num, item.getPostNum());

        // Keeps characters 2 through 15 of the formatted date string; substring throws if that
        // string is shorter than 16 characters.
        helper.setText(R.id.tv_time, TimeUtils.conver2Date(TimeUtils.getMillisecond(item.getLatestPostTime())).substring(2, 16));
        TextView tv_kind = (TextView) helper.getView(R.id.tv_kind);
        // Only the type "question" gets the Q&A label and its style; any other type, null
        // included, gets the topic label and style.
        if (StringUtils.equals("question", item.getType())) {
            tv_kind.setText(R.string.label_q_a);
            tv_kind.setTextColor(getContext().getResources().getColor(R.color.bg_3DCD7F));
            tv_kind.setBackgroundResource(R.drawable.shape_ask_type_blue);
        } else {
            tv_kind.setText(R.string.label_topic);
            tv_kind.setTextColor(getContext().getResources().getColor(R.color.secondary2_color));
            tv_kind.setBackgroundResource(R.drawable.shape_ask_type_red);
        }

        LinearLayout ll_stick_view = (LinearLayout) helper.getView(R.id.ll_stick_view);
        // The pinned and elite markers show only when their flag equals the string "1"; any other
        // value hides them.
        if (StringUtils.equals("1", item.getIsStick())) {
            ll_stick_view.setVisibility(View.VISIBLE);
        } else {
            ll_stick_view.setVisibility(View.GONE);
        }

        TextView tv_is_elite = (TextView) helper.getView(R.id.tv_is_elite);
        if (StringUtils.equals("1", item.getIsElite())) {
            tv_is_elite.setVisibility(View.VISIBLE);
        } else {
            tv_is_elite.setVisibility(View.GONE);
        }

        // An empty image list hides the whole attachment area instead of the six individual slots.
        if (!item.getImgs().isEmpty()) {
            helper.setVisible(R.id.ll_thread_attachment, true);
            int size = item.getImgs().size();
            // Walks all six slots so that unused ones get hidden; with 2 images, slots 0 and 1
            // show and slots 2 to 5 become GONE, and any image past the sixth is never shown.
            for (int x = 0; x < 6; x++) {
                RelativeLayout v = (RelativeLayout) helper.getView(mImageResIds[x]);
                if (x < size) {
                    final int pos = x;
                    String imagePath = item.getImgs().get(x);
                    v.setVisibility(View.VISIBLE);
                    ImageView imageView = helper.getView(mImageResIds[x]).findViewById(R.id.iv_thread_image);
                    // The viewer receives the full image list and a one-based index, so tapping
                    // the first thumbnail passes 1.
                    imageView.setOnClickListener(v1 -> ImageViewerActivity.launch(((ArrayList) item.getImgs()), pos + 1));
                    imageView.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext()).load(imagePath).centerCrop().into(imageView);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        } else {
            helper.setGone(R.id.ll_thread_attachment, true);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Gives the adapter a load-more module tied to itself, which getLoadMoreModule in the
        // fragment then returns.
        return new BaseLoadMoreModule(this);
    }
}
