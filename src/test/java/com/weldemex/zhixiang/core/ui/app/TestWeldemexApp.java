package com.weldemex.zhixiang.core.ui.app;

import android.view.WindowManagerGlobal;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application Robolectric creates for each test in place of WeldemexApp (it looks for "Test" +
 * the manifest's application class). A device creates the application once per process, but a
 * Robolectric sandbox creates one per test in the same JVM: the default EventBus that the previous
 * test's WeldemexApp installed is dropped first, since installDefaultEventBus may run only once.
 * A device's windows end with its process: at the end of a test its windows are removed, so that
 * the test's background work reaching the main thread later (an image loaded, an answer) lays out
 * no view of it while the next test's application is not there yet.
 */
public class TestWeldemexApp extends WeldemexApp {

    @Override
    public void onCreate() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        super.onTerminate();
    }
}
