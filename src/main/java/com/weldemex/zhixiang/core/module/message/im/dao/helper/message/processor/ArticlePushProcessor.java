/*
 * Takes all behaviour from GlobalPushProcessor: the title and message come from the body, a tap
 * opens the app, and nothing is stored.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;

import com.weldemex.kuozhi.imserver.entity.message.MessageBody;

/**
 * 资讯推送：只显示通知，点击打开应用
 * 与全站推送相同。
 */
public class ArticlePushProcessor extends GlobalPushProcessor {

    public ArticlePushProcessor(Context context, MessageBody messageBody) {
        super(context, messageBody);
    }
}
