/*
 * Builds the tap intent and the text for an incoming push message. getNotifyIntent reuses the
 * app's own launch intent, and only for follow and unfollow bodies does it add a target screen
 * extra. getNotificationContent pulls a title and a message out of a JSON string. processor is
 * empty here, so all the work happens when the notification is built.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.core.ui.message.imNotice.FriendNoticeActivity;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class VerifiedNotificationPushProcessor implements IPushProcessor {
    private Context mContext;
    private MessageBody mMessageBody;

    public VerifiedNotificationPushProcessor(Context context,MessageBody messageBody) {
        this.mContext = context;
        this.mMessageBody= messageBody;
    }

    @Override
    public void processor() {


    }

    /**
     * 获取intent
     */
    @Override
    public Intent getNotifyIntent() {
        Intent intent = mContext.getPackageManager()
                .getLaunchIntentForPackage(mContext.getPackageName());
        // The launch intent is turned into a plain app-start intent. With FLAG_ACTIVITY_CLEAR_TOP,
        // any activities above an existing instance of the target are cleared.
        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The body is read as a flat string map, and its "type" entry picks the destination.
        LinkedHashMap<String, String> result = GsonUtils.parseJson(mMessageBody.getBody(), new TypeToken<LinkedHashMap<String, String>>() {
        });
        String type = result.get("type");
        switch (type) {
            // Both follow types fall through to the same extra. Any other type leaves the intent
            // without intent_target, so a tap just opens the app.
            case "user.follow"://关注
            case "user.unfollow"://取消关注
                intent.putExtra("intent_target", FriendNoticeActivity.class);
        }
        return intent;
    }

    /**
     * 获取通知内容
     */
    @Override
    public String[] getNotificationContent(String data) {
        LinkedTreeMap<String, String> result = GsonUtils.parseJson(data, new TypeToken<LinkedTreeMap<String, String>>() {
        });
        // The result always has two entries, title first and message second, each passed through
        // StringUtils.isCheckNull.
        return new String[]{StringUtils.isCheckNull(result.get("title")), StringUtils.isCheckNull(result.get("message"))};
    }

}
