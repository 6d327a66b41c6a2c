/*
 * Push processor for question notifications. processor opens the notify database of the current
 * school's domain and skips a msgNo already stored. It saves a Notify built from the body, then
 * updates the question conversation through ThreadNotificationPushHelper. The notification text
 * comes from the body's title and message keys. A tap opens the app's launch intent, which carries
 * the target activity class and type "thread" as extras.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.core.bean.message.im.Notify;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.ESDbManager;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.NotifyDbHelper;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.message.notification.course.CourseNotificationActivity;
import com.weldemex.zhixiang.core.util.NotificationHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 问答通知（提问、回复）：存入通知库，并更新“问答通知”会话；点击打开问答通知列表
 */
public class ThreadNotificationPushProcessor implements IPushProcessor {
    private Context     mContext;
    private MessageBody mMessageBody;

    public ThreadNotificationPushProcessor(Context context, MessageBody messageBody) {
        this.mContext = context;
        this.mMessageBody = messageBody;
    }

    @Override
    public Intent getNotifyIntent() {
        Intent resultIntent = mContext.getPackageManager()
                                      .getLaunchIntentForPackage(mContext.getPackageName());
        resultIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A Class is Serializable, so this goes through the Serializable overload of putExtra.
        resultIntent.putExtra("intent_target", CourseNotificationActivity.class);
        resultIntent.putExtra(CourseNotificationActivity.TYPE, "thread");
        return resultIntent;
    }

    @Override
    public String[] getNotificationContent(String body) {
        Map<String, String> contentMap = GsonUtils.parseJson(body, new TypeToken<Map<String, String>>() {
        });
        return new String[]{StringUtils.isCheckNull(contentMap.get("title")),
                StringUtils.isCheckNull(contentMap.get("message"))};
    }

    @Override
    public void processor() {
        // A new ESDbManager is opened for each message. The file is chosen by the current school's
        // domain, so notifications are stored per school.
        SchoolInfo school = new SchoolServiceImpl().getCurrentSchool();
        NotifyDbHelper notifyDbHelper = new NotifyDbHelper(mContext,
                new ESDbManager(mContext, school.getSite().getDomain()));
        // A repeated delivery returns before both the insert and the conversation update, so it
        // adds no second row or unread count.
        if (notifyDbHelper.hasNotifyByMsgNo(mMessageBody.getMsgNo())) {
            return;
        }
        Map<String, String> contentMap = GsonUtils.parseJson(mMessageBody.getBody(),
                new TypeToken<Map<String, String>>() {
                });
        Notify notify = new Notify();
        notify.setMsgNo(mMessageBody.getMsgNo());
        notify.setCreatedTime(mMessageBody.getCreatedTime());
        // The body's "type" value decides which NotifyDbHelper list returns this row:
        // question.created and question.answered go to the question list, and anything else to the
        // course list.
        notify.setType(contentMap.get("type"));
        // The whole raw body is kept as content.
        notify.setContent(mMessageBody.getBody());
        notify.setTitle(NotificationHelper.getName(contentMap.get("type")));
        notify.setOwnerId(IMClient.getClient().getClientId());
        notifyDbHelper.createNotify(notify);

        // This runs only after the insert. By then, createNotify has set the row id on notify.
        new ThreadNotificationPushHelper.Builder().init(mContext)
                                                  .setMessageBody(mMessageBody)
                                                  .build()
                                                  .updateConvEntity(notify);
    }
}
