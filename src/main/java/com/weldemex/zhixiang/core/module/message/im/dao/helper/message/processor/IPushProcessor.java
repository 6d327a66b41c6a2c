/*
 * Handles one push type: it stores the message, supplies the notification's title and text, and
 * builds the tap intent.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Intent;

/**
 * 一类推送消息的处理：保存（processor）、通知文字（标题、内容）和点击通知时打开的 Intent
 */
public interface IPushProcessor {

    void processor();

    String[] getNotificationContent(String body);

    Intent getNotifyIntent();
}
