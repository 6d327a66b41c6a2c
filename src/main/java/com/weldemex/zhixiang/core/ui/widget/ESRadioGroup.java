/*
 * Builds a test-paper question's answer options as a radio group of custom rows. Each row has a
 * letter badge and HTML content that may contain clickable images. setMetas adds one row per
 * option string and labels the rows in order from the testpaper_options string array. A click on a
 * row runs the inner listener. In single-choice mode it clears every row and selects the clicked
 * one; in multiple-choice mode it toggles the clicked row. It then forwards the click to the
 * caller's listener. Callers lock rows with setSelectable(false), mark answers with
 * signRightAnswer or signWrongAnswer, and read the selection back through isSelected.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.zhixiang.core.util.webview.html.EduHtml;
import com.weldemex.zhixiang.core.util.webview.html.EduImageGetterHandler;

import java.util.ArrayList;
import java.util.List;

public class ESRadioGroup extends RadioGroup {
    /**
     * Letters for the option rows, taken by index in setMetas: the first option gets entry 0, the
     * second entry 1, and so on.
     */
    private String[] mOptions;

    /**
     * Every row added by setMetas, in order, so getChoiceAt and the single-choice clearing loop
     * see the same rows.
     */
    private List<ESChoiceOption> mChoices;
    private Context              mContext;
    private boolean isMultipleChoice;

    public ESRadioGroup(Context context) {
        super(context);
        init(context);
        mOptions = context.getResources().getStringArray(R.array.testpaper_options);
    }

    public ESRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
        // The multiple-choice flag is read only in this constructor. The one-argument
        // constructor leaves it unset.
        mOptions = context.getResources().getStringArray(R.array.testpaper_options);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ESRadioGroup);
        isMultipleChoice = typedArray.getBoolean(R.styleable.ESRadioGroup_isMultiple, false);
        // Recycling returns the typed array once the flag has been read.
        typedArray.recycle();

    }

    private void init(Context context) {
        mChoices = new ArrayList<>();
        mContext = context;
    }

    /**
     * Does nothing on a null list. Rows are appended to any already present, and each call starts
     * the letter index at 0.
     */
    public void setMetas(List<String> options, View.OnClickListener optionClickEvent) {
        if (options == null) {
            return;
        }
        int i = 0;
        for (String metaData : options) {
            ESChoiceOption esChoiceOption = new ESChoiceOption(mContext, isMultipleChoice, mOptions[i], optionClickEvent);
            TextView tvOptionTextWidget = esChoiceOption.getContentWidget();

            EduImageGetterHandler imageGetterHandler = new EduImageGetterHandler(mContext, tvOptionTextWidget);
            // The helper strips the option HTML's p tags before parsing, and images load through
            // the getter bound to this row's content view. The cast relies on Html.fromHtml
            // returning a SpannableStringBuilder.
            SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(TestpaperFragmentHelper.removePTag(metaData), imageGetterHandler, null);
            EduHtml.addImageClickListener(ssb, tvOptionTextWidget, mContext);
            tvOptionTextWidget.setText(ssb);
            mChoices.add(esChoiceOption);

            // LinearLayout params fit because RadioGroup extends LinearLayout. Each row takes the
            // full width and its own height.
            addView(esChoiceOption, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            i++;

        }
    }

    /**
     * The index is the option's position in setMetas order.
     */
    public ESChoiceOption getChoiceAt(int option) {
        return mChoices.get(option);
    }

    public class ESChoiceOption extends LinearLayout {
        /**
         * 0 lets clicks change the selection, and any other value makes clicks do nothing.
         * setSelectable writes only 0 or 1.
         */
        private int mTestpaperState;
        private Context  mContext;
        /**
         * Visual state: 0 is unselected, 1 is selected, and 2 and 3 are the answer marks set by
         * signRightAnswer and signWrongAnswer. Only 1 counts as selected.
         */
        private int mOptionState;

        private boolean isMultipleOption;
        private View viewOptionItem;
        private TextView tvLetter;
        private TextView tvContent;
        private String mOptionLetter;
        private OnClickListener mOptionClickCallback;
        private OnClickListener mOptionClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once setSelectable(false) has run, clicks are ignored and the caller's callback
                // is not called either.
                if (mTestpaperState != 0) {
                    return;
                }
                if (!isMultipleOption) {
                    // Clearing every row, this one included, before selecting it keeps at most one
                    // row in state 1.
                    for (ESChoiceOption option : mChoices) {
                        option.setOptionState(0);
                    }
                    setOptionState(1);
                } else {
                    // A row in state 2 or 3 becomes selected here, since only state 1 toggles back
                    // to 0.
                    setOptionState(mOptionState == 1 ? 0 : 1);
                }
                if (mOptionClickCallback != null) {
                    mOptionClickCallback.onClick(v);
                }
            }
        };

        /**
         * Private, so rows are only created by setMetas. Every row starts selectable.
         */
        private ESChoiceOption(Context context,
                               boolean isMultipleOption,
                               String optionLetter,
                               OnClickListener optionClickCallback) {
            super(context);
            mContext = context;
            this.mTestpaperState = 0;
            this.isMultipleOption = isMultipleOption;
            this.mOptionClickCallback = optionClickCallback;
            this.mOptionLetter = optionLetter;
            init();
        }

        private void init() {
            viewOptionItem = LayoutInflater.from(mContext)
                    .inflate(R.layout.testpaper_option_item, this, false);
            tvLetter = viewOptionItem.findViewById(R.id.iv_option_logo);
            tvContent = viewOptionItem.findViewById(R.id.tv_option_content);
            tvLetter.setText(mOptionLetter);
            // The same listener goes on the whole row and on both child views, so a click anywhere
            // on the row reaches it.
            viewOptionItem.setOnClickListener(mOptionClickListener);
            tvLetter.setOnClickListener(mOptionClickListener);
            tvContent.setOnClickListener(mOptionClickListener);
            addView(viewOptionItem);
        }

        public TextView getContentWidget() {
            return tvContent;
        }

        private void setOptionState(int optionState) {
            mOptionState = optionState;
            switch (mOptionState) {
                case 0://未选择
                    tvLetter.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_font_color));
                    tvLetter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.testpaper_option_logo_unselected_option_bg));
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_font_color));
                    break;
                case 1://选择了，还未提交
                    tvLetter.setTextColor(ContextCompat.getColor(mContext, R.color.disabled2_hint_color));
                    tvLetter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.testpaper_option_logo_selected_option_bg));
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.bg_3DCD7F));
                    break;
                // State 2 uses the same colors and badge as state 1, so a row marked this way
                // looks like a selected option.
                case 2://选中正确答案
                    tvLetter.setTextColor(ContextCompat.getColor(mContext, R.color.disabled2_hint_color));
                    tvLetter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.testpaper_option_logo_selected_option_bg));
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.bg_3DCD7F));
                    break;
                // State 3 is the only state that uses the secondary color for both the letter and
                // the content.
                case 3://选中错误答案
                    tvLetter.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
                    tvLetter.setBackground(ContextCompat.getDrawable(mContext, R.drawable.testpaper_option_logo_right_option_bg));
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
                    break;
            }
        }

        public void select(boolean state) {
            setOptionState(state ? 1 : 0);
        }

        public void signRightAnswer() {
            setOptionState(2);
        }

        public void signWrongAnswer() {
            setOptionState(3);
        }

        public void setSelectable(boolean selectable) {
            this.mTestpaperState = selectable ? 0 : 1;
        }

        @Override
        public boolean isSelected() {
            // Rows marked with state 2 or 3 report false here, even if they were selected before
            // being marked.
            return mOptionState == 1;
        }
    }
}
