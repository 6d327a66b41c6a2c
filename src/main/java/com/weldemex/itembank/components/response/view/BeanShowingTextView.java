/*
 * An AppCompatTextView subclass with no behaviour of its own: each of its three constructors
 * passes its arguments straight to the matching superclass constructor, so it acts as a plain text
 * view.
 */
package com.weldemex.itembank.components.response.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a question's analysis (HTML with images).
 */
public class BeanShowingTextView extends AppCompatTextView {
    public BeanShowingTextView(Context context) {
        super(context);
    }

    public BeanShowingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeanShowingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
