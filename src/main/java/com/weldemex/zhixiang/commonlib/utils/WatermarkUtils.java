/*
 * Overlays an Activity's content, or a given ViewGroup, with repeated rotated text drawn as the
 * background of a full-size transparent FrameLayout. Callers configure text, color, size and
 * rotation with chained setters on the shared instance, then call show. Those settings live in
 * static fields, so they persist across calls and each show uses the latest values. Every show
 * copies them into a new WatermarkDrawable and adds a new layer, so calling it twice stacks two
 * watermarks. Nothing is added while the text is empty.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WatermarkUtils {

    private static WatermarkUtils sInstance;
    private static String mText;
    private static int mTextColor;
    private static float mTextSize;
    private static float mRotation;

    /**
     * Defaults are empty text (so show does nothing until text is set), a translucent grey ARGB
     * color, a 16 dp size converted at draw time, and a -25 degree rotation.
     */
    private WatermarkUtils() {
        mText = "";
        mTextColor = 0xAEAEAEAE;
        mTextSize = 16f;
        mRotation = -25f;
    }

    /**
     * The constructor resets the static settings, so they take their defaults when the instance is
     * first created.
     */
    public static WatermarkUtils getInstance() {
        if (sInstance == null) {
            synchronized (WatermarkUtils.class) {
                sInstance = new WatermarkUtils();
            }
        }
        return sInstance;
    }

    /**
     * Each setter writes the static field and returns the shared instance so calls can be chained.
     */
    public WatermarkUtils setText(String text) {
        mText = text;
        return sInstance;
    }

    public WatermarkUtils setTextColor(int color) {
        mTextColor = color;
        return sInstance;
    }

    public WatermarkUtils setTextSize(float textSize) {
        mTextSize = textSize;
        return sInstance;
    }

    public WatermarkUtils setRotation(float rotation) {
        mRotation = rotation;
        return sInstance;
    }

    public void show(Activity activity) {
        if (activity == null || com.blankj.utilcode.util.StringUtils.isEmpty(mText)) {
            return;
        }
        show(activity, mText);
    }

    private void show(Activity activity, String text) {
        WatermarkDrawable watermarkDrawable = new WatermarkDrawable();
        watermarkDrawable.mText = text;
        watermarkDrawable.mTextColor = mTextColor;
        watermarkDrawable.mTextSize = mTextSize;
        watermarkDrawable.mRotation = mRotation;
        // The layer is appended to the activity's content container as its last child, so it draws
        // above the existing content.
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackground(watermarkDrawable);
        rootView.addView(frameLayout);
    }

    /**
     * Here the activity only supplies the Context; the overlay goes into the given ViewGroup,
     * which must not be null.
     */
    public void show(Activity activity, ViewGroup child) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(mText)) return;
        WatermarkDrawable watermarkDrawable = new WatermarkDrawable();
        watermarkDrawable.mText = mText;
        watermarkDrawable.mTextColor = mTextColor;
        watermarkDrawable.mTextSize = mTextSize;
        watermarkDrawable.mRotation = mRotation;
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackground(watermarkDrawable);
        child.addView(frameLayout);
    }

    private static class WatermarkDrawable extends Drawable {
        private final Paint mPaint = new Paint();
        /**
         * 文字
         */
        private String mText;
        /**
         * 文字颜色
         */
        private int mTextColor;
        /**
         * 文字大小
         */
        private float mTextSize;
        /**
         * 水印旋转
         */
        private float mRotation;

        @Override
        public void draw(Canvas canvas) {
            // 对角线长度，也就是内容区域的长度
            int length = (int) Math.sqrt(getBounds().right * getBounds().right + getBounds().bottom *
                    getBounds().bottom);
            // 设置画笔
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(ConvertUtils.dp2px(mTextSize));
            mPaint.setAntiAlias(true);
            float textWidth = mPaint.measureText(mText);
            // 透明背景
            canvas.drawColor(Color.TRANSPARENT);
            // 倾斜
            canvas.save();
            // Rotation is about the canvas origin (top-left corner), and restore() below undoes
            // it.
            canvas.rotate(mRotation);
            //水印垂直间距为内容区域的1/10，第一行从一个间距处开始
            int margin = Math.max(length / 10, 1);
            int currentY = margin;
            int row = 0;
            while (currentY <= length) {
                //奇数行错开一个文字宽度，绘制交错的文字
                float currentX = -getBounds().right + (row % 2) * textWidth;
                while (currentX < getBounds().right) {
                    canvas.drawText(mText, currentX, currentY, mPaint);
                    currentX += 2 * textWidth;
                }
                currentY += margin;
                row++;
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT tells the framework that content beneath this layer stays visible.
            return PixelFormat.TRANSLUCENT;
        }
    }

}
