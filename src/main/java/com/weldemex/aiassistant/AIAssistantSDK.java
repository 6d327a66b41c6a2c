/*
 * Static facade the host uses to configure the AI assistant: setters write package, router
 * activity names, school address and token into AISDKParams fields that the rest of the module
 * reads. init fetches unread counts only when a token is set. Results go into AIUnreadMessageCache
 * and out through AIViewModel.dispatch, and clear blanks the token, address and cache.
 */
package com.weldemex.aiassistant;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.entity.AISocketMessage;
import com.weldemex.aiassistant.http.APIRequest;
import com.weldemex.aiassistant.http.SingleObserver;
import com.weldemex.aiassistant.util.AIUnreadMessageCache;
import com.weldemex.aiassistant.viewmodel.AIViewModel;

/**
 * AI 助教 SDK 入口：宿主在登录后设置网校地址与令牌并 init()，退出登录时 clear()。
 */
public class AIAssistantSDK {

    public static void setPackageName(String packageName) {
        AISDKParams.PACKAGE_NAME = packageName;
    }

    public static String getPackageName() {
        return AISDKParams.PACKAGE_NAME;
    }

    public static void setLessonRouter(String activityName) {
        AISDKParams.LEARN_LESSON_ACTIVITY_NAME = activityName;
    }

    public static void setWebViewRouter(String activityName) {
        AISDKParams.WEB_NEWS_ACTIVITY_NAME = activityName;
    }

    public static void setSchoolUrl(String schoolUrl) {
        AISDKParams.SCHOOL_URL = schoolUrl;
    }

    public static void setAgentToken(String agentToken) {
        AISDKParams.AGENT_TOKEN = agentToken;
    }

    /**
     * 拉取各会话的未读数；没有令牌（未登录或未开通助教）时什么也不做。
     */
    public static void init() {
        if (StringUtils.isEmpty(AISDKParams.AGENT_TOKEN)) {
            return;
        }
        refreshUnread();
    }

    /**
     * 未读数更新到缓存，并推给打开着的对话页与悬浮助教。
     */
    public static void refreshUnread() {
        // Each call starts a new request. The cache is replaced and the result dispatched only
        // when onNext delivers it.
        new APIRequest().getUnreadCounters().subscribe(new SingleObserver<AISocketMessage>() {
            @Override
            public void onNext(AISocketMessage socketMessage) {
                AIUnreadMessageCache.replace(socketMessage);
                AIViewModel.dispatch(socketMessage);
            }
        });
    }

    public static void launch(AIAssistantConfig config) {
        AIMessageListActivity.launch(config);
    }

    /**
     * 退出登录或令牌失效：忘掉令牌与未读数。
     */
    public static void clear() {
        // Package name and router names are kept. After this, init makes no request until a new
        // token is set.
        AISDKParams.AGENT_TOKEN = "";
        AISDKParams.SCHOOL_URL = "";
        AIUnreadMessageCache.replace(new AISocketMessage());
    }
}
