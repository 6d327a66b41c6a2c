/*
 * Stand-in for the vivo push SDK (vendor download, not on any registry): start-up options.
 */
package com.vivo.push;

public class PushConfig {

    private final boolean mAgreePrivacyStatement;

    private PushConfig(boolean agreePrivacyStatement) {
        mAgreePrivacyStatement = agreePrivacyStatement;
    }

    public static class Builder {
        private boolean mAgree;

        public Builder agreePrivacyStatement(boolean agree) {
            mAgree = agree;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(mAgree);
        }
    }
}
