/*
 * Renders a flattened chapter tree as a RecyclerView list with one layout per depth, where each
 * row's fold flag decides whether it takes any space. setExpand toggles a row and flips the fold
 * state of the rows whose parentId points to it (and, when folding, of their children too), then
 * refreshes that block. setSelectId highlights one row by list index. convert lays out each row
 * from its ChapterCategory: size and visibility from the fold flag, progress text and action
 * button from the latest answer record, and fold icon and title colour from depth and selection.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

public class ItemBankChapterAdapter extends BaseMultiItemQuickAdapter<ChapterCategory, BaseViewHolder> {

    public ItemBankChapterAdapter(){
        super();
        // View types come from ItemBankExerciseStudyGammaAdapter.listType, so the CHAPTER, UNIT
        // and TASK indexes must match the item type each ChapterCategory reports.
        addItemType(ItemBankExerciseStudyGammaAdapter.listType.CHAPTER.index, R.layout.item_bank_exercises_chapter_depth_one);
        addItemType(ItemBankExerciseStudyGammaAdapter.listType.UNIT.index,R.layout.item_bank_exercises_chapter_depth_two);
        addItemType(ItemBankExerciseStudyGammaAdapter.listType.TASK.index,R.layout.item_bank_exercises_chapter_depth_three);
    }

    /**
     * id is compared with the list index, not with an item id. The row at that index is selected
     * and redrawn, and any other row is redrawn only if it was selected. For example, with row 2
     * selected, setSelectId(5) redraws rows 5 and 2 only. An index outside the list just clears
     * every selection.
     */
    public void setSelectId(int id){
        for (int i=0;i<getData().size();i++){
            if (id==i){
                getData().get(i).setSelected(true);
                notifyItemChanged(i);
            }else {
                if (getData().get(i).isSelected()){
                    getData().get(i).setSelected(false);
                    notifyItemChanged(i);
                }else {
                    getData().get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * The toggle reads isExpand. When it is set, it is cleared and the direct children are marked
     * unfolded. When it is clear, it is set and the direct children and their children are folded.
     * In both branches expandPosition counts the direct children plus their children.
     */
    public void setExpand(int selectPosition){
        ChapterCategory chapterCategory = getData().get(selectPosition);
        int expandPosition = 0;
        if (chapterCategory.isExpand()){
            chapterCategory.setExpand(false);
            for (int i = selectPosition + 1;i<getData().size();i++){
                if (chapterCategory.getId() == getData().get(i).getParentId()){
                    expandPosition++;
                    // Only direct children are unfolded here. Their own children keep whatever
                    // fold state they already have.
                    getData().get(i).setFold(false);
                    if (getData().get(i).isHasChildren()){
                        for (int j =i+1;j<getData().size();j++){
                            if (getData().get(i).getId() == getData().get(j).getParentId()){
                                expandPosition++;
                            }
                        }
                    }
                }
            }
        }else {
            chapterCategory.setExpand(true);
            for (int i = selectPosition + 1;i<getData().size();i++){
                if (chapterCategory.getId() == getData().get(i).getParentId()){
                    expandPosition++;
                    getData().get(i).setFold(true);
                    if (getData().get(i).isHasChildren()){
                        // The child's flag is set to match its now-folded children, so toggling
                        // that child later takes the unfolding branch.
                        getData().get(i).setExpand(true);
                        for (int j =i+1;j<getData().size();j++){
                            if (getData().get(i).getId() == getData().get(j).getParentId()){
                                expandPosition++;
                                getData().get(j).setFold(true);
                            }
                        }
                    }
                }
            }
        }
        // The refreshed range starts at the toggled row and spans it plus every counted
        // descendant. For example, a row at 3 with two children, one of which has three children,
        // refreshes 6 rows, from 3 to 8. The range covers them only when the descendants sit
        // directly after the row.
        notifyItemRangeChanged(selectPosition,expandPosition+1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterCategory item) {
        // Its params are cast to RecyclerView.LayoutParams below, so cl_task_info must be the
        // item's root view.
        ConstraintLayout constraintLayout = helper.getView(R.id.cl_task_info);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // Folded rows get zero width and height as well as GONE. Unfolded rows restore
        // MATCH_PARENT and WRAP_CONTENT because a recycled holder may still carry a folded row's
        // zero size.
        if (item.isFolded()){
            ((RecyclerView.LayoutParams) layoutParams).width = 0;
            ((RecyclerView.LayoutParams) layoutParams).height = 0;
            helper.setGone(R.id.cl_task_info,true);
        }else {
            ((RecyclerView.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((RecyclerView.LayoutParams) layoutParams).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.setVisible(R.id.cl_task_info,true);

            helper.setText(R.id.tv_title, item.getName());
            // A chapter with no questions hides both its progress text and its action button.
            if (item.getQuestionCount() == 0 ){
                helper.setGone(R.id.tv_status,true);
                helper.setGone(R.id.tv_to_exercises_btn,true);
            }else {
                helper.setVisible(R.id.tv_status,true);
                helper.setVisible(R.id.tv_to_exercises_btn,true);
            }
            // Progress is done over total from the latest answer record, or else 0 over
            // getQuestionCount. For example, no record and 15 questions passes 0 and 15 to the
            // format string.
            if (item.getLatestAnswerRecord() != null){
                helper.setText(R.id.tv_status,  String.format(StringUtils.getString(R.string.chapter_exercises_questions),item.getLatestAnswerRecordDoneQuestionNum(),item.getLatestAnswerRecordQuestionNum()));
            }else {
                helper.setText(R.id.tv_status,  String.format(StringUtils.getString(R.string.chapter_exercises_questions),0,item.getQuestionCount()));
            }
            setButtonStatus(helper, item);
            // tv_fold is shown or hidden only for non-task rows, and hidden as INVISIBLE so it
            // still keeps its space.
            if (helper.getItemViewType()!= ItemBankExerciseStudyGammaAdapter.listType.TASK.index){
                helper.<TextView>getView(R.id.tv_fold).setVisibility(item.isHasChildren()?View.VISIBLE:View.INVISIBLE);
            }
        }
        // Reapplies the changed params so the new size takes effect on both paths.
        constraintLayout.setLayoutParams(layoutParams);


        // This styling also runs for folded rows. Depths below 3 show the fold icon chosen by
        // isExpand. Deeper rows instead hide the separator when isLastChild is true. The selected
        // title colour is the same at every depth; only the unselected colour differs.
        if (item.getDepth() < 3){
            helper.<TextView>getView(R.id.tv_fold).setText(item.isExpand()?R.string.new_font_unfold:R.string.new_font_fold);
            helper.setTextColor(R.id.tv_title,item.isSelected()?ColorUtils.getColor(R.color.color_46c37b):ColorUtils.getColor(R.color.bg_37393D));
        }else {
            helper.getView(R.id.v_separate_line).setVisibility(item.isLastChild()?View.GONE:View.VISIBLE);
            helper.setTextColor(R.id.tv_title,item.isSelected()?ColorUtils.getColor(R.color.color_46c37b):ColorUtils.getColor(R.color.color_5E6166));
        }
    }

    /**
     * Three button styles are keyed on the latest answer record. Paused or doing gets the bold
     * filled color_46c37b continue style, reviewing or finished gets the color_FF7D00 outlined
     * report style, and no record gets the color_46c37b outlined begin style. A record with any
     * other status leaves the button as the previously bound row set it.
     */
    private void setButtonStatus(BaseViewHolder helper, ChapterCategory item) {
        if (item.getLatestAnswerRecord() != null) {
            if (item.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused || item.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                Drawable btnRoundGreen = new DrawableCreator.Builder()
                        .setCornersRadius(ConvertUtils.dp2px(4))
                        .setSolidColor(ColorUtils.getColor(R.color.color_46c37b))
                        .build();
                BLTextView textView = helper.getView(R.id.tv_to_exercises_btn);
                textView.setText(R.string.item_bank_exercise_continue_answer);
                textView.setTextColor(ColorUtils.getColor(R.color.white));
                textView.setTypeface(null, Typeface.BOLD);
                textView.setBackground(btnRoundGreen);
            }else if (item.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing || item.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished){
                Drawable btnRoundGreen = new DrawableCreator.Builder()
                        .setCornersRadius(ConvertUtils.dp2px(4))
                        .setStrokeColor(ColorUtils.getColor(R.color.color_FF7D00))
                        .setStrokeWidth(ConvertUtils.dp2px(1))
                        .setSolidColor(ColorUtils.getColor(R.color.white))
                        .build();
                BLTextView textView = helper.getView(R.id.tv_to_exercises_btn);
                textView.setText(R.string.item_bank_exercise_show_report);
                textView.setTextColor(ColorUtils.getColor(R.color.color_FF7D00));
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setBackground(btnRoundGreen);
            }
        }else {
            Drawable btnTransparent = new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(4))
                    .setStrokeColor(ColorUtils.getColor(R.color.color_46c37b))
                    .setStrokeWidth(ConvertUtils.dp2px(1))
                    .setSolidColor(ColorUtils.getColor(R.color.white))
                    .build();
            BLTextView textView = helper.getView(R.id.tv_to_exercises_btn);
            textView.setText(R.string.begin_exercise);
            textView.setTextColor(ColorUtils.getColor(R.color.color_46c37b));
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setBackground(btnTransparent);
        }
    }
}
