package com.weldemex.itembank.ui.photo;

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

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.itembank.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ViewPagerAdapter extends PagerAdapter {
    private String[] mImages;
    private ViewPagerAdapterListener mListener;

    public ViewPagerAdapter(String[] images, ViewPagerAdapterListener listener) {
        mImages = images;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_preview, container, false);
        PhotoView imageView = (PhotoView) itemView.findViewById(R.id.iv_image_view);
        // Starts disabled; only showImage's success callback enables it, so local-file pages stay
        // disabled.
        imageView.setEnabled(false);

        if (mImages[position].contains("http://") || mImages[position].contains("https://")) {
            showImage(mImages[position], itemView, imageView);
            imageView.setOnLongClickListener(view -> {
                mListener.onSaveImage(mImages[position]);
                return true;
            });
        } else {
            Glide.with(imageView.getContext())
                    .load("file://" + mImages[position])
                    .into(imageView);
        }
        AppCompatImageView rotate90 = itemView.findViewById(R.id.iv_rotate90);
        // A one-element array lets the click lambda keep a per-page angle, which cycles 90, 180,
        // 270, 0.
        final int[] rotate = {0};
        rotate90.setOnClickListener(view -> {
            rotate[0] += 90;
            rotate[0] %= 360;
            // Each click reloads the source and turns it by the total angle, so rotations never
            // stack on an already rotated bitmap; the result is flattened onto white like the
            // first load.
            Glide.with(container.getContext()).asBitmap().load(mImages[position]).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = rotateBitmap(resource, rotate[0]);
                    imageView.setImageBitmap(makeWhiteBackground(bitmap));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        });
        // Both taps close the activity on top of the stack with a fade animation.
        imageView.setOnPhotoTapListener((view, x, y) -> ActivityUtils.finishActivity(ActivityUtils.getTopActivity(), android.R.anim.fade_in, android.R.anim.fade_out));

        imageView.setOnOutsidePhotoTapListener(view -> ActivityUtils.finishActivity(ActivityUtils.getTopActivity(), android.R.anim.fade_in, android.R.anim.fade_out));
        // The inflated root is itself the page key returned to the pager, which is why
        // isViewFromObject compares by identity and destroyItem removes it as a View.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The matrix rotates about the origin and createBitmap fits the rotated bounds into a new
        // bitmap, so width and height swap at 90 and 270; filter true smooths the resampled
        // pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Draws the source over an opaque white canvas of the same size, so transparent areas show
     * white instead of the pager's background.
     */
    private Bitmap makeWhiteBackground(Bitmap sourceBitmap) {
        // 创建一个与源位图相同大小的空白位图
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建一个画布，将结果位图作为背景
        Canvas canvas = new Canvas(resultBitmap);
        // 设置画布的背景颜色为白色
        canvas.drawColor(Color.WHITE);
        // 将源位图绘制到画布上
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        return resultBitmap;
    }

    private void showImage(String fileKey, @NonNull View itemView, PhotoView imageView) {
        // The placeholder shows until the bitmap arrives; on success the page's progress view is
        // hidden and the photo is enabled.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(fileKey)
                .placeholder(R.drawable.item_card_bg_default_image)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        itemView.findViewById(R.id.ppt_lesson_progress).setVisibility(View.GONE);
                        imageView.setEnabled(true);
                        imageView.setImageBitmap(makeWhiteBackground(resource));
                    }
                });
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface ViewPagerAdapterListener {
        void onFinish();

        void onSaveImage(String url);
    }
}
