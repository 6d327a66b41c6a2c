/*
 * Binds open-course lessons into rows showing the title, an optional start time, a live-status
 * icon and label, and a selected or normal background. convert fills the title and time, then
 * setLiveStatus picks the status look from the lesson's status, progress status and replay status.
 * setOneItemSelected marks exactly one lesson as selected in the data and rebinds the whole list.
 * That rebinding is how the highlight painted in setLiveStatus moves to the new row. Selection
 * lives on the CourseTaskBean objects themselves, so it persists as long as the list data does.
 */
package com.weldemex.zhixiang.core.ui.study.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLConstraintLayout;

public class OpenCourseLessonAdapter extends BaseQuickAdapter<CourseTaskBean, BaseViewHolder> implements LoadMoreModule {

    public OpenCourseLessonAdapter() {
        super(R.layout.item_open_course_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseTaskBean openCourseLesson) {
        holder.setText(R.id.tv_lesson_title, openCourseLesson.title);
        // Replay lessons hide the time and its icon. Every other type formats startTime, taken as
        // seconds, into milliseconds.
        if (StringUtils.equals("replay", openCourseLesson.type)) {
            holder.setGone(R.id.tv_time, true);
            holder.setGone(R.id.tv_time_icon, true);
        } else {
            // The long literal makes the product long, so a start time of 1,700,000,000 seconds
            // becomes 1,700,000,000,000 ms without int overflow.
            String time = TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT_1, openCourseLesson.startTime * 1000L);
            holder.setText(R.id.tv_time, time);
            // Both views are made visible again because a recycled holder may come from a replay
            // row where they were set GONE.
            holder.setVisible(R.id.tv_time, true);
            holder.setVisible(R.id.tv_time_icon, true);
        }
        setLiveStatus(holder, openCourseLesson);
    }

    /**
     * Positions at or past the end are ignored. A negative position matches no index, so every
     * lesson ends up deselected.
     */
    public void setOneItemSelected(int position) {
        if (position >= getData().size()) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(position == i);
        }
        // A full rebind is used because both the old and the new selected rows must repaint their
        // backgrounds.
        notifyDataSetChanged();
    }

    private void setLiveStatus(BaseViewHolder holder, CourseTaskBean openCourseLesson) {
        ImageView ivStatus = holder.getView(R.id.iv_status);
        ImageView ivStatusDoing = holder.getView(R.id.iv_status_doing);
        TextView textView = holder.getView(R.id.tv_status);
        // The "unpublished" status is checked before the progress status, so it wins even when the
        // progress is live or closed. A progress status that matches none of the branches leaves
        // the icon and label as they were.
        if (StringUtils.equals("unpublished", openCourseLesson.status)) {
            ivStatus.setVisibility(View.VISIBLE);
            ivStatusDoing.setVisibility(View.GONE);
            ivStatus.setImageResource(R.drawable.icon_open_course_lesson_normal);
            textView.setTextColor(ColorUtils.getColor(R.color.color_87898F));
            textView.setText(R.string.live_status_waiting);
        } else if (StringUtils.equals("created", openCourseLesson.getProgressStatus())) {
            ivStatus.setVisibility(View.VISIBLE);
            ivStatusDoing.setVisibility(View.GONE);
            ivStatus.setImageResource(R.drawable.icon_open_course_lesson_normal);
            textView.setTextColor(ColorUtils.getColor(R.color.color_87898F));
            textView.setText(R.string.live_status_ahead);
        } else if (StringUtils.equals("live", openCourseLesson.getProgressStatus())) {
            ivStatus.setVisibility(View.GONE);
            ivStatusDoing.setVisibility(View.VISIBLE);
            ivStatusDoing.setImageResource(R.drawable.icon_open_course_lesson_doing);
            textView.setTextColor(ColorUtils.getColor(R.color.color_00B42A));
            textView.setText(R.string.live_status_living);
        } else if (StringUtils.equals("closed", openCourseLesson.getProgressStatus())) {
            // A closed lesson counts as replayable when its replay status is "generated" or
            // "videoGenerated". Otherwise it shows the ended label with the normal icon.
            if (StringUtils.equals("generated", openCourseLesson.getReplayStatus())||StringUtils.equals("videoGenerated", openCourseLesson.getReplayStatus())) {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatusDoing.setVisibility(View.GONE);
                ivStatus.setImageResource(R.drawable.icon_open_course_lesson_playback);
                textView.setTextColor(ColorUtils.getColor(R.color.color_00B42A));
                textView.setText(R.string.goods_category_status_replay);
            } else {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatusDoing.setVisibility(View.GONE);
                ivStatus.setImageResource(R.drawable.icon_open_course_lesson_normal);
                textView.setTextColor(ColorUtils.getColor(R.color.color_87898F));
                textView.setText(R.string.live_status_end);
            }
        }

        // A new rounded drawable with 6 dp corners is built on every bind. The selected row gets a
        // tinted fill and green title, and other rows get white with a dark title, so recycled
        // rows never keep the wrong look.
        BLConstraintLayout blRootLayout = holder.getView(R.id.root);
        if (openCourseLesson.isSelected()) {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(6))
                    .setSolidColor(ColorUtils.getColor(R.color.bg_0D3DCD7F))
                    .build();
            holder.setTextColor(R.id.tv_lesson_title, ColorUtils.getColor(R.color.bg_3DCD7F));
            blRootLayout.setBackground(drawable);
        } else {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(6))
                    .setSolidColor(ColorUtils.getColor(R.color.white))
                    .build();
            blRootLayout.setBackground(drawable);
            holder.setTextColor(R.id.tv_lesson_title, ColorUtils.getColor(R.color.bg_37393D));
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(this);
    }
}
