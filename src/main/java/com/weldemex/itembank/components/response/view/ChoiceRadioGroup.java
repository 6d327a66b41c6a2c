/*
 * Builds a vertical list of lettered answer options from response points and keeps their selection
 * and marking in step. setResponsePoints creates one ChoiceOption per point, gives it the next
 * letter from mOptions, tags it with the point's value, renders its HTML text and adds it to the
 * group. It also keeps the options in mChoices, in order, so getChoiceAt can reach them by
 * position. Each option handles its own clicks: single choice clears every option in mChoices
 * before selecting the clicked one, and multiple choice toggles it. Callers later mark answers
 * with select, signRightAnswer or signWrongAnswer and lock input with setSelectable(false).
 */
package com.weldemex.itembank.components.response.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.QuestionResponsePoint;
import com.weldemex.itembank.utils.Constants.Assessment.OptionState;
import com.weldemex.itembank.utils.html.HtmlHelper;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoiceRadioGroup extends RadioGroup {

    /**
     * Options in the order they were added; every ChoiceOption's click handler reads this list, so
     * single choice can clear the others.
     */
    private List<ChoiceOption> mChoices;
    /**
     * Option letters; index i labels the i-th response point of a call.
     */
    private String[] mOptions;
    private boolean isMultipleChoice;
    private Context mContext;

    public ChoiceRadioGroup(Context context) {
        super(context);
        init(context);
        mOptions = context.getResources().getStringArray(R.array.item_card_question_options);
    }

    /**
     * Both constructors load the option letters into mOptions. setResponsePoints reads that
     * array.
     */
    public ChoiceRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        Resources res = context.getResources();
        mOptions = res.getStringArray(R.array.item_card_question_options);
    }

    private void init(Context context) {
        mChoices = new ArrayList<>();
        mContext = context;
    }

    /**
     * Adds options after any already in the group and in mChoices; nothing is removed first. A
     * null list adds nothing. The list may hold no more entries than mOptions has letters, or the
     * letter lookup runs past the array end. The isMultipleChoice argument sets both the click
     * behaviour and which text and value each point supplies.
     */
    public void setResponsePoints(List<QuestionResponsePoint> list, boolean isMultipleChoice, OnClickListener optionClickListener) {
        if (list == null) {
            return;
        }
        int optionIndex = 0;
        for(QuestionResponsePoint responsePoint : list) {
            // optionIndex is incremented here, so after this line it counts the options built so
            // far in this call: 1 for the first.
            ChoiceOption choiceOption = new ChoiceOption(mContext, isMultipleChoice, mOptions[optionIndex++], optionClickListener);
            // The tag carries the point's value for the chosen mode, for callers that read it off
            // the option view.
            choiceOption.setTag(responsePoint.getChoiceRadioValue(isMultipleChoice));
            TextView choiceOptionContentWidget = choiceOption.getContentWidget();

            SpannableStringBuilder spannableStringBuilder = HtmlHelper.getHtmlTextSpan(mContext, responsePoint.getChoiceRadioText(isMultipleChoice), choiceOptionContentWidget);

            HtmlHelper.addImageClickListener(spannableStringBuilder, choiceOptionContentWidget, mContext);

            choiceOptionContentWidget.setText(spannableStringBuilder);

            mChoices.add(choiceOption);
            // RadioGroup lays out its children as a LinearLayout, so LinearLayout params apply;
            // each option fills the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Because optionIndex was already incremented, this is false only for the first option
            // of a call: the first option gets no top margin, and the second and later ones get
            // 8dp.
            if (1 != optionIndex) {
                params.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
            }
            addView(choiceOption, params);
        }
    }

    /**
     * Index follows insertion order in mChoices; an index outside 0..size-1 makes List.get throw
     * IndexOutOfBoundsException.
     */
    public ChoiceOption getChoiceAt(int index) {
        return mChoices.get(index);
    }

    /**
     * One option row: a letter, HTML content, a selection tag icon and a result icon over a
     * background that changes with the state. It is an inner class so its click handler can reach
     * the group's mChoices.
     */
    public class ChoiceOption extends LinearLayout implements View.OnClickListener {
        private final Context mContext;
        private BLRelativeLayout viewOptionItem;
        private boolean isMultipleOption;
        /**
         * Current OptionState value; it is set only through setOptionState and read by onClick and
         * isSelected.
         */
        private int mOptionState;
        // 0: 可作答, 1: 不可作答
        private int mAssessmentState;
        /**
         * Receives the view that was actually clicked (the row, the letter or the content), not
         * this option.
         */
        private OnClickListener mOptionClickCallback;
        private TextView tvLetter;
        private TextView tvContent;
        private String mOptionLetter;
        private ImageView ivSelectedTag;
        private ImageView ivResult;


        private ChoiceOption(Context context, boolean isMultipleChoice, String optionLetter, OnClickListener clickCallback) {
            super(context);
            mContext = context;
            isMultipleOption = isMultipleChoice;
            mAssessmentState = 0;
            mOptionClickCallback = clickCallback;
            mOptionLetter = optionLetter;
            init();
        }

        private void init() {
            // Inflated with attachToRoot false, then added at the end of init once the children
            // are found and the listeners and state are set.
            viewOptionItem = (BLRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_card_question_option_item, this, false);
            tvLetter = viewOptionItem.findViewById(R.id.tv_option);
            tvContent = viewOptionItem.findViewById(R.id.tv_option_content);
            ivSelectedTag = viewOptionItem.findViewById(R.id.iv_select_tag);
            ivResult = viewOptionItem.findViewById(R.id.iv_select_result);
            tvLetter.setText(mOptionLetter + ". ");
            // All three views share one handler, so a click on the letter or the text acts the
            // same as a click on the row.
            viewOptionItem.setOnClickListener(this);
            tvLetter.setOnClickListener(this);
            tvContent.setOnClickListener(this);
            // Sets the initial look; setOptionState touches every child view, so it must run after
            // the findViewById calls.
            setOptionState(OptionState.UNSELECTED);
            addView(viewOptionItem);
        }

        public TextView getContentWidget() {
            return tvContent;
        }

        @Override
        public void onClick(View view) {
            // While setSelectable(false) has locked the option, clicks change nothing and the
            // callback is not called.
            if (mAssessmentState == 0) {
                if (isMultipleOption) {
                    // Multiple choice toggles: SELECTED becomes UNSELECTED, and any other state,
                    // including RIGHT or WRONG, becomes SELECTED.
                    setOptionState(mOptionState == OptionState.SELECTED ? OptionState.UNSELECTED : OptionState.SELECTED);
                } else {
                    // Single choice resets every option to UNSELECTED, this one and any RIGHT or
                    // WRONG marks included, then selects the clicked one, so one option stays
                    // selected.
                    for(ChoiceOption mChoice : ChoiceRadioGroup.this.mChoices) mChoice.setOptionState(OptionState.UNSELECTED);
                    setOptionState(OptionState.SELECTED);
                }
                // The callback runs after the state change, so isSelected read from inside it
                // already gives the new state.
                if (null != mOptionClickCallback) mOptionClickCallback.onClick(view);
            }
        }

        /**
         * 获取选项未被选中或者是初始状态的背景。
         * @return 背景
         */
        private Drawable getNormalBackground() {
            // A new drawable is built on every state change rather than shared.
            return new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(6))
                    .setSolidColor(ColorUtils.getColor(R.color.item_card_option_normal))
                    .build();
        }

        /**
         * 获取选项被选中时的背景
         * @return 选中时的背景
         */
        private Drawable getSelectedBackground() {
            // Only this background adds a 1dp stroke in the primary colour; the others are plain
            // fills with the same 6dp corners.
            return new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(6))
                    .setStrokeWidth(ConvertUtils.dp2px(1))
                    .setStrokeColor(ColorUtils.getColor(R.color.primary_color))
                    .setSolidColor(ColorUtils.getColor(R.color.item_card_option_selected))
                    .build();

        }

        /**
         * 获取选项正确时展示的背景
         * @return 正确状态对应的背景
         */
        private Drawable getRightBackground() {
            return new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(6))
                    .setSolidColor(ColorUtils.getColor(R.color.item_card_option_right))
                    .build();
        }

        /**
         * 获取选项错误时对应的背景
         * @return 错误状态对应的背景
         */
        private Drawable getWrongBackground() {
            return new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(6))
                    .setSolidColor(ColorUtils.getColor(R.color.item_card_option_wrong))
                    .build();
        }

        /**
         * 设置当前选项的状态
         *
         * @param state 0: 普通, 1: 选中, 2: 正确, 3: 错误
         */
        private void setOptionState(int state) {
            // The state is stored before the switch, so an unknown value is still kept even though
            // the default case leaves the views as they were.
            mOptionState = state;
            switch (state) {
                case OptionState.UNSELECTED:
                    ivSelectedTag.setVisibility(View.GONE);
                    ivResult.setVisibility(View.GONE);
                    tvLetter.setTextColor(ColorUtils.getColor(R.color.item_card_37393D));
                    tvContent.setTextColor(ColorUtils.getColor(R.color.item_card_37393D));
                    viewOptionItem.setBackground(getNormalBackground());
                    break;

                case OptionState.SELECTED:
                    ivSelectedTag.setVisibility(View.VISIBLE);
                    ivResult.setVisibility(View.GONE);
                    tvLetter.setTextColor(ColorUtils.getColor(R.color.item_card_37393D));
                    tvContent.setTextColor(ColorUtils.getColor(R.color.item_card_37393D));
                    viewOptionItem.setBackground(getSelectedBackground());
                    break;

                case OptionState.RIGHT:
                    ivSelectedTag.setVisibility(View.GONE);
                    ivResult.setVisibility(View.VISIBLE);
                    ivResult.setImageResource(R.drawable.icon_item_card_option_right);
                    tvLetter.setTextColor(ColorUtils.getColor(R.color.primary_color));
                    tvContent.setTextColor(ColorUtils.getColor(R.color.primary_color));
                    viewOptionItem.setBackground(getRightBackground());
                    break;

                case OptionState.WRONG:
                    ivSelectedTag.setVisibility(View.GONE);
                    ivResult.setVisibility(View.VISIBLE);
                    ivResult.setImageResource(R.drawable.icon_item_card_option_wrong);
                    tvLetter.setTextColor(ColorUtils.getColor(R.color.item_card_secondary_color));
                    tvContent.setTextColor(ColorUtils.getColor(R.color.item_card_secondary_color));
                    viewOptionItem.setBackground(getWrongBackground());
                    break;

                default:
            }
        }

        /**
         * 设置该选项选中与否
         * @param select 是否选中该选项
         */
        public void select(boolean select) {
            setOptionState(select ? OptionState.SELECTED : OptionState.UNSELECTED);
        }

        /**
         * 将该选项标记为正确
         */
        public void signRightAnswer() {
            setOptionState(OptionState.RIGHT);
        }

        /**
         * 将该选项标记为错误
         */
        public void signWrongAnswer() {
            setOptionState(OptionState.WRONG);
        }

        @Override
        public boolean isSelected() {
            // Only SELECTED counts; an option marked RIGHT or WRONG returns false even if the user
            // had picked it.
            return mOptionState == OptionState.SELECTED;
        }

        public void setSelectable(boolean selectable) {
            // true maps to 0, which lets onClick act, and false maps to 1, which blocks it. select
            // and the sign methods still change the state while locked.
            mAssessmentState = selectable ? 0 : 1;
        }
    }
}
