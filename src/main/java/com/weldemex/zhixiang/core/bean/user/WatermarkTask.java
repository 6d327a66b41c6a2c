package com.weldemex.zhixiang.core.bean.user;

/**
 * The school's watermark over task pages: text, colour (#RRGGBB) and opacity 0..1.
 */
public class WatermarkTask {
    private String text;
    private String color;
    private double alpha;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public double getAlpha() {
        return alpha;
    }
}
