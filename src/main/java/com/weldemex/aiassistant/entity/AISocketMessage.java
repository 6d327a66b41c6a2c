/*
 * Unread counters with a lookup and a removal by domain, both working directly on the counters
 * list.
 */
package com.weldemex.aiassistant.entity;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 未读消息计数：total 为总数，counters 为每个域的未读数。
 */
public class AISocketMessage {
    private int total;
    /**
     * Initialized to an empty list so the loops below work when no counters were set.
     */
    private List<SocketMessageData> counters = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SocketMessageData> getCounters() {
        return counters;
    }

    /**
     * Returns the first counter whose domainId equals the argument, or null when none does;
     * StringUtils.equals treats two nulls as equal, so a null domainId matches a counter without
     * one.
     */
    public SocketMessageData getMessageDataByDomainId(String domainId) {
        for (SocketMessageData counter : counters) {
            if (StringUtils.equals(domainId, counter.getDomainId())) {
                return counter;
            }
        }
        return null;
    }

    /**
     * Removes every matching counter, not just the first, through the iterator so the list is not
     * changed under a for-each loop; total is left as it was.
     */
    public void removeRead(String domainId) {
        for (Iterator<SocketMessageData> iterator = counters.iterator(); iterator.hasNext(); ) {
            if (StringUtils.equals(domainId, iterator.next().getDomainId())) {
                iterator.remove();
            }
        }
    }

    public static class SocketMessageData {
        private String domainId;
        private int count;

        public String getDomainId() {
            return domainId;
        }

        public int getCount() {
            return count;
        }
    }
}
