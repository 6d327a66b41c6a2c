/*
 * A horizontal row holding one text view that shows a LaTeX formula and keeps it as the answer.
 * Tapping the text opens a formula editor dialog prefilled with the current text minus its $$
 * delimiters. A submitted formula is rendered through Markwon and passed bare to the optional
 * listener. setFormula sets and renders an answer directly, getAnswer reads it back, and every
 * render builds a fresh Markwon instance sized to the text view.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.dialog.LatexEditorDialogFragment;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.latex.JLatexMathPlugin;
import io.noties.markwon.ext.tables.TableAwareMovementMethod;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;
import io.noties.markwon.movement.MovementMethodPlugin;

public class LaTexWidget extends LinearLayout {
    private final AppCompatTextView tvLatex;
    private OnLatexChangedListener listener;
    /**
     * The answer as stored. It is null until set, and getAnswer maps null to an empty string.
     */
    private String latexText;
    
    public LaTexWidget(Context context) {
        this(context, null);
    }
    
    public LaTexWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public LaTexWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, "");
    }

    /**
     * orderNumber must not be null, since isEmpty is called on it. The shorter constructors pass
     * an empty string, which skips setting the hint.
     */
    public LaTexWidget(Context context, AttributeSet attrs, int defStyleAttr, String orderNumber) {
        super(context, attrs, defStyleAttr);
        
        // 设置水平方向布局
        setOrientation(HORIZONTAL);
        
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.widget_latex, this, true);
        
        // 初始化 TextView
        tvLatex = (AppCompatTextView) findViewById(R.id.tv_latex);
        if (!orderNumber.isEmpty()) {
            tvLatex.setHint(String.format("(%s)点击输入公式", orderNumber));
        }
        
        // 设置垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
        // 设置点击事件
        setupLatexClick();
    }

    public void setQuestionNumber(int questionNumber) {
        // The number is formatted into the hint, so 3 gives a hint starting with (3).
        tvLatex.setHint(String.format("(%s)点击输入公式", questionNumber));
    }

    public void setFormula(String formula) {
        // The formula is stored exactly as given, so getAnswer returns it unwrapped unless the
        // caller wrapped it. A null formula renders as empty text while latexText stays null.
        this.latexText = formula;
        if (StringUtils.isEmpty(formula)) {
            renderLatex("");
        } else {
            renderLatex(formula);
        }
    }
    
    public interface OnLatexChangedListener {
        void onFormulaSubmit(String formula);
    }
    
    public void setListener(OnLatexChangedListener listener) {
        this.listener = listener;
    }
    
    private void setupLatexClick() {
        tvLatex.setOnClickListener(v -> {
            showLatexDialog();
        });
    }
    
    private void showLatexDialog() {
        // Without a FragmentActivity context there is no fragment manager to show the dialog with,
        // so the tap does nothing.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        // The editor is prefilled from the text view's current text with its delimiters removed.
        LatexEditorDialogFragment dialog = LatexEditorDialogFragment
            .newInstance(tvLatex.getText() != null ? stripLatexDelimiters(tvLatex.getText().toString()) : "");
            
        dialog.setOnFormulaSubmitListener(formula -> {
            // 如果 formula 为空，则直接显示为空
            if (StringUtils.isEmpty(formula)) {
                renderLatex("");
            } else {
                // 这里拼接时不转义，直接包裹
                renderLatex("$$" + formula + "$$");
            }
            // The stored answer is wrapped, or empty when the formula is empty. The
            // listener gets the bare formula: "x^2" is stored as "$$x^2$$", and the listener
            // receives "x^2".
            latexText = StringUtils.isEmpty(formula) ? "" : "$$" + formula + "$$";
            
            if (listener != null) {
                listener.onFormulaSubmit(formula);
            }
        });
        
        dialog.show(activity.getSupportFragmentManager(), "latexDialog");
    }
    
    // 去掉文本首尾的 $$ 分隔符
    private String stripLatexDelimiters(String text) {
        // Trims, removes one leading and one trailing $$, then trims again. For example, " $$ x^2
        // $$" becomes "x^2". A lone "$$" becomes empty, because the leading pair is removed before
        // the end check.
        if (text == null) return "";
        text = text.trim();
        if (text.startsWith("$$")) {
            text = text.substring(2);
        }
        if (text.endsWith("$$")) {
            text = text.substring(0, text.length() - 2);
        }
        return text.trim();
    }
    
    // 渲染 LaTeX 内容
    private void renderLatex(String textWithLatex) {
        // A new Markwon is built on each render so the formula size follows the text view's
        // current text size.
        Markwon markwon = createNormalStyle(getContext(), tvLatex);
        markwon.setMarkdown(tvLatex, textWithLatex);
    }
    
    public Markwon createNormalStyle(Context context, TextView textView) {
        return Markwon.builder(context)
            .usePlugin(MovementMethodPlugin.create(TableAwareMovementMethod.create()))
            .usePlugin(TablePlugin.create(context))
            .usePlugin(ImagesPlugin.create(true))
            .usePlugin(MarkwonInlineParserPlugin.create())
            .usePlugin(JLatexMathPlugin.create(textView.getTextSize(), new JLatexMathPlugin.BuilderConfigure() {
                @Override
                public void configureBuilder(JLatexMathPlugin.Builder builder) {
                    builder.inlinesEnabled(true)
                           .blockStyle(1)
                           .inlineStyle(1);
                }
            }))
            .build();
    }

    public String getAnswer() {
        return latexText != null ? latexText : "";
    }

    // JavaScript接口
    private class JsBridge {
        /**
         * Overwrites the stored answer when called from JavaScript, without re-rendering the text
         * view or notifying the listener.
         */
        @JavascriptInterface
        public void onLatexChanged(String latex) {
            latexText = latex;
        }
    }
}
