/*
 * Stand-in for the Xiaomi push SDK (MiPush, vendor download, not on any registry): receives the
 * SDK's log lines.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
