/*
 * Each constructor forwards to AppCompatTextView and nothing is overridden, so an icon behaves as
 * a plain text view whose text and style are set by whoever uses it.
 */
package com.weldemex.itembank.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A toolbar icon drawn as text (close, back).
 */
public class IconView extends AppCompatTextView {
    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
