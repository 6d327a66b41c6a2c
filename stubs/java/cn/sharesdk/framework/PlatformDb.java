/*
 * Stand-in for MobTech ShareSDK (vendor repository, not served): the account a platform holds
 * after sign-in (empty when signed out).
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String mToken;
    private String mUserId;

    void set(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
