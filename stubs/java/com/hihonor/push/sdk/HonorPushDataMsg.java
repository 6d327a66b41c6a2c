/*
 * Stand-in for the Honor push SDK (vendor repository, not served): one data message.
 */
package com.hihonor.push.sdk;

public class HonorPushDataMsg {

    private String data;

    public String getData() {
        return data;
    }
}
