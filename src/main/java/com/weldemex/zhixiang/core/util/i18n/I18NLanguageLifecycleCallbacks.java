/*
 * Applies the in-app language each time an activity is created, once this object is registered
 * with the Application as lifecycle callbacks; every other lifecycle step is left empty.
 */
package com.weldemex.zhixiang.core.util.i18n;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 每个界面创建时按应用内语言设置它的 Resources
 */
public class I18NLanguageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Also refreshes the application context, so both follow a language saved since the last
        // activity was created.
        I18NHelper.updateAppContextLanguage(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
