/*
 * Stand-in for the LiveCloud SDK's ReplayInfo (com.calnerio.eslivesdk, absent here): the states of
 * a replay download. The app stores them by ordinal, so the order is fixed.
 */
package com.calnerio.eslivesdk.bean;

public class ReplayInfo {

    public enum Status {
        NONE, PENDING, DOWNLOADING, PAUSE, COMPLETED, ERROR
    }
}
