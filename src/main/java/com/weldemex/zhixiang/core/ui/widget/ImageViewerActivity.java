/*
 * Shows a list of image URLs full screen in a swipeable pager with a "current/total" counter,
 * starting at a 1-based position passed to launch. launch packs the list and position into the
 * intent, initIntentData reads them back, and initView builds the adapter. The adapter is also
 * registered as the pager's page listener, so each page change updates the counter through
 * setPageInfoView. Each page loads its image with Glide, paints it over white and can be turned in
 * 90-degree steps. A tap on or beside the photo closes the screen with a fade.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityImageViewerBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends BaseActivity<ActivityImageViewerBinding, IBasePresenter> {
    private static final String URLS = "URLS";
    private static final String POSITION = "position";

    private ArrayList<String> mImageUrls;
    private int mCurrentPosition;

    /**
     * The position is 1-based: passing 1 with three URLs opens the first image and shows "1/3".
     * The viewer is started from whatever activity is currently on top, with a fade in and out.
     */
    public static void launch(ArrayList<String> imageUrls, int position) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ImageViewerActivity.class);
        intent.putStringArrayListExtra(URLS, imageUrls);
        intent.putExtra(POSITION, position);
        ActivityUtils.startActivity(intent, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // Both values come back under the same keys launch used. They must be set here because
        // initView relies on them.
        mImageUrls = getStringArrayList(URLS);
        mCurrentPosition = getInt(POSITION);
    }

    @Override
    protected void initStatusBar() {
        // Lets the viewer use ImmersionBar's default status bar handling.
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageViewerAdapter adapter = new ImageViewerAdapter(mImageUrls);
        // The counter is written once up front so the label is correct even before any page-change
        // callback arrives.
        getBinding().pptPageStart.setText(String.format("%d/%d", mCurrentPosition, mImageUrls.size()));
        getBinding().pptViewpager.setAdapter(adapter);
        getBinding().pptViewpager.addOnPageChangeListener(adapter);
        // Converts the 1-based position to the pager's 0-based index, e.g. position 2 selects page
        // index 1.
        getBinding().pptViewpager.setCurrentItem(mCurrentPosition - 1);

        getBinding().ivClose.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * currentPage arrives already 1-based from onPageSelected, so mCurrentPosition keeps the same
     * 1-based form as the launch argument.
     */
    private void setPageInfoView(int currentPage, int pageCount) {
        mCurrentPosition = currentPage;
        getBinding().pptPageStart.setText(mCurrentPosition + "/" + pageCount);
    }

    /**
     * One object serves as both the page source and the page-change listener; it keeps the given
     * list reference rather than copying it.
     */
    public class ImageViewerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private final List<String> mImages;

        public ImageViewerAdapter(List<String> images) {
            this.mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the inflated page view itself as the key object, so an
            // identity comparison is enough.
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.ppt_lesson_item, container, false);
            PhotoView photoView = itemView.findViewById(R.id.ppt_lesson_image);
            // The PhotoView stays disabled, with the progress indicator visible, until showImage
            // delivers the bitmap and enables it.
            photoView.setEnabled(false);
            String imgUrl = mImages.get(position);
            showImage(imgUrl, itemView, photoView);

            AppCompatImageView ivRotate90 = itemView.findViewById(R.id.iv_rotate90);
            // A one-element array lets the click lambda change the angle. The angle belongs to
            // this page instance only and resets to 0 when the page is destroyed and recreated.
            final int[] mRotate = {0};
            ivRotate90.setOnClickListener(v -> {
                // The angle cycles 0, 90, 180, 270, 0. Each tap reloads the original image from
                // the URL and rotates it by the total angle, so turns never pile up on an already
                // rotated bitmap.
                mRotate[0] = (mRotate[0] + 90) % 360;
                Glide.with(getContext()).asBitmap().load(imgUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap rotatedBitmap = rotateBitmap(resource, mRotate[0]);
                        photoView.setImageBitmap(makeWhiteBackground(rotatedBitmap));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            });

            // Tapping the photo or the empty area around it closes the viewer either way.
            photoView.setOnPhotoTapListener((view, x, y) -> {
                ActivityUtils.finishActivity(ImageViewerActivity.this,
                        android.R.anim.fade_in, android.R.anim.fade_out);
            });
            photoView.setOnOutsidePhotoTapListener(view -> {
                ActivityUtils.finishActivity(ImageViewerActivity.this,
                        android.R.anim.fade_in, android.R.anim.fade_out);
            });

            // The page must be added to the container before it is returned; destroyItem later
            // removes exactly this view.
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        private Bitmap rotateBitmap(Bitmap bitmap, float degree) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotates about the origin with filtering on. For 90 or 270 degrees, width and height
            // swap, e.g. 400x300 becomes 300x400.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private void showImage(String imgUrl, View convertView, PhotoView photoView) {
            GlideApp.with(getContext()).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Hides this page's own progress indicator once the bitmap arrives.
                    convertView.findViewById(R.id.ppt_lesson_progress).setVisibility(View.GONE);
                    photoView.setEnabled(true);
                    photoView.setImageBitmap(makeWhiteBackground(resource));
                }
            });
        }

        /**
         * Copies the bitmap onto an opaque white canvas of the same size, so transparent areas
         * show white instead of whatever lies behind the view.
         */
        private Bitmap makeWhiteBackground(Bitmap bitmap) {
            Bitmap newBg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBg);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return newBg;
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Converts the 0-based page index to the 1-based number shown, e.g. index 0 of 5 shows
            // "1/5".
            setPageInfoView(position + 1, mImages.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
