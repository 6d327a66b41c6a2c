/*
 * Supplies drawables for <img> tags while Html.fromHtml builds text for a TextView. getDrawable
 * returns a CacheDrawable at once, showing a loading bitmap, and starts an asynchronous Glide load
 * whose callback fits the bitmap to the view and resizes the drawable's bounds. A successful load
 * then re-sets the view's text so layout is redone at the new size, while a failure swaps in a
 * fail image and only redraws.
 */
package com.weldemex.itembank.utils.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.itembank.R;
import com.weldemex.itembank.utils.ConvertUtils;
import com.weldemex.itembank.utils.DeviceUtils;

public class OptionImageGetterHandler implements Html.ImageGetter {

    private TextView mContainer;
    private Context mContext;

    public OptionImageGetterHandler(Context context, TextView textView) {
        this.mContainer = textView;
        this.mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final CacheDrawable cacheDrawable = new CacheDrawable();

        try {
            // Before the view is laid out getWidth is 0, so 95% of the screen width is used
            // instead; with a 1080px screen at density 3 that gives 1026, minus 8dp (24px) leaves
            // 1002.
            int safeWidthPx = mContainer.getWidth() - mContainer.getPaddingLeft() - mContainer.getPaddingRight();
            if (safeWidthPx <= 0) safeWidthPx = (int) (DeviceUtils.getScreenWidth(mContext) * 0.95f);

            // 计算逻辑：左右留白 4dp
            safeWidthPx = Math.max(1, safeWidthPx - ConvertUtils.dp2px(8.0f));
            if (safeWidthPx <= 0) safeWidthPx = ConvertUtils.dp2px(200.0f);

            // 防 OOM 像素上限
            final int MAX_SAFE_PIXELS = 12_000_000;

            // CENTER_INSIDE with this override downscales images wider than the safe width,
            // keeping aspect ratio, and leaves smaller ones alone; RGB_565 uses two bytes per
            // pixel, and hardware bitmaps are excluded so the result stays pixel-backed for
            // createScaledBitmap and canvas drawing.
            RequestOptions requestOptions = new RequestOptions()
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig()
                    .override(safeWidthPx, Target.SIZE_ORIGINAL);

            final int finalSafeWidthPx = safeWidthPx;

            Glide.with(mContext)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(source)
                    .into(new CustomTarget<Bitmap>(finalSafeWidthPx, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                Bitmap finalBitmap = resource;
                                int targetW = resource.getWidth();
                                int targetH = resource.getHeight();

                                // 最小高度控制逻辑 24sp
                                float minDpHeight = 24.0f;
                                float minPxHeight = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_SP,
                                        minDpHeight,
                                        mContext.getResources().getDisplayMetrics()
                                );

                                // Images shorter than 24sp are scaled up, keeping aspect ratio, to
                                // that height: at 3 px per sp a 300x36 image becomes 600x72.
                                if (targetH < minPxHeight) {
                                    float scaleUpRatio = minPxHeight / targetH;
                                    targetW = Math.max(1, Math.round(targetW * scaleUpRatio));
                                    targetH = Math.max(1, Math.round(targetH * scaleUpRatio));
                                    finalBitmap = Bitmap.createScaledBitmap(finalBitmap, targetW, targetH, true);
                                }

                                // The width cap runs after the height floor and can undo it:
                                // 900x36 becomes 1800x72, then with a 1002px limit the ratio
                                // 0.5567 gives 1002x40.
                                if (targetW > finalSafeWidthPx) {
                                    float scaleRatio = (float) finalSafeWidthPx / targetW;
                                    targetW = Math.max(1, Math.round(targetW * scaleRatio));
                                    targetH = Math.max(1, Math.round(targetH * scaleRatio));
                                    finalBitmap = Bitmap.createScaledBitmap(finalBitmap, targetW, targetH, true);
                                }

                                // 基于面积的全局限制
                                long currentPixels = (long) targetW * targetH;
                                // Scaling both sides by sqrt(cap/area) brings the area down to the
                                // cap, and flooring keeps it under: 1000x20000 (20M) scales by
                                // about 0.7746 to 774x15491, about 11.99M pixels.
                                if (currentPixels > MAX_SAFE_PIXELS) {
                                    double scale = Math.sqrt((double) MAX_SAFE_PIXELS / currentPixels);
                                    targetW = Math.max(1, (int) Math.floor(targetW * scale));
                                    targetH = Math.max(1, (int) Math.floor(targetH * scale));
                                    finalBitmap = Bitmap.createScaledBitmap(finalBitmap, targetW, targetH, true);
                                }

                                cacheDrawable.bitmap = finalBitmap;
                                cacheDrawable.setBounds(0, 0, targetW, targetH);

                                // New bounds alone do not make the TextView lay out again, so the
                                // text is set anew on the UI thread, which re-measures the image
                                // spans at their new size.
                                mContainer.post(() -> {
                                    CharSequence text = mContainer.getText();
                                    mContainer.setText(text);
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The fail image is shown at its own pixel size; only a redraw is
                            // posted here, the text is not re-set.
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.item_card_html_image_fail);
                            cacheDrawable.bitmap = bitmap;
                            cacheDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            mContainer.postInvalidate();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If setting up the request throws, the caller still gets the drawable showing the loading
        // image.
        return cacheDrawable;
    }

    /**
     * Inner class so it can read the outer mContext. The bitmap field stays null until a load
     * finishes, and draw uses it to choose between the two images.
     */
    private class CacheDrawable extends BitmapDrawable {

        public Bitmap bitmap;
        private Bitmap loadBitmap;

        public CacheDrawable() {
            loadBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.item_card_html_image_loading);
            // Initial bounds match the loading image so the text reserves that space before the
            // real image arrives.
            setBounds(0, 0, loadBitmap.getWidth(), loadBitmap.getHeight());
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            Paint paint = new Paint();
            // The loading image is drawn unscaled at the top-left of the bounds, whereas a loaded
            // bitmap is stretched to fill them.
            if (bitmap == null) {
                canvas.drawBitmap(loadBitmap, bounds.left, bounds.top, paint);
            } else {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // Intrinsic width and height follow whatever bounds were last set, not the bitmap's
            // own size.
            return getBounds().width();
        }

        @Override
        public int getIntrinsicHeight() {
            return getBounds().height();
        }
    }
}
