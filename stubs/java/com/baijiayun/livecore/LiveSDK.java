/*
 * Stand-in for the Baijiayun live SDK (vendor repository, not served): the private-domain prefix
 * rooms are looked up under.
 */
package com.baijiayun.livecore;

public class LiveSDK {

    public static String customEnvironmentPrefix;
}
