/*
 * Handles course and classroom pushes by producing the notification title and text, a launch
 * intent aimed at CourseNotificationActivity, and a stored Notify record. getNotificationContent
 * parses the JSON body, strips HTML from the title and message, maps the type to a code and
 * rewrites the text only for the two question codes. processor() skips a message whose msgNo is
 * already stored, otherwise inserts a Notify into the current school's database and then updates
 * the conversation through CourseNotificationPushHelper. The context and message body passed to
 * the constructor are shared by all three methods.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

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
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.NotificationHelper;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class CourseNotificationPushProcessor implements IPushProcessor {
    private Context     mContext;
    private MessageBody mMessageBody;
    
    public CourseNotificationPushProcessor(Context context, MessageBody messageBody) {
        this.mContext = context;
        this.mMessageBody = messageBody;
    }
    
    @Override
    public Intent getNotifyIntent() {
        // The app's own launch intent is reused with its launcher category removed and CLEAR_TOP
        // added, and the screen to open is passed as the "intent_target" extra.
        Intent resultIntent = mContext.getPackageManager()
                                      .getLaunchIntentForPackage(mContext.getPackageName());
        resultIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("intent_target", CourseNotificationActivity.class);
        return resultIntent;
    }
    
    @Override
    public String[] getNotificationContent(String body) {
        LinkedTreeMap<String, String> contentMap = GsonUtils.parseJson(body,
                new TypeToken<LinkedTreeMap<String, String>>() {
                });
        // The switch below compares the value returned by NotificationHelper.getName for the
        // body's "type", not the raw field itself.
        String type = StringUtils.isCheckNull(NotificationHelper.getName(contentMap.get("type")));
        String title = StringUtils.isCheckNull(contentMap.get("title"));
        String content = StringUtils.isCheckNull(contentMap.get("message"));
        // Converting through Html.fromHtml keeps markup and entities in the server text from
        // appearing literally in the notification.
        title = Html.fromHtml(title).toString();
        content = Html.fromHtml(content).toString();
        // num stays -1 when no case matches, and only codes 0 and 1 change the output, so for
        // "course.join" (16) the title and message pass through unchanged.
        int num = -1;
        switch (type) {
            case "course.announcement.create":
                num = 20;
                break;
            case "live.start":
                num = 18;
                break;
            case "live_start":
                num = 19;
                break;
            case "question.created":
                num = 0;
                break;
            case "question.answered":
                num = 1;
                break;
            case "course.thread.update":
                num = 2;
                break;
            case "course.thread.delete":
                num = 3;
                break;
            case "course.thread.stick":
                num = 4;
                break;
            case "course.thread.unstick":
                num = 5;
                break;
            case "course.thread.elite":
                num = 6;
                break;
            case "course.thread.unelite":
                num = 7;
                break;
            case "course.thread.post.update":
                num = 8;
                break;
            case "course.thread.post.delete":
                num = 9;
                break;
            case "course.thread.post.at":
                num = 10;
                break;
            case "course.deadline":
                num = 15;
                break;
            case "course.join":
                num = 16;
                break;
            case "course.quit":
                num = 17;
                break;
            
            case "classroom.deadline":
                num = 11;
                break;
            case "classroom.join":
                num = 12;
                break;
            case "classroom.quit":
                num = 13;
                break;
            case "classroom.announcement.create":
                num = 14;
                break;
        }
        switch (num) {
            case 0:
                // For a new question, the title goes through AppUtil.coverCourseAbout and the
                // content becomes the prefixed, HTML-stripped "questionTitle".
                title = AppUtil.coverCourseAbout(title);
                content = String.format("「课程问答」:%s",
                        StringUtils.isCheckNull(Html.fromHtml(contentMap.get("questionTitle")).toString()));
                break;
            case 1:
                // For an answer, the title is built from "questionTitle" instead of "title", and
                // the content is a fixed reply notice.
                title = AppUtil.coverCourseAbout(
                        StringUtils.isCheckNull(Html.fromHtml(contentMap.get("questionTitle")).toString()));
                content = String.format("%s", "您收到一条问答回复");
                break;
        }
        return new String[]{title, content};
    }
    
    @Override
    public void processor() {
        // The notification database is opened per school, keyed by the current school's site
        // domain.
        SchoolInfo school = new SchoolServiceImpl().getCurrentSchool();
        ESDbManager esDbManager = new ESDbManager(mContext, school.getSite().getDomain());
        NotifyDbHelper notifyDbHelper = new NotifyDbHelper(mContext, esDbManager);
        // A message number that is already stored returns before both the insert and the
        // conversation update, so a re-delivered push does not add a second record.
        if (notifyDbHelper.hasNotifyByMsgNo(mMessageBody.getMsgNo())) {
            return;
        }
        Map<String, String> contentMap = GsonUtils.parseJson(mMessageBody.getBody(),
                new TypeToken<Map<String, String>>() {
                });
        Notify notify = new Notify();
        notify.setMsgNo(mMessageBody.getMsgNo());
        notify.setCreatedTime(mMessageBody.getCreatedTime());
        notify.setType(contentMap.get("type"));
        notify.setContent(mMessageBody.getBody());
        // The stored title is the display name of the type, while the content keeps the whole raw
        // JSON body for later parsing.
        notify.setTitle(NotificationHelper.getName(contentMap.get("type")));
        // The record belongs to the current IM client id, so notifications are separated per
        // logged-in client.
        notify.setOwnerId(IMClient.getClient().getClientId());
        notifyDbHelper.createNotify(notify);
        
        // The conversation is updated only after the Notify row is created, and it receives that
        // same record.
        new CourseNotificationPushHelper.Builder().init(mContext)
                                                  .setMessageBody(mMessageBody)
                                                  .build()
                                                  .updateConvEntity(notify);
    }
    
}
