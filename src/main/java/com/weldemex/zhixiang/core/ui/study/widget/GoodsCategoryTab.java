/*
 * A centred text tab that draws its label followed by a down arrow while normal and an up arrow
 * while selected. The label is kept without the arrow, and every state change redraws it.
 * setNormal and setSelected both route through setTabText, so label and arrow always change
 * together.
 */
package com.weldemex.zhixiang.core.ui.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A filter tab above a goods list (category, sort, ...). Normal = its drop-down list is closed;
 * selected = the list is open (arrow up).
 */
public class GoodsCategoryTab extends AppCompatTextView {

    private static final String ARROW_DOWN = " ▾";
    private static final String ARROW_UP = " ▴";
    /**
     * Label without the arrow; the arrow is added only when drawing.
     */
    private String mTabText = "";
    private boolean mNormal = true;

    public GoodsCategoryTab(Context context) {
        this(context, null);
    }

    public GoodsCategoryTab(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GoodsCategoryTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Text from the layout becomes the initial label before the arrow is first added.
        if (getText() != null) {
            mTabText = getText().toString();
        }
        setNormal();
    }

    public void setTabText(String text) {
        mTabText = text == null ? "" : text;
        // super.setText is used so the stored label never contains an arrow: "Sort" shows as "Sort
        // ▾" when normal.
        super.setText(mTabText + (mNormal ? ARROW_DOWN : ARROW_UP));
    }

    public void setNormal() {
        mNormal = true;
        // Calls super.setSelected directly, so the override does not run and redraw twice.
        super.setSelected(false);
        setTabText(mTabText);
    }

    /**
     * Opens the tab's drop-down list (arrow up).
     */
    public void setSelected() {
        setSelected(true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Keeps mNormal as the inverse of the selected state.
        mNormal = !selected;
        // mTabText is null only if this runs from a superclass constructor, before the field
        // initializer has set it.
        if (mTabText != null) {
            setTabText(mTabText);
        }
    }

    public boolean isNormal() {
        return mNormal;
    }
}
