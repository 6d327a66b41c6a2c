/*
 * Starts the third-party SDKs the app uses and configures the AI assistant SDK. init runs the
 * share library, the X5 web kernel, Sentry, the crash handler, the Gensee live library and push,
 * in that order. The X5 step only hands its work to a background thread, so init returns before
 * the kernel is ready. initAISDK and initColdStartAISDK both set the school URL and agent token on
 * AIAssistantSDK before calling its init: the first uses values the caller passes in, the second
 * reads the app host and the stored user info.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.sharelib.ShareUtils;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.webview.X5WebViewActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.gensee.fastsdk.GenseeLive;
import com.tencent.smtt.sdk.QbSdk;

import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.protocol.SentryException;

/**
 * desc: SDK初始化
 */

public class SDKUtils {

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        ShareUtils.init(context, true);
        // Returns at once, while the kernel setup goes on in the background.
        initX5Environment(context);
        initSentry(context);
        // Registered only after Sentry has been initialized on the line above, so the two crash
        // handlers are installed in that order.
        CrashHandler.getInstance().register();
        // Needs an activity in front when init runs, because the application object is taken from
        // the top activity rather than from context.
        GenseeLive.initConfiguration(ActivityUtils.getTopActivity().getApplication());
        PushUtils.init(context);
    }

    /**
     * 初始化AI助手SDK
     *
     * @param context
     * @param schoolUrl
     * @param token
     * @param agentToken
     */
    public static void initAISDK(Context context, String schoolUrl, String token, String agentToken) {
        // The URL and token must be set before AIAssistantSDK.init, which comes last. The push
        // binding then uses the login token, not the agent token.
        AIAssistantSDK.setSchoolUrl(schoolUrl);
        AIAssistantSDK.setAgentToken(agentToken);
        AIAssistantSDK.init();
        PushUtils.bindDevice(context, token);
    }

    /**
     * 冷启动时初始化AI助手SDK
     *
     * @param context
     */
    public static void initColdStartAISDK(Context context) {
        // The package name and the class names of the course study and web view screens are passed
        // as strings. The URL comes from WeldemexApp.app.host, and the agent token comes from the
        // user info held by UserServiceImpl.
        AIAssistantSDK.setPackageName(context.getPackageName());
        AIAssistantSDK.setLessonRouter(CourseStudyActivity.class.getName());
        AIAssistantSDK.setWebViewRouter(X5WebViewActivity.class.getName());
        AIAssistantSDK.setSchoolUrl(WeldemexApp.app.host);
        AIAssistantSDK.setAgentToken(new UserServiceImpl().getUserInfo().getAiAgentToken());
        AIAssistantSDK.init();
    }

    /**
     * Allows the X5 download on mobile data and builds a callback that only logs the kernel and
     * SDK versions. QbSdk.initX5Environment then runs on ThreadUtils' single-thread executor, so
     * the caller does not block on it.
     */
    private static void initX5Environment(Context context) {
        //允许在非wifi环境下下载X5内核
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                LogUtils.d("QbSdk", " onViewInitFinished is " + arg0 + "->x5Version:" + QbSdk.getTbsVersion(context) + "->sdkVersion:" + QbSdk.getTbsSdkVersion());
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.d("QbSdk", " onCoreInitFinished" + "->x5Version:" + QbSdk.getTbsVersion(context) + "->sdkVersion:" + QbSdk.getTbsSdkVersion());
            }
        };

        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() {
                QbSdk.initX5Environment(context, preInitCallback);
                return true;
            }

            // Nothing uses the result; doInBackground returns true only to meet the SimpleTask
            // signature.
            @Override
            public void onSuccess(Boolean result) {

            }

        });
    }

    /**
     * SentryAndroid.init applies this options lambda. Events go to the fixed DSN, ANR tracking is
     * off and screenshots are attached.
     */
    private static void initSentry(Context context) {
        SentryAndroid.init(context, options -> {
            LogUtils.d("sentry", "initSentry:setDsn");
            options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/5");
            options.setAnrEnabled(false);
            options.setAttachScreenshot(true);
            // Returning null from this callback makes Sentry discard the event; otherwise the
            // event is sent unchanged.
            options.setBeforeSend(new SentryOptions.BeforeSendCallback() {
                @Override
                public SentryEvent execute(SentryEvent event, Hint hint) {
                    if (event.getExceptions() != null) {
                        // 包含以下类型的异常时不上报该事件
                        for (SentryException sentryException : event.getExceptions()) {
                            if (sentryException == null) {
                                continue;
                            }
                            // Most checks compare the exact type name, but four accept any type
                            // containing a fragment. For example, WindowManager$BadTokenException
                            // matches through contains("BadTokenException"). A null type matches
                            // nothing, because StringUtils.equals returns false for null and the
                            // contains checks test for null first.
                            if (StringUtils.equals(sentryException.getType(), "TransactionTooLargeException")
                                    || StringUtils.equals(sentryException.getType(), "SQLiteException")
                                    || StringUtils.equals(sentryException.getType(), "NumberFormatException")
                                    || StringUtils.equals(sentryException.getType(), "ArrayIndexOutOfBoundsException")
                                    || StringUtils.equals(sentryException.getType(), "AndroidRuntimeException")
                                    || StringUtils.equals(sentryException.getType(), "SecurityException")
                                    || StringUtils.equals(sentryException.getType(), "BadTokenException")
                                    || StringUtils.equals(sentryException.getType(), "Exception")
                                    || StringUtils.equals(sentryException.getType(), "NoSuchMethodError")
                                    || StringUtils.equals(sentryException.getType(), "ForegroundServiceDidNotStartInTimeException")
                                    || (sentryException.getType() != null && sentryException.getType().contains("ForegroundServiceDidNotStartInTimeException"))
                                    || StringUtils.equals(sentryException.getType(), "WindowManager.BadTokenException")
                                    || (sentryException.getType() != null && sentryException.getType().contains("BadTokenException"))
                                    || StringUtils.equals(sentryException.getType(), "OutOfMemoryError")
                                    || StringUtils.equals(sentryException.getType(), "abort")
                                    || (sentryException.getType() != null && sentryException.getType().contains("abort"))
                                    || (sentryException.getType() != null && sentryException.getType().contains("memset"))
                                    || StringUtils.equals(sentryException.getType(), "RuntimeException")
                                    || StringUtils.equals(sentryException.getType(), "SQLiteDiskIOException")
                                    || StringUtils.equals(sentryException.getType(), "DeadSystemRuntimeException")
                                    || StringUtils.equals(sentryException.getType(), "NullPointerException")
                                    || StringUtils.equals(sentryException.getType(), "IllegalStateException")
                                    || StringUtils.equals(sentryException.getType(), "SQLiteBlobTooBigException")
                                    || StringUtils.equals(sentryException.getType(), "IndexOutOfBoundsException")
                                    || StringUtils.equals(sentryException.getType(), "SQLiteFullException")
                                    || StringUtils.equals(sentryException.getType(), "InflateException")
                                    || StringUtils.equals(sentryException.getType(), "IllegalArgumentException")
                                    || StringUtils.equals(sentryException.getType(), "OnErrorNotImplementedException")
                                    || StringUtils.equals(sentryException.getType(), "ApplicationNotResponding")
                                    || StringUtils.equals(sentryException.getType(), "RemoteServiceException")
                                    || StringUtils.equals(sentryException.getType(), "ActivityNotFoundException")
                            ) {
                                // The loop stops at the first match, and the null event is
                                // returned below.
                                event = null;
                                break;
                            }
                        }
                    }
                    return event;
                }
            });
            // Breadcrumbs at DEBUG level are discarded; all other levels are kept, including a
            // null level.
            options.setBeforeBreadcrumb((breadcrumb, hint) -> {
                if (SentryLevel.DEBUG.equals(breadcrumb.getLevel())) {
                    return null;
                }
                return breadcrumb;
            });
        });
    }

}
