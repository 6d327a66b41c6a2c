/*
 * Shows one article, identified by an id passed as an intent extra. loadData fetches the article
 * through SchoolServiceImpl, fills the title and published date, then renders the HTML body in a
 * WebView. Before rendering, Jsoup stamps every img with full width. A WebViewClient intercepts
 * image URLs with common extensions and fetches them through OkHttp with a custom Referer header.
 * Other URLs and failed image fetches fall back to the WebView's default loading.
 */
package com.weldemex.zhixiang.core.ui.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.baijiayun.livebase.utils.FileUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.school.Article;
import com.weldemex.zhixiang.core.databinding.ActivityArticleDetailBinding;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends BaseActivity<ActivityArticleDetailBinding, IBasePresenter> {

    /**
     * Shared key: launch writes the article id under it and loadData reads it back.
     */
    private static final String ARTICLE_ID = "article_id";

    public static void launch(int id) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(ARTICLE_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("资讯详情", true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        int id = getInt(ARTICLE_ID);
        new SchoolServiceImpl().getArticle(id)
                .subscribe(new BaseSubscriber<Article>() {
                    @Override
                    public void onNext(Article article) {
                        getBinding().tvTitle.setText(article.getTitle());
                        // The published time is converted to milliseconds before being formatted
                        // as a date.
                        getBinding().ivDate.setText(TimeUtils.conver2Date(TimeUtils.getMillisecond(article.getPublishedTime())));
                        addArticleContent(article.getBody());
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    private void addArticleContent(String content) {
        // The client must be installed before loadDataWithBaseURL so that images in the body pass
        // through the interceptor.
        getBinding().webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String path = request.getUrl().toString();
                // Only the URL's ending is checked, so "a.jpg?x=1" does not match and loads
                // through default handling.
                if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".webp") || path.endsWith(".gif")) {
                    try {
                        Map<String, String> headers = new HashMap<>();
                        // The Referer carries the app version name, the SDK level and the device
                        // model, with "null " used when the model is null.
                        headers.put("Referer", String.format("ZhiXiang-App/%s (Android %s; %s)",
                                AppUtils.getAppVersionName(),
                                Build.VERSION.SDK_INT,
                                Build.MODEL == null ? "null " : Build.MODEL));
                        // A new client is built for each intercepted image, so no connection pool
                        // is shared between requests.
                        OkHttpClient client = new OkHttpClient.Builder().build();
                        Response response = client.newCall(new Request.Builder().url(path).headers(Headers.of(headers)).build()).execute();
                        // The MIME type comes from the path's extension, and the body stream is
                        // handed to the WebView unread.
                        String type = FileUtils.getMimeType(path);
                        return new WebResourceResponse(type, "UTF-8", response.body().byteStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        WebSettings webSettings = getBinding().webView.getSettings();
        // Blocks scripts on file URLs from reading other files or any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Single-column layout with overview mode fits the content to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // The null base URL means relative links in the body have no origin to resolve against.
        getBinding().webView.loadDataWithBaseURL(null, "<html><body>"
                        + addWidthAttributeInImg(content) + "</body></html>",
                "text/html", "utf-8", null);
    }

    /**
     * For example, "<p><img src=a.png></p>" returns with width="100%" on the img. Jsoup.parse
     * wraps a fragment in html, head and body, so doc.html() returns a whole document.
     */
    private String addWidthAttributeInImg(String html) {
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("img");
        for (Element element : elements) {
            element.attr("width", "100%");
        }
        return doc.html();
    }
}
