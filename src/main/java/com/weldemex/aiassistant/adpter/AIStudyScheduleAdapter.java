/*
 * Binds a study schedule list of two row kinds, date headers and lesson rows, choosing each row's
 * layout by its item type. Lesson rows show the title and the daily duration, and they hide the
 * bottom view on the last lesson.
 */
package com.weldemex.aiassistant.adpter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.entity.AIStudyScheduleItem;

public class AIStudyScheduleAdapter extends BaseMultiItemQuickAdapter<AIStudyScheduleItem, BaseViewHolder>
        implements LoadMoreModule {
    private static final int DATE_TYPE = 0;
    private static final int LESSON_TYPE = 1;

    public AIStudyScheduleAdapter() {
        addItemType(DATE_TYPE, R.layout.item_study_schedule_date);
        addItemType(LESSON_TYPE, R.layout.item_study_schedule_lesson);
    }

    /**
     * Only DATE_TYPE gets the date layout; any other type value is bound as a lesson row.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AIStudyScheduleItem aiStudyScheduleItem) {
        if (baseViewHolder.getItemViewType() == DATE_TYPE) {
            baseViewHolder.setText(R.id.tv_date, aiStudyScheduleItem.getDate());
        } else {
            // The bottom view is hidden only for the item flagged as last, so the final lesson has
            // nothing below it.
            baseViewHolder.setVisible(R.id.bottom, !aiStudyScheduleItem.isLast());
            baseViewHolder.setText(R.id.tv_lesson, aiStudyScheduleItem.getTitle());
            // The duration goes in through %s, so a value such as 1.5 is shown as "每日用时 · 1.5小时"
            // whatever its type.
            baseViewHolder.setText(R.id.tv_learn_duration,
                    String.format("每日用时 · %s小时", aiStudyScheduleItem.getDuration()));
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(this);
    }
}
