/*
 * Shows a task status row with an icon, a label and a progress bar, and fills the bar when the
 * task is marked complete. A click or a direct call to taskFinish switches the icon and label to
 * the completed look. It then starts one background thread that counts the shared progress field
 * up to 100 and posts each value to the main-thread handler, which writes it to the bar.
 * resetStatus restores the unmarked look and, under the same lock as the counter, sets progress to
 * 0 and drops queued updates, so a count still running carries on from zero.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.common.dragfloat.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FloatTaskStatusView extends FrameLayout implements View.OnClickListener {

    private ProgressBar progressBar;
    private ESNewIconView ivStatus;
    private TextView tvStatus;
    /**
     * Next value to send to the bar; the counting thread and resetStatus both change it only while
     * holding this view's monitor.
     */
    private int progress = 0;

    /**
     * Bound to the looper of the thread that builds the view and copies arg1 of each message into
     * the bar; the what code is set but never checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            progressBar.setProgress(msg.arg1);
        }
    };

    public FloatTaskStatusView(@NonNull Context context) {
        this(context, null);
    }

    public FloatTaskStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTaskStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout with this view as parent, so the three children below can be found
        // by id.
        View.inflate(getContext(), R.layout.view_float_task_status, this);

        progressBar = findViewById(R.id.progressBar);
        ivStatus = findViewById(R.id.ivStatus);
        tvStatus = findViewById(R.id.tvStatus);
    }

    @Override
    public void onClick(View v) {

        taskFinish();

    }

    public void taskFinish() {
        ivStatus.setTextColor(getResources().getColor(R.color.bg_3DCD7F));
        tvStatus.setText(getResources().getString(R.string.label_learning_task_is_complete));
        tvStatus.setTextColor(Color.parseColor("#ff03c777"));

        // A new single-thread executor on each call; shutdown right after execute lets the queued
        // count finish and then ends the thread. A second call while a count runs adds a second
        // thread on the same counter, and the lock keeps each value sent only once.
        ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
        mThreadPool.execute(() -> {

            // The test is repeated inside the lock because another thread or resetStatus may
            // change progress between this check and taking the monitor. With a 5 ms pause per
            // step, the 101 values from 0 to 100 take about half a second.
            while (progress <= 100) {
                synchronized (FloatTaskStatusView.this) {
                    if (progress > 100) {
                        break;
                    }

                    Log.i("lzy", "run: " + progress);

                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = progress;
                    handler.sendMessage(message);

                    progress++;
                }
                SystemClock.sleep(5);
            }

        });
        mThreadPool.shutdown();
    }

    public void resetStatus() {
        ivStatus.setTextColor(getResources().getColor(R.color.font_4));
        tvStatus.setText(getResources().getString(R.string.label_mark_task_is_complete));
        tvStatus.setTextColor(Color.parseColor("#999999"));

        // Clearing queued messages inside the lock drops every value sent before the reset, so
        // none of them lands after the bar is set to 0 below.
        synchronized (this) {
            progress = 0;
            handler.removeCallbacksAndMessages(null);
        }
        progressBar.setProgress(0);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops pending progress updates once the view leaves the window; the counting thread
        // itself keeps running until it reaches 100.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
