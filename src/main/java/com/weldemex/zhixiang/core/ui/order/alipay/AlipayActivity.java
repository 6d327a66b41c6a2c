/*
 * Hosts a payment form in a web view and hands every non-web link to whatever app claims it. After
 * a successful hand-off, the next onResume (when the user comes back) closes the page. If no app
 * takes the link, the page closes at once. Either way, finishWithReturn sets result code 2 only
 * for the "wechat" pay way, so other ways end with the default cancelled result.
 */
package com.weldemex.zhixiang.core.ui.order.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 第三方支付页：shows the payment form the server returned in a web view. Links to other apps
 * (alipays://, weixin://) are handed to the system. A WeChat payment started for a result returns
 * result code 2 when the user comes back, so the order screen asks whether the payment finished;
 * nothing here treats an order as paid.
 */
public class AlipayActivity extends AppCompatActivity {

    /**
     * 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a return from
     * the pay app from a plain back press.
     */
    public static final int RESULT_PAY_RETURN = 2;

    private static final String FORM_HTML = "form_html";
    private static final String TARGET_ID = "target_id";
    private static final String TARGET_TYPE = "target_type";
    private static final String ORDER_SN = "order_sn";
    private static final String PAY_WAY = "pay_way";
    private static final String GOODS_ID = "goods_id";
    private static final String SPECS_ID = "specs_id";

    /**
     * Set only after startActivity succeeds. onResume uses it to tell the first resume after
     * onCreate apart from the return from the pay app.
     */
    private boolean isLeftForPayApp;

    /**
     * Plain start that also passes target id and type. No result reaches the caller.
     */
    public static void launch(Activity activity, String formHtml, int targetId, String targetType, String orderSn,
                              String payWay, String goodsId, String specsId) {
        Intent intent = new Intent(activity, AlipayActivity.class);
        intent.putExtra(FORM_HTML, formHtml);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(TARGET_TYPE, targetType);
        intent.putExtra(ORDER_SN, orderSn);
        intent.putExtra(PAY_WAY, payWay);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(SPECS_ID, specsId);
        activity.startActivity(intent);
    }

    /**
     * Same extras without target id and type. Request code 0 comes back to the caller's
     * onActivityResult with code 2 or the default.
     */
    public static void launchForResult(Activity activity, String formHtml, String orderSn, String payWay,
                                       String goodsId, String specsId) {
        Intent intent = new Intent(activity, AlipayActivity.class);
        intent.putExtra(FORM_HTML, formHtml);
        intent.putExtra(ORDER_SN, orderSn);
        intent.putExtra(PAY_WAY, payWay);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(SPECS_ID, specsId);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Web links stay in the web view (returning false lets it load them). Every other
                // scheme is handed off, and the web view loads nothing for it.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                openPayApp(uri);
                return true;
            }
        });
        setContentView(webView);
        String formHtml = getIntent().getStringExtra(FORM_HTML);
        // Uses a null base URL, and shows an empty page when no form was passed.
        webView.loadDataWithBaseURL(null, formHtml == null ? "" : formHtml, "text/html", "utf-8", null);
    }

    private void openPayApp(Uri uri) {
        try {
            // Throws ActivityNotFoundException when no installed app handles the scheme. The page
            // then closes straight away instead of waiting for a return.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            isLeftForPayApp = true;
        } catch (Exception e) {
            finishWithReturn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, while the flag is still false. Only a resume
        // after a successful hand-off closes the page.
        if (isLeftForPayApp) {
            finishWithReturn();
        }
    }

    private void finishWithReturn() {
        // Without setResult, the caller sees RESULT_CANCELED.
        if ("wechat".equals(getIntent().getStringExtra(PAY_WAY))) {
            setResult(RESULT_PAY_RETURN);
        }
        finish();
    }
}
