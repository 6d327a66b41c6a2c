/*
 * Feeds the pages of a goods detail screen, one page per key of the extensions map. Each key's
 * enum ordinal serves as the view type: it picks a layout whose root view is cast to a detail
 * widget, and bind fills that widget from the shared Goods. Nothing displays until setData
 * supplies the goods. The course catalog page waits for setCourseCatalogData. refreshItemBank and
 * setCourseCatalogData rebind single pages, finding their positions with the same keySet iteration
 * order that getItemViewType uses. For that reason, the map must not change while the pages are
 * shown.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Extensions;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.GoodsType;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.CatalogView;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.ItemBanksView;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.RecommendView;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.ReviewView;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.SummaryView;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.TeachersView;

import java.util.HashMap;
import java.util.List;

public class DetailViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Only its keys are used here, and page order is the HashMap's iteration order, not any
     * insertion order.
     */
    private HashMap<Extensions, String> mDetailExtensions;
    private Goods mGoods;
    private int lastH;
    private CourseProject mCourseProject;
    private List<CourseItemBean> mTaskItems;

    public DetailViewPagerAdapter(Context context, HashMap<Extensions, String> extensions, int lastH) {
        this.context = context;
        this.mDetailExtensions = extensions;
        this.lastH = lastH;
    }

    @Override
    public int getItemViewType(int position) {
        // Position i maps to the i-th key of the key set. This is the same walk
        // getIndexOfExtension makes, so the positions computed there match the pages shown.
        Extensions extension =
                mDetailExtensions.keySet().toArray(new Extensions[0])[position];
        return extension.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (Extensions.SUMMARY.ordinal() == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_goods_summary, parent, false);
            return new DetailViewHolder<>(view);
        } else if (Extensions.TEACHER.ordinal() == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_goods_teachers, parent, false);
            return new DetailViewHolder<>(view);
        } else if (Extensions.ITEM_BANK.ordinal() == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_bank_in_goods, parent, false);
            return new DetailViewHolder<>(view);
        } else if (Extensions.CATALOG.ordinal() == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_goods_catalog, parent, false);
            return new DetailViewHolder<>(view);
        } else if (Extensions.REVIEW.ordinal() == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_goods_review, parent, false);
            return new DetailViewHolder<>(view);
        } else if (Extensions.RECOMMENDED.ordinal() == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_goods_recommend, parent, false);
            return new DetailViewHolder<>(view);
        } else {
            // Any ordinal without a layout gets an empty list view, which bind leaves untouched.
            View view = LayoutInflater.from(context).inflate(R.layout.empty_list, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Separate checks, but at most one matches, since a position has one view type. mGoods is
        // non-null here because getItemCount reports zero until setData runs.
        if (Extensions.SUMMARY.ordinal() == getItemViewType(position)) {
            // The cast requires that the root of view_goods_summary is a SummaryView; a different
            // root fails with ClassCastException at this point. The same holds for each page
            // below.
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            ((SummaryView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.label_introduction));
            ((SummaryView) viewHolder.mItemView).setSummary(mGoods.getSummary());
        }

        if (Extensions.TEACHER.ordinal() == getItemViewType(position)) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            ((TeachersView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.teacher_style));
            ((TeachersView) viewHolder.mItemView).showTeacher(mGoods.getTeachers());
        }

        // The item bank page receives the bind infos, the selected spec's target id and the
        // hide-price flag.
        if (Extensions.ITEM_BANK.ordinal() == getItemViewType(position)) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            ((ItemBanksView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.label_item_bank_short));
            ((ItemBanksView) viewHolder.mItemView)
                    .setData(mGoods.getItemBankBindInfos(), mGoods.getSelectedSpecs().getTargetId(), mGoods.isHidePrice());
        }

        if (Extensions.CATALOG.ordinal() == getItemViewType(position)) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            // A course catalog shows only its label until both the project and the task list have
            // arrived through setCourseCatalogData.
            if (GoodsType.COURSE == mGoods.getType()) {
                ((CatalogView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.learning_catalog));
                if (mCourseProject != null && mTaskItems != null) {
                    ((CatalogView) viewHolder.mItemView).setCourseCatalogData(mGoods, mCourseProject, mTaskItems);
                }
            }
            // A classroom catalog uses the component's classroom courses, and is skipped when
            // there are no components.
            if (GoodsType.CLASSROOM == mGoods.getType()) {
                ((CatalogView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.learning_courses));
                if (mGoods.getComponents() != null) {
                    ((CatalogView) viewHolder.mItemView).setClassroomCatalog(mGoods, mGoods.getComponents().getClassroomCourses());
                }
            }

        }

        if (Extensions.REVIEW.ordinal() == getItemViewType(position)) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            ((ReviewView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.course_evaluation));
            // The course label set above is overwritten for classrooms.
            if (GoodsType.CLASSROOM == mGoods.getType()) {
                ((ReviewView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.class_evaluation));
            }
            ((ReviewView) viewHolder.mItemView).setReviewData(mGoods);
        }

        if (Extensions.RECOMMENDED.ordinal() == getItemViewType(position)) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            ((RecommendView) viewHolder.mItemView).setLabel(StringUtils.getString(R.string.guess_you_want_to_learn));
            ((RecommendView) viewHolder.mItemView).setData(mGoods);
        }
    }

    @Override
    public int getItemCount() {
        // Zero pages until goods are set, which keeps every bind path from reading null goods.
        if (mGoods == null) {
            return 0;
        }
        return mDetailExtensions.size();
    }

    /**
     * Rebinds every page, since all of them read from the goods.
     */
    public void setData(Goods goods) {
        mGoods = goods;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the item bank page; it does nothing when the map has no ITEM_BANK key.
     */
    public void refreshItemBank() {
        int index = getIndexOfExtension(mDetailExtensions, Extensions.ITEM_BANK);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Stores the catalog inputs, then rebinds only the catalog page, if the map has one.
     */
    public void setCourseCatalogData(CourseProject courseProject, List<CourseItemBean> taskItems) {
        mCourseProject = courseProject;
        mTaskItems = taskItems;
        int index = getIndexOfExtension(mDetailExtensions, Extensions.CATALOG);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Walks the key set in iteration order and compares enum identity. For example, with the order
     * SUMMARY, CATALOG, REVIEW, a CATALOG search returns 1, and an absent key returns -1.
     */
    public static int getIndexOfExtension(HashMap<Extensions, String> extensions, Extensions targetValue) {
        int index = 0;
        for (Extensions extension : extensions.keySet()) {
            if (extension == targetValue) {
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * Holder for view types with no detail page; it carries no extra state.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the root view cast to T. The cast is unchecked, so a type mismatch only surfaces at
     * the concrete cast in onBindViewHolder.
     */
    public static class DetailViewHolder<T> extends RecyclerView.ViewHolder {

        private T mItemView;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = (T) itemView;
        }
    }
}
