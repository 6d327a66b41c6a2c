/*
 * Stand-in for MobTech ShareSDK (vendor repository, not served). Lists the platforms the app
 * configures (WeChat friends, moments and favourites, Sina Weibo, QQ, QZone), one instance each.
 * Nothing is signed in or shared (see Platform) unless a test sets an account or a share outcome.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();
    private static final Map<String, TestAccount> TEST_ACCOUNTS = new HashMap<>();
    private static boolean sTestShareSucceeds;

    static {
        for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new WechatFavorite(),
                new SinaWeibo(), new QQ(), new QZone()}) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }

    /** The platform with that NAME, or null for a name the app does not configure. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    /** For tests: the account a sign-in on that platform returns (null removes it). */
    public static synchronized void setTestAccount(String platformName, String userId, String token,
                                                   HashMap<String, Object> userInfo) {
        if (userId == null) {
            TEST_ACCOUNTS.remove(platformName);
        } else {
            TEST_ACCOUNTS.put(platformName, new TestAccount(userId, token,
                    userInfo == null ? new HashMap<>() : userInfo));
        }
    }

    /** For tests: whether shares succeed (false, the default, means nothing is shared). */
    public static synchronized void setTestShareSucceeds(boolean succeeds) {
        sTestShareSucceeds = succeeds;
    }

    static synchronized TestAccount testAccount(String platformName) {
        return TEST_ACCOUNTS.get(platformName);
    }

    static synchronized boolean isTestShareSucceeds() {
        return sTestShareSucceeds;
    }

    static final class TestAccount {
        final String userId;
        final String token;
        final HashMap<String, Object> userInfo;

        TestAccount(String userId, String token, HashMap<String, Object> userInfo) {
            this.userId = userId;
            this.token = token;
            this.userInfo = userInfo;
        }
    }
}
