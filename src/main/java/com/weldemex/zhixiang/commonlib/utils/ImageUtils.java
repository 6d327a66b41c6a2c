/*
 * Scales bitmaps with a matrix and blurs them cheaply by shrinking first and then box-blurring the
 * small copy. fastBlur runs boxBlur twice, once horizontally into a temp array and once vertically
 * back, which together give a square box average. The blurred result keeps the reduced size, not
 * the size of src.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    public static Bitmap scale(Bitmap src, float scaleWidth, float scaleHeight) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * 模糊：先按 scale 缩小，再做半径 radius 的盒式模糊（横、纵各一遍）
     */
    public static Bitmap fastBlur(Bitmap src, float scale, float radius) {
        // Each side is rounded and kept at least 1: a 100×60 source at scale 0.25 gives 25×15.
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        // copy produces a mutable ARGB_8888 bitmap, which setPixels needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(src, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the image so the blur looks about the same: radius 8 at scale
        // 0.25 gives r = 2, a window of 5 pixels.
        int r = Math.max(1, Math.round(radius * scale));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        boxBlur(pixels, temp, width, height, r, true);
        boxBlur(temp, pixels, width, height, r, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges and the sum is divided by the pixels actually
                // taken: at i = 0 with r = 2 only k = 0..2 count, so count is 3. Each output pixel
                // reads up to 2r+1 inputs.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    // A horizontal pass walks a row (line*width + k), and a vertical pass walks a
                    // column (k*width + line).
                    int color = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha from 0 to 255; a signed shift would make
                    // alpha of 128 or more negative.
                    a += color >>> 24;
                    red += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
