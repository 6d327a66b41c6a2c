/*
 * Shows the catalog of one exercise module at a time in a RecyclerView, as either assessment rows
 * or chapter rows, with a single placeholder row when the active list is empty. addItems picks the
 * module by its index in the list given to the constructor, appends to the matching list and sets
 * mCurrentDataState. getItemCount recomputes that state on every call, and getItemViewType returns
 * it for all rows, so every row shares one view type. onCreateViewHolder maps that type to a
 * layout, and onBindViewHolder fills the rows, tinting the row whose id equals the value passed to
 * setSelectedId.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;

import java.util.ArrayList;
import java.util.List;

public class ItemBankExerciseStudyGammaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExerciseModule> mExerciseModules;
    private List<ChapterCategory> mChapterCategories = new ArrayList<>();
    private List<AssessmentCategory> mAssessmentCategories = new ArrayList<>();
    private Context mContext;
    /**
     * Id of the module last passed to addItems; it stays 0 until addItems is first called.
     */
    private int mCurrentModuleId;
    /**
     * Says which of the two lists is active. It starts as the first module's type, so the
     * constructor needs a non-empty module list.
     */
    private ExerciseModule.ItemBankExercisesModule mCurrentModuleType;
    /**
     * Holds either the active type's ordinal or EMPTY, and serves as the view type for every row.
     */
    private int mCurrentDataState;
    /**
     * View type of the placeholder row. It shares the view-type space with the module enum
     * ordinals, so it must not equal any of them.
     */
    public static final int EMPTY = 0x1001;
    /**
     * Compared against each row's id at bind time to pick the highlight colour; a new value only
     * shows once rows are bound again.
     */
    private int mSelectId;

    public int getCurrentModuleId() {
        return mCurrentModuleId;
    }

    public ItemBankExerciseStudyGammaAdapter(Context context, List<ExerciseModule> exerciseModules) {
        this.mContext = context;
        this.mExerciseModules = exerciseModules;
        // get(0) throws on an empty module list.
        this.mCurrentModuleType = exerciseModules.get(0).getType();
        // Both lists start empty, so the first layout pass shows the placeholder row.
        this.mCurrentDataState = EMPTY;
    }

    /**
     * Empties only the active module's list. No notify call is made, so callers must refresh the
     * view themselves.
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
     * Performs an unchecked cast of the list to the element type of the module at position; a
     * wrong element type only fails later, on get. Example: position 1 is a chapter module and 3
     * items arrive, so the chapter list grows by 3, the state becomes chapter.ordinal() and
     * getItemCount returns 3. The other module's list is left as it was.
     */
    public <T> void addItems(List<T> list, int position) {
        mCurrentModuleId = mExerciseModules.get(position).getId();
        mCurrentModuleType = mExerciseModules.get(position).getType();

        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            mAssessmentCategories.addAll((List<AssessmentCategory>) list);
            if (mAssessmentCategories.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
            }
            else {
                mCurrentDataState = EMPTY;
            }
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            mChapterCategories.addAll((List<ChapterCategory>) list);
            if (mChapterCategories.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
            }
            else {
                mCurrentDataState = EMPTY;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes mCurrentDataState from the current list size, so the view type stays correct even
     * if a list changed after addItems. An empty active list reports 1 row for the placeholder; a
     * module type other than the two handled here reports 0.
     */
    @Override
    public int getItemCount() {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            if (mAssessmentCategories.size()>0){
                mCurrentDataState=mCurrentModuleType.ordinal();
                return mAssessmentCategories.size();
            }else {
                mCurrentDataState=EMPTY;
                return 1;
            }
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
          if (mChapterCategories.size()>0){
              mCurrentDataState=mCurrentModuleType.ordinal();
              return mChapterCategories.size();
          }else {
              mCurrentDataState=EMPTY;
              return 1;
          }
        }
        return 0;
    }

    /**
     * Casts the row item to whatever type the caller expects. position must index the active list,
     * so calling this for the placeholder row throws; null comes back for any other module type.
     */
    public <T> T getCurrentChapter(int position) {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment){
            return (T) mAssessmentCategories.get(position);
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter){
            return (T)  mChapterCategories.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same type, because the adapter never mixes kinds of rows.
        return  mCurrentDataState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
            View assessmentView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_assessment_study_gamma, parent, false);
            return new ItemViewHolder(assessmentView);
        }
        if (viewType == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
            View chapterView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_chapter_study_gamma, parent, false);
            return new ItemViewHolder(chapterView);
        }
        // Any view type that is not a module ordinal, in practice EMPTY, gets the placeholder
        // layout.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_visible, parent, false);
        return new EmptyHolder(emptyView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder has nothing to fill, and returning here keeps the cast below from
        // failing on an EmptyHolder.
        if (EMPTY==getItemViewType(position)) return;

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
            setChapterAssessmentItemView(viewHolder, mAssessmentCategories.get(position), position);
        }

        if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
            setChapterExerciseItemView(viewHolder, mChapterCategories.get(position), position);
        }
    }

    public void setSelectedId(int selectedId) {
        mSelectId = selectedId;
    }

    private void setChapterAssessmentItemView(ItemViewHolder viewHolder, AssessmentCategory assessmentCategory, int position) {
        //设置选中颜色
        AssessmentBean assessment = assessmentCategory.getAssessment();
        viewHolder.tvTitle.setText(assessment.getName());
        viewHolder.tvTitle.setTextColor(ColorUtils.getColor(mSelectId == assessmentCategory.getId() ? R.color.main_color : R.color.font_333333));
        viewHolder.tvStatus.setText(String.format(StringUtils.getString(R.string.chapter_result_status), assessment.getQuestionCount(),
                assessment.getTotalScore()));

        // With no assessment id the action button is hidden; it is still reset below.
        if (assessment.getId() == null) {
            viewHolder.tvToExercisesBtn.setVisibility(View.GONE);
        } else {
            viewHolder.tvToExercisesBtn.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so the selected, hovered and text states are reset first. Without
        // this, a row with no answer record would keep the previous row's continue or report look.
        viewHolder.tvToExercisesBtn.setSelected(false);
        viewHolder.tvToExercisesBtn.setHovered(false);
        viewHolder.tvToExercisesBtn.setText(viewHolder.btnDefaultText);
        // paused and doing mark the button selected with continue text. reviewing and finished
        // mark it hovered with report text. Any other status keeps the layout's default text.
        if (assessmentCategory.getLatestAnswerRecord() != null) {
            if (assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                viewHolder.tvToExercisesBtn.setSelected(true);
                viewHolder.tvToExercisesBtn.setText(R.string.item_bank_exercise_continue_answer);
            }
            if (assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                viewHolder.tvToExercisesBtn.setHovered(true);
                viewHolder.tvToExercisesBtn.setText(R.string.item_bank_exercise_show_report);
            }
        }
    }

    /**
     * Status reads done/total from the latest answer record. Without a record it reads 0 of the
     * question count; for example, 12 questions format as (0, 12). Button states follow the same
     * status rules as assessment rows.
     */
    private void setChapterExerciseItemView(ItemViewHolder viewHolder, ChapterCategory chapterCategory, int position) {
        viewHolder.tvTitle.setText(chapterCategory.getName());
        viewHolder.tvToExercisesBtn.setSelected(false);
        viewHolder.tvToExercisesBtn.setHovered(false);
        viewHolder.tvToExercisesBtn.setText(viewHolder.btnDefaultText);

        if (chapterCategory.getLatestAnswerRecord() != null) {
            viewHolder.tvStatus.setText(String.format(StringUtils.getString(R.string.chapter_exercises_questions), chapterCategory.getLatestAnswerRecordDoneQuestionNum(), chapterCategory.getLatestAnswerRecordQuestionNum()));
            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused
                    || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                viewHolder.tvToExercisesBtn.setSelected(true);
                viewHolder.tvToExercisesBtn.setText(R.string.item_bank_exercise_continue_answer);
            }
            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing
                    || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                viewHolder.tvToExercisesBtn.setHovered(true);
                viewHolder.tvToExercisesBtn.setText(R.string.item_bank_exercise_show_report);
            }
        } else {
            viewHolder.tvStatus.setText(String.format(StringUtils.getString(R.string.chapter_exercises_questions), 0, chapterCategory.getQuestionCount()));
        }

        // Chapters with no questions hide both the status and the button, whatever the record
        // says.
        if (chapterCategory.getQuestionCount() == 0) {
            viewHolder.tvStatus.setVisibility(View.GONE);
            viewHolder.tvToExercisesBtn.setVisibility(View.GONE);
        } else {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvToExercisesBtn.setVisibility(View.VISIBLE);
        }

        //设置选中颜色
        if (chapterCategory.getDepth() == listType.CHAPTER.index) {
            viewHolder.tvTitle.setPadding(ConvertUtils.dp2px(0), 0, 0, 0);
            viewHolder.tvTitle.setTextColor(ColorUtils.getColor(mSelectId == chapterCategory.getId() ? R.color.main_color : R.color.font_333333));
        }

        if (chapterCategory.getDepth() == listType.UNIT.index) {
            viewHolder.tvTitle.setPadding(ConvertUtils.dp2px(8), 0, 0, 0);
            viewHolder.tvTitle.setTextColor(ColorUtils.getColor(mSelectId == chapterCategory.getId() ? R.color.main_color : R.color.font_333333));
        }

        if (chapterCategory.getDepth() == listType.TASK.index) {
            viewHolder.tvTitle.setPadding(ConvertUtils.dp2px(16), 0, 0, 0);
            viewHolder.tvTitle.setTextColor(ColorUtils.getColor(mSelectId == chapterCategory.getId() ? R.color.main_color : R.color.font_333333));
        }
    }

    /**
     * Each index is compared with a chapter's depth value, where 1 is the top level.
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

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
        TextView tvToExercisesBtn;
        CharSequence btnDefaultText;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle =itemView.findViewById(R.id.tv_title);
            tvStatus=itemView.findViewById(R.id.tv_status);
            tvToExercisesBtn=itemView.findViewById(R.id.tv_to_exercises_btn);
            // The layout's original button text is captured once, so binding can restore it after
            // a recycled row showed continue or report.
            btnDefaultText=tvToExercisesBtn.getText();
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View view) {
            super(view);
        }
    }
}
