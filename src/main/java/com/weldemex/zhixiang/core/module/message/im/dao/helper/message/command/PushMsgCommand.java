/*
 * Routes an incoming "push" IM message to one processor chosen by the message's source type, then
 * lets that processor store or handle the message and, for most body types, raises a system
 * notification. The message body, context and showNotification all come from AbstractCommand. For
 * course-like sources the destination is first rewritten to the logged-in user, and the body's
 * "type" decides between the thread and course processors. Notification text is read before
 * processor() runs its side effects.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.command;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;
import com.weldemex.kuozhi.imserver.entity.message.Destination;
import com.weldemex.kuozhi.imserver.listener.IMMessageReceiver;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.ArticlePushProcessor;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.CourseNotificationPushProcessor;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.GlobalPushProcessor;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.IPushProcessor;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.LessonPushProcessor;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.SchoolNotificationPushProcessor;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.ThreadNotificationPushProcessor;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor.VerifiedNotificationPushProcessor;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 远程消息（新闻等系统消息）
 */
public class PushMsgCommand extends AbstractCommand {
    
    public PushMsgCommand(Context context, IMMessageReceiver imMessageReceiver,
                                     MessageEntity messageEntity) {
        super(context, "push", imMessageReceiver, messageEntity);
    }
    
    @Override
    public void invoke() {
        // The source type is read straight from the message; a source type matching no case below
        // leaves the processor null.
        LogUtils.dTag("flag--", "onInvoke: " + mMessageBody.getSource().getType());
        String type = mMessageBody.getSource().getType();
        IPushProcessor processor = null;
        switch (type) {
            case "lesson":
                processor = new LessonPushProcessor(mContext, mMessageBody);
                break;
            case "course":
            case "coupon":
            case "vip":
            case "classroom":
            case "testpaper":
                // userId stays 0 when the user info cannot be read, because any exception is
                // swallowed, so the destination then becomes user 0.
                int userId = 0;
                try {
                    userId = ApiTokenUtils.getUserInfo().id;
                } catch (Exception ignored) {
                }
                // The body is parsed as a flat string map, so only its top-level string fields
                // such as "type" are read here.
                HashMap<String, String> map = GsonUtils.parseJson(mMessageBody.getBody(),
                        new TypeToken<HashMap<String, String>>() {
                        });
                // The destination is set on the shared message body before the processor is built,
                // so the chosen processor sees the rewritten user destination.
                mMessageBody.setDestination(new Destination(userId, "user"));
                String typeKey = map.get("type");
                // Question events from a course, coupon, vip, classroom or testpaper source go to
                // the thread processor; every other body type from these sources, e.g.
                // "course.join", goes to the course processor.
                if ("question.answered".equals(typeKey) ||
                        "question.created".equals(typeKey)) {
                    processor = new ThreadNotificationPushProcessor(mContext, mMessageBody);
                } else {
                    processor = new CourseNotificationPushProcessor(mContext, mMessageBody);
                }
                break;
            case "news":
                processor = new ArticlePushProcessor(mContext, mMessageBody);
                break;
            case "batch_notification":
                processor = new SchoolNotificationPushProcessor(mContext, mMessageBody);
                break;
            case "global":
                processor = new GlobalPushProcessor(mContext, mMessageBody);
                break;
            case "user":
                processor = new VerifiedNotificationPushProcessor(mContext, mMessageBody);
                break;
        }
        // An unmatched source type such as "foo" skips everything below, so the message is neither
        // processed nor shown.
        if (processor != null) {
            // The title and content pair is built from the raw body before processor() persists
            // anything.
            String[] contents = processor.getNotificationContent(mMessageBody.getBody());
            processor.processor();
            // The body is parsed again for every source type, not only the course-like ones, so a
            // "news" message whose body type is "question.created" would also be processed without
            // a notification.
            HashMap<String, String> map = GsonUtils.parseJson(mMessageBody.getBody(), new TypeToken<HashMap<String, String>>() {
            });
            String typeKey = map.get("type");
            /*在不显示通知的通知类型下关闭通知*/
            if (!"question.answered".equals(typeKey) &&
                    !"question.created".equals(typeKey)) {
                showNotification(contents, processor.getNotifyIntent());
            }
        }
    }
}
