/*
 * Inflates a fixed layout into this LinearLayout and fills its label and icon from the XML
 * attributes text and icon. getText returns the current label so a click handler can send it as
 * the question.
 */
package com.weldemex.aiassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.weldemex.aiassistant.R;

/**
 * 对话页底部的快捷按钮（生成 / 查看 / 重新生成学习计划）：图标加文字，文字即点击后发送的问题。
 */
public class AIAccessibleButton extends LinearLayout {
    private AppCompatTextView mTextView;

    public AIAccessibleButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AIAccessibleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AIAccessibleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // attachToRoot is true, so the layout's views become this button's children and are found
        // by the findViewById calls that follow.
        LayoutInflater.from(context).inflate(R.layout.ai_accessible_button, this, true);
        mTextView = findViewById(R.id.tv_accessible_text);
        AppCompatImageView icon = findViewById(R.id.iv_icon);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AIAccessibleButton);
            try {
                // When the text attribute is absent, getString returns null and the label is set
                // empty, so getText then returns an empty string.
                mTextView.setText(array.getString(R.styleable.AIAccessibleButton_text));
                int iconRes = array.getResourceId(R.styleable.AIAccessibleButton_icon, 0);
                // A resource id of 0 means the icon attribute was not set, so the layout's own
                // image is kept.
                if (iconRes != 0) {
                    icon.setImageResource(iconRes);
                }
            } finally {
                // The TypedArray is recycled in finally so it is returned even if setting the text
                // or the image throws.
                array.recycle();
            }
        }
    }

    public String getText() {
        return mTextView.getText().toString();
    }
}
