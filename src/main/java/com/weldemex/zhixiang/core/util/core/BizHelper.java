/*
 * Static helpers that style a TextView as a video-resolution badge. Each compares the level string
 * exactly against "4k" and "2k" and, on a match, shows the view with that level's background, text
 * color and label. Any other value, including null or "4K", hides the view. The overloads differ
 * only in which background drawables they use.
 */
package com.weldemex.zhixiang.core.util.core;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;

/**
 * 业务工具集合
 */
public class BizHelper {

    /**
     * Uses the linear course-card drawables. For example, "2k" gives the 2k background with white
     * text, while "1080p" makes the view GONE.
     */
    public static void setCourseVideoMaxLevel(TextView tvVideoMaxLevel, String videoMaxLevel) {
        if (StringUtils.equals("4k", videoMaxLevel)) {
            tvVideoMaxLevel.setVisibility(View.VISIBLE);
            tvVideoMaxLevel.setBackgroundResource(R.drawable.bg_course_status_4k_sign_linear);
            tvVideoMaxLevel.setTextColor(ColorUtils.getColor(R.color.color_492f0b));
            tvVideoMaxLevel.setText(StringUtils.getString(R.string.video_4k));
        } else if (StringUtils.equals("2k", videoMaxLevel)) {
            tvVideoMaxLevel.setVisibility(View.VISIBLE);
            tvVideoMaxLevel.setBackgroundResource(R.drawable.bg_course_status_2k_sign_linear);
            tvVideoMaxLevel.setTextColor(ColorUtils.getColor(R.color.white));
            tvVideoMaxLevel.setText(StringUtils.getString(R.string.video_2k));
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes up no layout space.
            tvVideoMaxLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as the course variant, but the caller supplies both backgrounds; text color and
     * label still come from the matched level.
     */
    public static void setCourseVideoMaxLevel(TextView tvVideoMaxLevel, String videoMaxLevel, @DrawableRes int res_4k, @DrawableRes int res_2k) {
        if (StringUtils.equals("4k", videoMaxLevel)) {
            tvVideoMaxLevel.setVisibility(View.VISIBLE);
            tvVideoMaxLevel.setBackgroundResource(res_4k);
            tvVideoMaxLevel.setTextColor(ColorUtils.getColor(R.color.color_492f0b));
            tvVideoMaxLevel.setText(StringUtils.getString(R.string.video_4k));
        } else if (StringUtils.equals("2k", videoMaxLevel)) {
            tvVideoMaxLevel.setVisibility(View.VISIBLE);
            tvVideoMaxLevel.setBackgroundResource(res_2k);
            tvVideoMaxLevel.setTextColor(ColorUtils.getColor(R.color.white));
            tvVideoMaxLevel.setText(StringUtils.getString(R.string.video_2k));
        } else {
            tvVideoMaxLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Same matching as the course variant, using the lesson badge drawables instead.
     */
    public static void setLessonVideoMaxLevel(TextView tvVideoMaxLevel, String videoMaxLevel) {
        if (StringUtils.equals("4k", videoMaxLevel)) {
            tvVideoMaxLevel.setVisibility(View.VISIBLE);
            tvVideoMaxLevel.setBackgroundResource(R.drawable.bg_lesson_status_4k_sign);
            tvVideoMaxLevel.setTextColor(ColorUtils.getColor(R.color.color_492f0b));
            tvVideoMaxLevel.setText(StringUtils.getString(R.string.video_4k));
        } else if (StringUtils.equals("2k", videoMaxLevel)) {
            tvVideoMaxLevel.setVisibility(View.VISIBLE);
            tvVideoMaxLevel.setBackgroundResource(R.drawable.bg_lesson_status_2k_sign);
            tvVideoMaxLevel.setTextColor(ColorUtils.getColor(R.color.white));
            tvVideoMaxLevel.setText(StringUtils.getString(R.string.video_2k));
        } else {
            tvVideoMaxLevel.setVisibility(View.GONE);
        }
    }
}
