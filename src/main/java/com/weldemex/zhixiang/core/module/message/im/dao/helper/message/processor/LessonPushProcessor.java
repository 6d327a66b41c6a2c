/*
 * Uses GlobalPushProcessor unchanged, so the title and message come from the body, a tap opens the
 * app, and no record is kept.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;

import com.weldemex.kuozhi.imserver.entity.message.MessageBody;

/**
 * 课时推送（如直播课时开始）：只显示通知，点击打开应用
 * 与全站推送相同。
 */
public class LessonPushProcessor extends GlobalPushProcessor {

    public LessonPushProcessor(Context context, MessageBody messageBody) {
        super(context, messageBody);
    }
}
