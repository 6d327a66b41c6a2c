/*
 * Supplies the ViewPager with one zoomable PhotoView per image string, each loaded through
 * GlideApp with a shared option set. A tap on any page is reported through
 * ViewPagerAdapterListener.onFinish. A long press on a remote image reports that image's string
 * through onSaveImage. The PhotoView itself serves as the page key, so isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package com.weldemex.zhixiang.core.ui.widget.photo;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.module.Constants;
import com.github.chrisbanes.photoview.PhotoView;

public class ImagePreviewAdapter extends PagerAdapter {

    private String[] mImages;
    private ViewPagerAdapterListener mListener;

    public ImagePreviewAdapter(String[] images, ViewPagerAdapterListener listener) {
        this.mImages = images;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        PhotoView photoView = new PhotoView(container.getContext());

        if (!mImages[position].contains("http://") && !mImages[position].contains("https://")) {
            GlideApp.with(photoView.getContext()).load("file://" + mImages[position]).apply(Constants.IMAGE_COURSE_OPTION).into(photoView);
        } else {
            GlideApp.with(photoView.getContext()).load(mImages[position]).apply(Constants.IMAGE_COURSE_OPTION).into(photoView);
            photoView.setOnLongClickListener(v -> {
                if (mListener != null) {
                    mListener.onSaveImage(mImages[position]);
                }
                return true;
            });
        }

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setOnPhotoTapListener((view, x, y) -> mListener.onFinish());
        photoView.setOnViewTapListener((view, v, v1) -> mListener.onFinish());
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    public interface ViewPagerAdapterListener {
        void onFinish();

        void onSaveImage(String url);
    }
}
