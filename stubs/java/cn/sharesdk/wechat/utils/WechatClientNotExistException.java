/*
 * Stand-in for MobTech ShareSDK (vendor repository, not served): WeChat is not installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
