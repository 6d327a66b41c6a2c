/*
 * Stand-in for the maker's share library com.weldemex.sharelib (no file of it here): third-party
 * sign-in through ShareSDK. login() drops any stored account of the platform and asks it for the
 * user's info, whose outcome reaches the action listener (with the ShareSDK stand-in: an error,
 * i.e. not signed in, unless a test set an account). logout() drops the stored account.
 */
package com.weldemex.sharelib;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class ThirdPartyLogin {

    private final String mPlatformName;
    private final PlatformActionListener mAction;

    private ThirdPartyLogin(ThirdPartyLoginBuilder builder) {
        mPlatformName = builder.mPlatformName;
        mAction = builder.mAction;
    }

    public static ThirdPartyLoginBuilder Builder() {
        return new ThirdPartyLoginBuilder();
    }

    public void login() {
        Platform platform = ShareSDK.getPlatform(mPlatformName);
        if (platform == null) {
            throw new IllegalArgumentException("Unknown platform " + mPlatformName);
        }
        platform.removeAccount(true);
        platform.setPlatformActionListener(mAction);
        platform.showUser(null);
    }

    public void logout() {
        Platform platform = ShareSDK.getPlatform(mPlatformName);
        if (platform != null) {
            platform.removeAccount(true);
        }
    }

    public static class ThirdPartyLoginBuilder {
        private String mPlatformName;
        private PlatformActionListener mAction;

        public ThirdPartyLoginBuilder setPlatformName(String platformName) {
            mPlatformName = platformName;
            return this;
        }

        public ThirdPartyLoginBuilder setAction(PlatformActionListener action) {
            mAction = action;
            return this;
        }

        public ThirdPartyLogin build() {
            return new ThirdPartyLogin(this);
        }
    }
}
