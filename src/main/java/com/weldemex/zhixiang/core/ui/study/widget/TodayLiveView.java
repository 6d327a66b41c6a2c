/*
 * Fills a vertical list with a title row and then one text row per live lesson, or one empty-state
 * row when the list is null or empty. Each setData call rebuilds every row from scratch.
 */
package com.weldemex.zhixiang.core.ui.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.MyLive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 学习页顶部的今日直播：标题一行，每个直播一行（开始-结束时间、课程名、课时名）；没有直播时显示一行提示。
 */
public class TodayLiveView extends LinearLayout {

    public TodayLiveView(Context context) {
        this(context, null);
    }

    public TodayLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<MyLive> data) {
        // Clearing first lets repeated setData calls replace the rows instead of appending.
        removeAllViews();
        addRow(getContext().getString(R.string.today_live_title));
        if (data == null || data.isEmpty()) {
            addRow(getContext().getString(R.string.today_live_empty));
            return;
        }
        // One formatter is shared by all rows, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (MyLive live : data) {
            // Times come in seconds: 1700000000 shows as that moment's HH:mm in the device's zone.
            addRow(getContext().getString(R.string.today_live_item,
                    format.format(new Date(live.startTime * 1000)),
                    format.format(new Date(live.endTime * 1000)),
                    live.courseTitle, live.title));
        }
    }

    /**
     * Each row is a plain TextView with default styling.
     */
    private void addRow(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView);
    }
}
