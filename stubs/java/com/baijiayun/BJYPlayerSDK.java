/*
 * Stand-in for the Baijiayun playback SDK (vendor repository, not served). A host that is not
 * rebuilt: build() records the configuration it was given.
 */
package com.baijiayun;

import android.app.Application;

public class BJYPlayerSDK {

    public static String CUSTOM_DOMAIN;
    public static boolean DEVELOP_MODE;
    public static boolean ENCRYPT;

    public static class Builder {
        private final Application mApplication;
        private boolean mDevelopMode;
        private String mCustomDomain;
        private boolean mEncrypt;

        public Builder(Application application) {
            mApplication = application;
        }

        public Builder setDevelopMode(boolean developMode) {
            mDevelopMode = developMode;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            mCustomDomain = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            mEncrypt = encrypt;
            return this;
        }

        public void build() {
            DEVELOP_MODE = mDevelopMode;
            CUSTOM_DOMAIN = mCustomDomain;
            ENCRYPT = mEncrypt;
        }
    }
}
