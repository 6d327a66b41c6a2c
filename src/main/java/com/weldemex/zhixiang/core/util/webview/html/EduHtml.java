/*
 * Gives static helpers for text built from HTML; the one method passes its span, view and context
 * unchanged to HtmlHelper, which does the work.
 */
package com.weldemex.zhixiang.core.util.webview.html;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.weldemex.itembank.utils.html.HtmlHelper;

/**
 * HTML 文本的辅助方法
 */
public class EduHtml {

    /**
     * 点击文本里的图片时查看大图（与题库的做法相同）；span 被就地修改
     */
    public static void addImageClickListener(SpannableStringBuilder span, TextView textView, Context context) {
        HtmlHelper.addImageClickListener(span, textView, context);
    }
}
