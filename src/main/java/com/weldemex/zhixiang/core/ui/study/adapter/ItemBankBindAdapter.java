/*
 * Fills each row of the item_item_bank layout from an item-bank bind record, showing its title,
 * chapter-exercise count, assessment count, cover image and a price label. Whether the price is
 * shown depends on which activity is on top of the stack when the row binds. The adapter's own
 * flag applies under two of those activities, and a static flag on ClassroomActivity applies under
 * the third. Anywhere else the project's own hide-price setting decides. Implementing
 * LoadMoreModule with a BaseLoadMoreModule lets the list page in more records.
 */
package com.weldemex.zhixiang.core.ui.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.ItemBankBindListActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;

public class ItemBankBindAdapter extends BaseQuickAdapter<ItemBankBindInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Read only when the top activity is ItemBankBindListActivity or CourseStudyActivity; the
     * no-argument constructor leaves it false, so the price shows there.
     */
    private boolean mHidePrice;

    public ItemBankBindAdapter() {
        super(R.layout.item_item_bank);
    }

    public ItemBankBindAdapter(boolean hideCoursePrice) {
        super(R.layout.item_item_bank);
        mHidePrice = hideCoursePrice;
    }

    @Override
    protected void convert(BaseViewHolder holder, ItemBankBindInfo itemBankBindInfo) {
        ItemBankExercisesProject itemBankExercisesProject = itemBankBindInfo.getItemBankExercise();
        holder.setText(R.id.tv_title, itemBankExercisesProject.getTitle());
        // Appending "" turns the count into a String, so the text overload of setText is used and
        // the number is never read as a string resource id.
        holder.setText(R.id.tv_chapter_num, itemBankBindInfo.getChapterExerciseNum() + "");
        holder.setText(R.id.tv_test_num, itemBankBindInfo.getAssessmentNum() + "");
        ImageView imageView = holder.getView(R.id.iv_cover);
        // Loads the middle-size cover, so the project's cover must be non-null here.
        GlideApp.with(getContext())
                .load(itemBankExercisesProject.getCover().middle)
                .into(imageView);
        TextView tvPrice = holder.getView(R.id.tv_price);
        // Each branch hides with INVISIBLE rather than GONE, so the price keeps its layout space
        // and the row does not reflow.
        if (ActivityUtils.getTopActivity() instanceof ItemBankBindListActivity) {
            if (mHidePrice) {
                tvPrice.setVisibility(View.INVISIBLE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
            }
        } else if (ActivityUtils.getTopActivity() instanceof ClassroomActivity) {
            if (ClassroomActivity.hidePrice) {
                tvPrice.setVisibility(View.INVISIBLE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
            }
        } else if (ActivityUtils.getTopActivity() instanceof CourseStudyActivity) {
            if (mHidePrice) {
                tvPrice.setVisibility(View.INVISIBLE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
            }
        } else {
            if (itemBankExercisesProject.isHidePrice()) {
                tvPrice.setVisibility(View.INVISIBLE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
            }
        }
        // The text is set whether or not the label is visible: any price above 0 is shown with its
        // unit, and 0 or less shows the free label.
        if (itemBankExercisesProject.getPrice() > 0) {
            tvPrice.setText(itemBankExercisesProject.getPrice2().getPriceWithUnit());
        } else {
            tvPrice.setText(R.string.free_course_project);
        }
    }

    /**
     * Gives the library a load-more module bound to the adapter it passes in, which enables paging
     * for this list.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
