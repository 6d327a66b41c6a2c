/*
 * Supplies drawables for img tags while HTML is turned into text, by delegating each source to one
 * OptionImageGetterHandler built for the given context and TextView.
 */
package com.weldemex.zhixiang.core.util.webview.html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.weldemex.itembank.utils.html.OptionImageGetterHandler;

/**
 * 题目选项里的 &lt;img&gt;：先给占位图，图片加载完后重绘所在的 TextView（与题库选项的做法相同）
 */
public class EduImageGetterHandler implements Html.ImageGetter {

    private final OptionImageGetterHandler mImageGetter;

    public EduImageGetterHandler(Context context, TextView textView) {
        // The delegate is built once and reused for every image source this handler is asked for.
        mImageGetter = new OptionImageGetterHandler(context, textView);
    }

    @Override
    public Drawable getDrawable(String source) {
        return mImageGetter.getDrawable(source);
    }
}
