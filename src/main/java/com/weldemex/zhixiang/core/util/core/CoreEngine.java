/*
 * Starts app screens and builds fragments by a short plugin name instead of a class reference. The
 * name-to-class table is read once, in the constructor of the single instance made by create. Each
 * run method resolves the class through getPluginClass and returns quietly when it cannot. It then
 * builds and starts an Intent, or instantiates a Fragment by reflection.
 */
package com.weldemex.zhixiang.core.util.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.util.core.lisenter.PluginRunCallback;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugin router: screens and tab fragments are started by their plugin name. The names and the
 * classes behind them come from one table, res/xml/core_plugins.xml, so a screen whose class is
 * not in the build is only named there; starting it logs and does nothing.
 */
public class CoreEngine {

    /**
     * The process-wide instance; create builds it once and later calls reuse it.
     */
    private static CoreEngine sEngine;

    private final Context mContext;

    private final Map<String, String> mPlugins = new HashMap<>();

    private CoreEngine(Context context) {
        // The application context is kept, not the caller's, so the singleton holds no reference
        // to a short-lived Activity.
        mContext = context.getApplicationContext();
        loadPlugins();
    }

    /**
     * Only the first caller's context is used; later calls get the existing engine whatever
     * context they pass.
     */
    public static synchronized CoreEngine create(Context context) {
        if (sEngine == null) {
            sEngine = new CoreEngine(context);
        }
        return sEngine;
    }

    private void loadPlugins() {
        // A later <plugin> with the same name overwrites the earlier one in the map. If parsing
        // fails partway, the entries read before the failure stay usable.
        try (XmlResourceParser parser = mContext.getResources().getXml(R.xml.core_plugins)) {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    mPlugins.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "class"));
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtils.e("CoreEngine", "plugin table not readable", e);
        }
    }

    private Class<?> getPluginClass(String pluginName) {
        // Class.forName runs on every call; only the name-to-class-name strings are cached.
        String className = mPlugins.get(pluginName);
        if (className == null) {
            LogUtils.w("CoreEngine", "no plugin named " + pluginName);
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtils.w("CoreEngine", "plugin " + pluginName + " is not in this build: " + className);
            return null;
        }
    }

    public void runNormalPlugin(String pluginName, Context context, PluginRunCallback callback) {
        runNormalPlugin(pluginName, context, callback, 0);
    }

    /**
     * The flags passed in are applied with setFlags before the callback runs, so the callback may
     * still change them. FLAG_ACTIVITY_NEW_TASK is added last, because starting an activity from a
     * non-Activity context needs a new task.
     */
    public void runNormalPlugin(String pluginName, Context context, PluginRunCallback callback, int flags) {
        Class<?> pluginClass = getPluginClass(pluginName);
        if (pluginClass == null) {
            return;
        }
        Intent startIntent = new Intent(context, pluginClass);
        if (flags != 0) {
            startIntent.setFlags(flags);
        }
        if (callback != null) {
            callback.setIntentDate(startIntent);
        }
        if (!(context instanceof Activity)) {
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(startIntent);
    }

    public void runNormalPluginWithBundle(String pluginName, Context context, Bundle bundle) {
        runNormalPlugin(pluginName, context, startIntent -> startIntent.putExtras(bundle));
    }

    /**
     * No flags are set and no callback is taken; the result comes back to the given activity's
     * onActivityResult under requestCode.
     */
    public void runNormalPluginWithBundleForResult(String pluginName, Activity activity, Bundle bundle, int requestCode) {
        Class<?> pluginClass = getPluginClass(pluginName);
        if (pluginClass == null) {
            return;
        }
        Intent startIntent = new Intent(activity, pluginClass);
        startIntent.putExtras(bundle);
        activity.startActivityForResult(startIntent, requestCode);
    }

    /**
     * Creates the fragment registered under the tag, with the bundle as its arguments; null when
     * that fragment is not in the build.
     */
    public Fragment runPluginWithFragment(String pluginName, Context context, Bundle bundle) {
        Class<?> pluginClass = getPluginClass(pluginName);
        if (pluginClass == null) {
            return null;
        }
        try {
            // The class needs a no-argument constructor. A class that is not a Fragment fails the
            // cast with ClassCastException, which the catch below does not wrap.
            Fragment fragment = (Fragment) pluginClass.getDeclaredConstructor().newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create plugin " + pluginName, e);
        }
    }
}
