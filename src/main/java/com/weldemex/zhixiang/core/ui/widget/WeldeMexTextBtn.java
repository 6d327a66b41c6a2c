/*
 * Builds a button from a bold single-line caption and an icon view held in a frame, both
 * configured from custom XML attributes. The attribute constructor reads those attributes and
 * creates the children. setSelect and setNormal swap the icon resource and its tint, and
 * setEnabled passes the enabled state down to both children.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.zhixiang.core.R;

public class WeldeMexTextBtn extends LinearLayout {

    private Context mContext;
    private ESNewIconView mIcon;
    private TextView mText;
    private FrameLayout mIconLayout;

    /**
     * Icons are string resource ids read with getResourceId, and they default to 0 when the
     * attribute is missing.
     */
    private int iconNormalText;
    private int iconSelectText;
    private int iconSize;
    private int textSize;
    private String text;
    private ColorStateList textColor;

    public WeldeMexTextBtn(Context context) {
        super(context);
        mContext = context;
    }

    public WeldeMexTextBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {

        // All values are read first, and the TypedArray is recycled only at the end of initView,
        // after its last use.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.WeldeMexTextBtn);
        text = array.getString(R.styleable.WeldeMexTextBtn_text);
        iconNormalText = array.getResourceId(R.styleable.WeldeMexTextBtn_icon_normal, 0);
        iconSelectText = array.getResourceId(R.styleable.WeldeMexTextBtn_icon_select, 0);
        // Sizes are in pixels and default to 0 when absent. They are applied with COMPLEX_UNIT_PX,
        // so no further scaling happens.
        iconSize = array.getDimensionPixelSize(R.styleable.WeldeMexTextBtn_icon_size, 0);
        textSize = array.getDimensionPixelSize(R.styleable.WeldeMexTextBtn_text_size, 0);
        textColor = array.getColorStateList(R.styleable.WeldeMexTextBtn_fontColor);


        LinearLayout.LayoutParams params = new LayoutParams(0, 0);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        // One MATCH_PARENT by WRAP_CONTENT params object is shared by the icon frame and the
        // caption.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        mIconLayout = new FrameLayout(mContext);
        mIcon = new ESNewIconView(mContext);
        mIcon.setText(iconNormalText);
        mIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        setIcon(iconNormalText);
        mIconLayout.setLayoutParams(params);
        mIconLayout.addView(mIcon);
        addView(mIconLayout);

        mText = new TextView(mContext);
        mText.setSingleLine();
        // Long captions stay on one line and are cut in the middle rather than wrapped.
        mText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mText.setText(text);
        mText.setGravity(Gravity.CENTER);
        // Without a fontColor attribute, the TextView keeps its default color.
        if (textColor != null) {
            mText.setTextColor(textColor);
        }
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mText.setLayoutParams(params);

        addView(mText);
        // An empty or missing text attribute hides the caption and leaves only the icon; a later
        // setText does not make it visible again.
        if (TextUtils.isEmpty(text)) {
            mText.setVisibility(GONE);
        }
        array.recycle();
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setIcon(@StringRes int resId) {
        mIcon.setText(resId);
    }

    public void setSelect() {
        // Switches to the selected icon and the accent color; setNormal reverses both changes.
        mIcon.setText(iconSelectText);
        mIcon.setTextColor(ColorUtils.getColor(R.color.bg_3DCD7F));
    }

    public void setNormal() {
        mIcon.setText(iconNormalText);
        mIcon.setTextColor(ColorUtils.getColor(R.color.bg_4E5969));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children are updated too, so their state-dependent colors, such as a fontColor state
        // list, follow the button.
        super.setEnabled(enabled);
        mIcon.setEnabled(enabled);
        mText.setEnabled(enabled);
    }


}
