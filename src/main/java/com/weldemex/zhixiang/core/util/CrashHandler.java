/*
 * Keeps one shared instance that, once registered, replaces the default uncaught-exception handler
 * and remembers the previous one. On a crash it starts the crash screen with the throwable and
 * then kills the process. Only when the app object is not yet set does it pass the crash to the
 * previous handler instead.
 */
package com.weldemex.zhixiang.core.util;

import android.os.Process;

import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.crash.CrashActivity;

/**
 * 未捕获异常处理：打开崩溃信息页（CrashActivity），然后结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void register() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second register would store this handler as its own fallback, and
        // a crash before the app is set would then call itself again and again.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (WeldemexApp.app == null) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, throwable);
            }
            return;
        }
        CrashActivity.start(WeldemexApp.app, throwable);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
