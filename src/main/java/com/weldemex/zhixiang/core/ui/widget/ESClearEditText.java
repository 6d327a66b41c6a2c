/*
 * Adds a clear icon at the end of an edit text and empties the text when that icon is tapped.
 * updateClearIcon adds or removes the icon. It runs on every focus change, on every text change
 * and once at construction, so the icon appears only while the field has focus and holds text.
 * onTouchEvent treats a finger lifted over the icon's strip at the right edge as a tap on the
 * icon.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text with a clear button at its end, shown while it has focus and text; tapping it empties
 * the field.
 */
public class ESClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ESClearEditText(Context context) {
        this(context, null);
    }

    public ESClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ESClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is 1.2 times the text size, e.g. 36 px for 30 px text. Bounds are required
        // because setCompoundDrawables uses them as given.
        mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Only the end slot changes; the start, top and bottom drawables are kept as they were.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hit needs the icon showing and a lift within the icon's width of the right padding
        // edge. Example: width 500, padding 20 and icon 36 give a hit for x >= 444.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // Returning true consumes the lift, so the base class does not also handle it as a
            // normal tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
