/*
 * Builds the two Markwon instances used to render answers, each with the table plugin. The
 * study-plan style sends every tapped link to AIUtil.openLesson. The in-progress style adds LaTeX
 * rendering, so formulas display only in that style.
 */
package com.weldemex.aiassistant.util;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.ext.latex.JLatexMathPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;

/**
 * AI 回答的两种 Markdown 样式。
 */
public class MarkwonUtil {

    /**
     * 完成的回答与学习计划：表格，以及点开即学的课时链接（/course/{id}/task/{id}，经 AIUtil.openLesson）。
     */
    public static Markwon createStudyPlanStyle(Context context) {
        return Markwon.builder(context)
                .usePlugin(TablePlugin.create(context))
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
                        // Link taps resolve through openLesson instead of Markwon's default link
                        // handling, so lesson paths inside the plan become in-app navigation.
                        builder.linkResolver((view, link) -> AIUtil.openLesson(link));
                    }
                })
                .build();
    }

    /**
     * 生成中的回答：表格与行内、块级公式，公式字号随 textView。
     */
    public static Markwon createNormalStyle(Context context, TextView textView) {
        return Markwon.builder(context)
                .usePlugin(TablePlugin.create(context))
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(JLatexMathPlugin.create(textView.getTextSize(),
                        builder -> builder.inlinesEnabled(true)))
                .build();
    }
}
