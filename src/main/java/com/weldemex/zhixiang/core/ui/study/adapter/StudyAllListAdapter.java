/*
 * Shows the user's joined items in one list where each row is a course, a classroom, a live item
 * or an item bank. All four view types inflate the same layout, and convert sends each row to a
 * per-type setter. Each setter switches panels, texts and status badges on or off for its type.
 * Because holders are recycled across types, each setter must set every view its type relies on.
 * Covers load through Glide with the context given at construction.
 */
package com.weldemex.zhixiang.core.ui.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.JoinedItem;
import com.weldemex.zhixiang.core.module.Constants;

import java.util.Locale;

public class StudyAllListAdapter extends BaseMultiItemQuickAdapter<JoinedItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * The context passed to Glide.with for every cover load in this adapter.
     */
    private final Context mContext;

    public StudyAllListAdapter(Context context) {
        mContext = context;
        // item types: 1 course, 2 classroom, 3 live, 4 item bank
        addItemType(1, R.layout.item_study_type_list);
        // Every type shares one layout, so a holder built for one type can be rebound as another.
        addItemType(2, R.layout.item_study_type_list);
        addItemType(3, R.layout.item_study_type_list);
        addItemType(4, R.layout.item_study_type_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinedItem item) {
        // Type 4 and any unregistered type fall through to the item-bank setter.
        switch (helper.getItemViewType()) {
            case 1:
                setCourseHolder(helper, item);
                break;
            case 2:
                setClassroomHolder(helper, item);
                break;
            case 3:
                setLiveHolder(helper, item);
                break;
            default:
                setItemBankExercisesHolder(helper, item);
                break;
        }
    }

    private void setCourseHolder(BaseViewHolder helper, JoinedItem item) {
        ImageView imageView = (ImageView) helper.getView(R.id.card_cover);
        Glide.with(mContext)
                .load(item.getCourseSet().cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(imageView);
        helper.getView(R.id.iv_status).setVisibility(View.GONE);
        helper.setVisible(R.id.ll_item_type, true);
        helper.setText(R.id.tv_item_type, "课程");
        helper.setText(R.id.tv_title, item.getCourseSet().title);
        helper.setVisible(R.id.tv_second_title, true);
        // The second title repeats the course set's title under the main title.
        helper.setText(R.id.tv_second_title, item.getCourseSet().title);

        // Example: 12 published tasks gives "共12课时", and 5 learned tasks gives "已学5课时" below it.
        helper.setText(R.id.tv_third_title, String.format(Locale.getDefault(),
                "共%d课时", item.getPublishedTaskNum()));
        helper.setVisible(R.id.tv_third_subtitle, true);
        helper.setVisible(R.id.v_divider, true);
        helper.setText(R.id.tv_third_subtitle, String.format(Locale.getDefault(),
                "已学%d课时", item.getLearnedNum()));

        ImageView ivStatus = helper.getView(R.id.iv_status);
        ivStatus.setVisibility(View.GONE);
        // Alpha is reset to 1 first, because a recycled row may still be dimmed to 0.6. Closed is
        // checked before expired, so a closed and expired course shows the closed icon.
        helper.getView(R.id.root).setAlpha(1.0f);
        if (item.isCourseClosed()) {
            helper.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_closed);
        } else if (item.isExpired()) {
            helper.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_expired);
        }
        helper.setGone(R.id.iv_item_bank_gift_info,true);

        // Example: last task number 3 titled "Intro" reads "上次学到：课时3 : Intro". With no last task,
        // the row is set GONE.
        if (item.getLastLearnTask() != null){
            helper.setVisible(R.id.ll_last_learn_task,true);
            String learnInfo=String.format("上次学到：课时%s : %s",item.getLastLearnTask().getNumber(),item.getLastLearnTask().getTitle());
            helper.setText(R.id.tv_last_learn_task,learnInfo);
        }else{helper.setGone(R.id.ll_last_learn_task,true);}
    }

    private void setClassroomHolder(BaseViewHolder helper, JoinedItem item) {
        helper.getView(R.id.iv_status).setVisibility(View.GONE);

        ImageView imageView = (ImageView) helper.getView(R.id.card_cover);
        Glide.with(mContext)
                .load(item.getCoverPicture())
                .apply(Constants.IMAGE_CLASSROOM_OPTION)
                .into(imageView);

        helper.setVisible(R.id.ll_item_type, true);
        helper.setText(R.id.tv_item_type, "班级");
        helper.setText(R.id.tv_title, item.getTitle());
        // setVisible(false) makes the view INVISIBLE, so the space for the second title stays.
        helper.setVisible(R.id.tv_second_title, false);
        helper.setVisible(R.id.rl_third_panel, true);
        helper.setVisible(R.id.tv_third_subtitle, true);
        helper.setVisible(R.id.v_divider, true);
        // The course count goes through %s, and progress uses %d%% to print a literal percent
        // sign: 45 gives "已学45%".
        helper.setText(R.id.tv_third_title, String.format("共%s个课程", item.getCourseNum()));
        helper.setText(R.id.tv_third_subtitle, String.format(Locale.getDefault(),
                "已学%d%%", item.getLearningProgressPercent()));

        ImageView ivStatus = helper.getView(R.id.iv_status);
        ivStatus.setVisibility(View.GONE);
        helper.getView(R.id.root).setAlpha(1.0f);
        if (item.isClassroomClosed()) {
            helper.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_closed);
        } else if (item.isExpired()) {
            helper.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_expired);
        }
        helper.setGone(R.id.iv_item_bank_gift_info,true);
    }

    /**
     * Live rows hide the status badge and the whole third panel, showing only the cover, type
     * badge and title.
     */
    private void setLiveHolder(BaseViewHolder helper, JoinedItem item) {
        helper.getView(R.id.iv_status).setVisibility(View.GONE);
        ImageView imageView = (ImageView) helper.getView(R.id.card_cover);
        Glide.with(mContext)
                .load(item.getCoverPicture())
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(imageView);
        helper.setVisible(R.id.ll_item_type, true);
        helper.setText(R.id.tv_item_type, "直播");
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setVisible(R.id.tv_second_title, false);
        helper.setVisible(R.id.rl_third_panel, false);
        helper.setGone(R.id.iv_item_bank_gift_info,true);
    }

    private void setItemBankExercisesHolder(BaseViewHolder helper, JoinedItem item) {
        helper.setVisible(R.id.ll_item_type, true);
        helper.setText(R.id.tv_item_type, "题库");
        // Null checks let a row without an item-bank record or cover still bind. The cover load is
        // skipped and the title becomes empty.
        if (item.getItemBankExercise() != null && item.getItemBankExercise().getCover() != null) {
            ImageView imageView = (ImageView) helper.getView(R.id.card_cover);
            Glide.with(mContext)
                    .load(item.getItemBankExercise().getCover().large)
                    .apply(Constants.IMAGE_COURSE_OPTION)
                    .into(imageView);
        }
        helper.setText(R.id.tv_title, item.getItemBankExercise() != null ? item.getItemBankExercise().getTitle() : "");
        helper.setVisible(R.id.tv_second_title, true);
        // The completion and mastery rates are formatted through string resources, so their
        // placeholders must match the rates' types.
        helper.setText(R.id.tv_second_title, String.format(StringUtils.getString(R.string.label_item_bank_answer_percent),
                item.getCompletionRate()));

        helper.setVisible(R.id.rl_third_panel, true);
        helper.setText(R.id.tv_third_title, String.format(StringUtils.getString(R.string.label_item_bank_learning_percent),
                item.getMasteryRate()));
        // The divider and subtitle are GONE, so only the mastery line shows in the third panel.
        helper.setGone(R.id.v_divider, true);
        helper.setGone(R.id.tv_third_subtitle,true);

        ImageView ivStatus = helper.getView(R.id.iv_status);
        ivStatus.setVisibility(View.GONE);
        helper.getView(R.id.root).setAlpha(1.0f);
        if (item.isItemBankClosed()) {
            helper.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_closed);
        } else if (item.isExpired()) {
            helper.getView(R.id.root).setAlpha(0.6f);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_expired);
        }
        helper.setGone(R.id.iv_item_bank_gift_info,true);
    }

    /**
     * Gives the library a load-more module bound to the passed adapter, which enables paging.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
