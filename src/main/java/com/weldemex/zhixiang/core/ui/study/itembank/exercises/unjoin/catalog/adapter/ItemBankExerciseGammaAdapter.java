/*
 * Lists the categories of the selected exercise module: assessment entries for an assessment
 * module, chapter entries for a chapter module, or a single empty placeholder row.
 * mCurrentDataState holds the module type's ordinal when the current list has data, and EMPTY
 * otherwise. addItems, clear and getItemCount all update it, and getItemViewType returns it for
 * every position, so all rows share one view type at a time. Callers pass data to addItems with a
 * position into the module list given at construction, and that module sets the current id and
 * type. Chapter rows are indented and coloured by their depth.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;

import java.util.ArrayList;
import java.util.List;

public class ItemBankExerciseGammaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Placeholder view type; it shares the view-type space with module ordinals, so it must differ
     * from every ordinal used.
     */
    private static final int EMPTY = 4097;
    private Context mContext;
    private List<ExerciseModule> mExerciseModules;
    /**
     * Decides which of the two lists is shown and counted; every other module type yields zero
     * rows.
     */
    private ExerciseModule.ItemBankExercisesModule mCurrentModuleType;
    private int mCurrentModuleId;
    /**
     * Either the current module type's ordinal or EMPTY; it is used directly as the view type for
     * all positions.
     */
    private int mCurrentDataState;
    private List<ChapterCategory> mChapterCategories = new ArrayList<>();
    private List<AssessmentCategory> mAssessmentCategories = new ArrayList<>();
    private boolean mJoin;

    public ItemBankExerciseGammaAdapter(Context context, List<ExerciseModule> exerciseModules) {
        mContext = context;
        mExerciseModules = exerciseModules;
        // Requires a non-empty module list, since get(0) throws on an empty one.
        this.mCurrentModuleType = exerciseModules.get(0).getType();
        this.mCurrentDataState = EMPTY;
    }

    public int getCurrentModuleId() {
        return mCurrentModuleId;
    }

    /**
     * Empties only the list of the current module type; the other list keeps its contents.
     */
    public void clear() {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            mAssessmentCategories.clear();
            mCurrentDataState = EMPTY;
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            mChapterCategories.clear();
            mCurrentDataState = EMPTY;
        }
    }

    /**
     * The casts are unchecked: datas must hold AssessmentCategory for an assessment module and
     * ChapterCategory for a chapter module, or binding later fails with ClassCastException. The
     * caller's list is kept by reference. For example, a chapter module with 5 items sets the
     * state to chapter's ordinal and gives 5 rows, while an empty list sets EMPTY and gives 1
     * placeholder row.
     */
    public <T> void addItems(List<T> datas, int currentModulePosition, boolean isJoin) {
        mCurrentModuleId = mExerciseModules.get(currentModulePosition).getId();
        mCurrentModuleType = mExerciseModules.get(currentModulePosition).getType();
        mJoin = isJoin;
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            mAssessmentCategories = (List<AssessmentCategory>) datas;
            if (datas.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
            } else {
                mCurrentDataState = EMPTY;
            }
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            mChapterCategories = (List<ChapterCategory>) datas;
            if (datas.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
            } else {
                mCurrentDataState = EMPTY;
            }
        }
        // A full refresh is used because the row view type may switch between data and
        // placeholder.
        notifyDataSetChanged();
    }

    /**
     * Recomputes mCurrentDataState as a side effect, so the view type stays consistent with the
     * list size even after the list changes outside addItems. An empty list counts as 1 row for
     * the placeholder.
     */
    @Override
    public int getItemCount() {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            if (mAssessmentCategories.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
                return mAssessmentCategories.size();
            } else {
                mCurrentDataState = EMPTY;
                return 1;
            }
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            if (mChapterCategories.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
                return mChapterCategories.size();
            } else {
                mCurrentDataState = EMPTY;
                return 1;
            }
        }
        return 0;
    }

    /**
     * itemPosition indexes the current type's list. The result is null for other module types, and
     * T is inferred by the caller, so asking for the wrong type fails at the caller.
     */
    public <T> T getCurrentChapter(int itemPosition) {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            return (T) mAssessmentCategories.get(itemPosition);
        } else if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            return (T) mChapterCategories.get(itemPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mCurrentDataState;
    }

    /**
     * state is the value from getItemViewType, so one check picks the layout for every row; any
     * value that matches no module ordinal gets the empty layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int state) {
        if (state == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_assessment_gamma, viewGroup, false);
            return new ItemViewHolder(view);
        }
        if (state == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_chapter_gamma, viewGroup, false);
            return new ItemViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_visible, viewGroup, false);
        return new EmptyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have nothing to bind.
        if (EMPTY != getItemViewType(position)) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
                setChapterAssessmentItemView(itemViewHolder, mAssessmentCategories.get(position));
            }
            if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
                setChapterExerciseItemView(itemViewHolder, mChapterCategories.get(position));
            }
        }
    }

    private void setChapterAssessmentItemView(ItemViewHolder holder, AssessmentCategory assessmentCategory) {
        AssessmentBean bean = assessmentCategory.getAssessment();
        holder.tvTitle.setText(bean.getName());
        // The format string takes the question count and then the total score.
        holder.tvStatus.setText(String.format(StringUtils.getString(R.string.chapter_result_status), bean.getQuestionCount(), bean.getTotalScore()));
    }

    private void setChapterExerciseItemView(ItemViewHolder holder, ChapterCategory chapterCategory) {
        holder.tvTitle.setText(chapterCategory.getName());
        holder.tvStatus.setText(String.format(StringUtils.getString(R.string.chapter_exercises_status), chapterCategory.getQuestionCount()));
        // Depth 1, 2 and 3 give an indent of 0, 8 and 16 dp; depth 1 gets the darker colour. Any
        // other depth leaves the padding and colour as the holder already had them.
        if (chapterCategory.getDepth() == listType.CHAPTER.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(0f), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_333333));
        }
        if (chapterCategory.getDepth() == listType.UNIT.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(8f), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_666666));
        }
        if (chapterCategory.getDepth() == listType.TASK.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(16f), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_666666));
        }
    }

    /**
     * Both data layouts must provide tv_title and tv_status, since one holder class serves both.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvStatus;

        ItemViewHolder(@NonNull View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.tv_title);
            this.tvStatus = view.findViewById(R.id.tv_status);
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * index values are matched against ChapterCategory depth to choose the indent level.
     */
    public enum listType {
        CHAPTER(1),
        UNIT(2),
        TASK(3);
        public int index;

        listType(int index) {
            this.index = index;
        }
    }
}
