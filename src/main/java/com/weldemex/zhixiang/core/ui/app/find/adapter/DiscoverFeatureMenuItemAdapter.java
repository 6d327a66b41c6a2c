/*
 * Binds image-and-text menu entries for BaseQuickAdapter, one row layout per entry. Each entry's
 * image loads through a single Glide RequestManager tied to the constructor's context. The
 * placeholder and error drawable are chosen from the entry's link type.
 */
package com.weldemex.zhixiang.core.ui.app.find.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;

public class DiscoverFeatureMenuItemAdapter extends BaseQuickAdapter<DiscoverItemRes.ImageTextMenuBean, BaseViewHolder> {

    /**
     * The icon sizes scale a 32 or 40 unit base against a 375-wide screen. Multiplying before
     * dividing keeps integer precision: on a 1080-pixel screen, 32*1080/375 gives 92 and
     * 40*1080/375 gives 115.
     */
    private int screenW = ScreenUtils.getScreenWidth();
    private int smallImgSize = 32 * screenW / 375;
    private int largeImgSize = 40 * screenW / 375;
    private RequestManager requestManager;

    public DiscoverFeatureMenuItemAdapter(Context context) {
        super(R.layout.item_discover_feature_menu_item);
        // Creating the RequestManager once ties every image load to this context rather than to
        // each view.
        requestManager = Glide.with(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverItemRes.ImageTextMenuBean item) {
        ImageView ivContent = helper.getView(R.id.ivContent);
        setImageContent(item, ivContent);
        helper.setText(R.id.tvContent, item.title);
    }

    private void setImageContent(DiscoverItemRes.ImageTextMenuBean item, ImageView ivContent) {
        // The same link-type drawable serves as both placeholder and error image; each call to
        // getDefaultImage builds a separate Drawable.
        requestManager
                .load(item.getImgUrl())
                .apply(new RequestOptions()
                        .placeholder(getDefaultImage(item.getLinkType()))
                        .error(getDefaultImage(item.getLinkType())))
                .into(ivContent);
    }


    /**
     * Uses the larger icon size when there are fewer than five items.
     */
    private void setImageSize(ImageView ivContent) {
        ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
        if (getItemCount() < 5) {
            layoutParams.width = largeImgSize;
            layoutParams.height = largeImgSize;
        } else {
            layoutParams.width = smallImgSize;
            layoutParams.height = smallImgSize;
        }
        ivContent.setLayoutParams(layoutParams);
    }

    private Drawable getDefaultImage(DiscoverItemRes.LinkBean.Type type) {
        // Open courses, courses and classrooms get their own icons. Any other type, or null, falls
        // through to a plain ColorDrawable of a fixed colour.
        if (type == DiscoverItemRes.LinkBean.Type.openCourse) {
            return ResourceUtils.getDrawable(R.drawable.ic_open_course);
        }
        if (type == DiscoverItemRes.LinkBean.Type.course) {
            return ResourceUtils.getDrawable(R.drawable.ic_hot_course);
        }
        if (type == DiscoverItemRes.LinkBean.Type.classroom) {
            return ResourceUtils.getDrawable(R.drawable.ic_hot_classroom);
        }
        return new ColorDrawable(ColorUtils.string2Int("#999999"));
    }
}
