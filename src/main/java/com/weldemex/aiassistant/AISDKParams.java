package com.weldemex.aiassistant;

/**
 * 宿主应用交给 SDK 的参数（由 AIAssistantSDK 的 setter 写入）。
 */
public class AISDKParams {
    /** 宿主应用包名，用于按类名打开宿主页面 */
    public static String PACKAGE_NAME = "";
    /** 宿主的课时学习页（课程 id、任务 id） */
    public static String LEARN_LESSON_ACTIVITY_NAME = "";
    /** 宿主的网页页（web_url、title） */
    public static String WEB_NEWS_ACTIVITY_NAME = "";
    /** 当前网校地址，随请求发给 AI 服务端 */
    public static String SCHOOL_URL = "";
    /** 当前用户的 AI 助教令牌 */
    public static String AGENT_TOKEN = "";
}
