/*
 * Stand-in for the maker's share library com.weldemex.sharelib (no file of it here): a ShareSDK
 * listener for sign-in and share results; subclasses override what they handle.
 */
package com.weldemex.sharelib;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class PlatformActionListenerProcessor implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
