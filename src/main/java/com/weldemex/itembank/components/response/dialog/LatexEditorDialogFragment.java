/*
 * Hosts a web page inside a dialog for editing a LaTeX formula. newInstance stores the starting
 * formula in the arguments, and onCreateView loads the editor page with that formula URL-encoded
 * as a query parameter. Pressing OK evaluates getFormula() in the page, turns the returned
 * JavaScript string back into plain text, passes it to the submit listener and closes the dialog.
 * onStart sizes the window to almost the full screen width and 80% of the screen height.
 */
package com.weldemex.itembank.components.response.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.itembank.ItemBankConst;
import com.weldemex.itembank.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 带有 WebView 的 Dialog，支持 LaTeX 编辑。
 */
public class LatexEditorDialogFragment extends DialogFragment {

    private static final String ARG_FORMULA = "arg_formula";

    private WebView webView;
    /**
     * May be null; the OK button then drops the formula but still closes the dialog.
     */
    private OnFormulaSubmitListener listener;

    public interface OnFormulaSubmitListener {
        void onFormulaSubmit(String formula);
    }

    public static LatexEditorDialogFragment newInstance(String formula) {
        LatexEditorDialogFragment fragment = new LatexEditorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORMULA, formula);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnFormulaSubmitListener(OnFormulaSubmitListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_latex_editor, container, false);

        webView = root.findViewById(R.id.webView);
        Button btnCancel = root.findViewById(R.id.btnCancel);
        Button btnOk = root.findViewById(R.id.btnOk);

        setupWebView();

        // 传递公式到 web 页面
        String formula = getArguments() != null ? getArguments().getString(ARG_FORMULA, "") : "";

        // Uri.encode escapes characters such as + and &, so "a+b" is sent as "a%2Bb" and cannot
        // break the query string.
        webView.loadUrl(ItemBankConst.getSchoolUrl() + "/static-dist/libs/math-editor/math-editor.html?formula=" + Uri.encode(formula));

        btnCancel.setOnClickListener(v -> dismiss());
        btnOk.setOnClickListener(v -> {
            // 调用 web 页面的 getFormula() 方法
            webView.evaluateJavascript("getFormula()", result -> {
                if (listener != null) {
                    // 去掉 JavaScript 字符串首尾的双引号
                    if (result != null) {
                        // Strips one leading and one trailing quote. Example: the page returns
                        // \frac{1}{2}, the callback gets "\\frac{1}{2}" including the quotes, this
                        // step leaves \\frac{1}{2}, and the replace below gives \frac{1}{2}.
                        result = result.replaceAll("^\"|\"$", "");
                    } else {
                        result = "";
                    }
                    // 将转义后的双反斜杠还原为单反斜杠
                    result = result.replace("\\\\", "\\");
                    listener.onFormulaSubmit(result);
                }
                // Dismisses whether or not a listener was set.
                dismiss();
            });
        });

        return root;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // requireContext() throws if the fragment is detached; here it runs from onCreateView,
        // while the fragment is attached.
        webView.addJavascriptInterface(new JsBridge(requireContext()), "AndroidBridge");
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // 透明背景
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 根据屏幕宽度设置 Dialog 宽度 - margin
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            // Width is the screen width minus 8 dp on each side, and height is 80% of the screen.
            // For example, at 1080x1920 px with density 2.625 the margin is 21 px, giving 1038 px
            // by 1536 px.
            int margin = (int) (8 * dm.density);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = screenWidth - margin * 2;
            lp.height = (int) (screenHeight * 0.8);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    /**
     * JavaScript 接口，用于 web 页面调用
     */
    private static class JsBridge {
        private final Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 供 web 页面调用，目前不做任何处理
         */
        @JavascriptInterface
        public void showToast(String message) {
        }
    }
}
