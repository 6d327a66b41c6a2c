/*
 * Stand-in for MobTech ShareSDK (vendor repository, not served). Lists the platforms the app
 * configures (WeChat friends, moments and favourites, Sina Weibo, QQ, QZone), one instance each.
 * Nothing is signed in or shared (see Platform).
 */
package cn.sharesdk.framework;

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
}
