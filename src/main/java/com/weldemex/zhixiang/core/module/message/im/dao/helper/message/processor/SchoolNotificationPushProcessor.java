/*
 * Handles batch school notifications. The title and message are taken straight from the JSON body
 * without HTML stripping. The launch intent targets BulletinActivity only for the
 * "batch_notification.publish" type. processor() stores nothing, so these pushes produce only the
 * system notification.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.core.ui.message.im.BulletinActivity;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class SchoolNotificationPushProcessor implements IPushProcessor {
    private Context mContext;
    private MessageBody mMessageBody;
    
    public SchoolNotificationPushProcessor(Context context, MessageBody messageBody) {
        this.mContext = context;
        this.mMessageBody = messageBody;
    }
    
    @Override
    public Intent getNotifyIntent() {
        Intent resultIntent = mContext.getPackageManager()
                                      .getLaunchIntentForPackage(mContext.getPackageName());
        resultIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The body is parsed again here instead of being shared with getNotificationContent, so
        // the two methods can be called in either order.
        LinkedHashMap<String, String> contentMap = GsonUtils.parseJson(mMessageBody.getBody(),
                new TypeToken<LinkedHashMap<String, String>>() {
                });
        // Any other type leaves the intent without "intent_target", so tapping the notification
        // only brings the app forward.
        switch (contentMap.get("type")) {
            case "batch_notification.publish":
                resultIntent.putExtra("intent_target", BulletinActivity.class);
                break;
        }
        return resultIntent;
    }
    
    @Override
    public String[] getNotificationContent(String body) {
        LinkedTreeMap<String, String> contentMap = GsonUtils.parseJson(body,
                new TypeToken<LinkedTreeMap<String, String>>() {
                });
        String title = StringUtils.isCheckNull(contentMap.get("title"));
        String content = StringUtils.isCheckNull(contentMap.get("message"));
        return new String[]{title, content};
    }
    
    /**
     * Left empty, so no Notify record or conversation entry is created for school notifications.
     */
    @Override
    public void processor() {
    
    }
    
}
