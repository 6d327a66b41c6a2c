package com.weldemex.zhixiang.core.util.core.lisenter;

import android.content.Intent;

/**
 * Lets the caller fill in the intent of a plugin screen before it is started.
 */
public interface PluginRunCallback {

    void setIntentDate(Intent startIntent);
}
