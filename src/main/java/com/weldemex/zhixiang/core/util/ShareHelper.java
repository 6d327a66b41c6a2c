/*
 * A chained builder holding a link's title, text, URL and cover image. share() sends them as plain
 * text through the system chooser, and share(platformName) passes them to the share SDK for one
 * platform. init must run before either share call, since both use the stored context.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldemex.sharelib.ShareUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享一个链接（标题、摘要、地址、封面）。share() 交给系统分享面板，share(平台名) 交给分享 SDK 的该平台。
 */
public class ShareHelper {
    private Context mContext;
    private String mTitle;
    private String mText;
    private String mUrl;
    private String mImageUrl;

    public static ShareHelper builder() {
        // Each call starts a new, empty helper.
        return new ShareHelper();
    }

    public ShareHelper init(Context context) {
        mContext = context;
        return this;
    }

    public ShareHelper setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareHelper setText(String text) {
        mText = text;
        return this;
    }

    public ShareHelper setUrl(String url) {
        mUrl = url;
        return this;
    }

    public ShareHelper setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public ShareHelper build() {
        // Returns the same instance; nothing is checked or copied.
        return this;
    }

    public void share() {
        // Empty parts are skipped: title "A", no text and url "u" give "A\nu", and a null url adds
        // nothing.
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(mTitle)) {
            content.append(mTitle).append("\n");
        }
        if (!TextUtils.isEmpty(mText)) {
            content.append(mText).append("\n");
        }
        content.append(mUrl == null ? "" : mUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        Intent chooser = Intent.createChooser(intent, mTitle);
        // NEW_TASK allows the chooser to start from a non-activity context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }

    public void share(String platformName) {
        // The share SDK is set up lazily on first use, with the stored context.
        if (!ShareUtils.isInit()) {
            ShareUtils.init(mContext, false);
        }
        // The result callbacks are empty, so completion, error and cancel are not reported back to
        // the caller.
        ShareUtils.share(platformName, mTitle, mText, mUrl, mImageUrl, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
    }
}
