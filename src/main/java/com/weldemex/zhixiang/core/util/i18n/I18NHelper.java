/*
 * Reads the saved in-app language and applies it to the Resources of a context and of its
 * application context. getCurrentAppLocale turns the saved text into a Locale, and
 * updateAppContextLanguage hands that Locale to apply once for each Resources object.
 */
package com.weldemex.zhixiang.core.util.i18n;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;

import java.util.Locale;

/**
 * 应用内语言：保存的是 Locale.toString()（如 "zh_CN"、"en"），应用到界面的 Resources 上
 */
public class I18NHelper {

    /**
     * Splits the saved text at '_': "zh_CN" gives language zh and country CN, "en" gives language
     * en only, and a null or empty value falls back to simplified Chinese.
     */
    public static Locale getCurrentAppLocale() {
        String saved = new AppServiceImpl().getLocaleLanguage();
        if (TextUtils.isEmpty(saved)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        String[] parts = saved.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static void updateAppContextLanguage(Context context) {
        Locale locale = getCurrentAppLocale();
        apply(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // Skipped when the context is the application itself, so the same Resources are not
        // updated twice.
        if (app != null && app != context) {
            apply(app.getResources(), locale);
        }
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
