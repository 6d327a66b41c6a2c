/*
 * Holds one AISocketMessage snapshot of unread counts per domain, which replace swaps out
 * wholesale and the other static helpers read or adjust.
 */
package com.weldemex.aiassistant.util;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.entity.AISocketMessage;

public class AIUnreadMessageCache {

    private static AISocketMessage mAISocketMessage = new AISocketMessage();

    public static void replace(AISocketMessage aISocketMessage) {
        mAISocketMessage = aISocketMessage;
    }

    public static int getTotalUnread() {
        return mAISocketMessage.getTotal();
    }

    public static void removeUnread(String domainId) {
        AISocketMessage.SocketMessageData socketMessageData = mAISocketMessage.getMessageDataByDomainId(domainId);
        if (socketMessageData != null) {
            mAISocketMessage.removeRead(domainId);
            // 设置总数
            mAISocketMessage.setTotal(Math.max(mAISocketMessage.getTotal() - socketMessageData.getCount(), 0));
        }
    }

    public static String getDefaultDomainId() {
        String defaultDomainId = "";
        try {
            if (mAISocketMessage.getCounters() == null || mAISocketMessage.getCounters().isEmpty()) {
                return "";
            }
            // The default is the domain of the last counter. A null or empty counter list, or any
            // exception while reading it, yields an empty string.
            defaultDomainId = mAISocketMessage.getCounters().get(mAISocketMessage.getCounters().size() - 1).getDomainId();
        } catch (Exception ignored) {
        }

        return defaultDomainId;
    }

    public static boolean isAnotherDomainId(String domainId) {
        // Returns true as soon as any counter belongs to a domain other than domainId, and false
        // when every counter matches or there are none.
        for (AISocketMessage.SocketMessageData counter : mAISocketMessage.getCounters()) {
            if (!StringUtils.equals(domainId, counter.getDomainId())) {
                return true;
            }
        }
        return false;
    }
}
