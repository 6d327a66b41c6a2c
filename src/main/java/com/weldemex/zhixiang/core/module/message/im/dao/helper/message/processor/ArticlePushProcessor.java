package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

/**
 * 资讯推送：只显示通知，点击打开应用
 */
public class ArticlePushProcessor implements IPushProcessor {
    private Context     mContext;
    private MessageBody mMessageBody;

    public ArticlePushProcessor(Context context, MessageBody messageBody) {
        this.mContext = context;
        this.mMessageBody = messageBody;
    }

    @Override
    public Intent getNotifyIntent() {
        Intent resultIntent = mContext.getPackageManager()
                                      .getLaunchIntentForPackage(mContext.getPackageName());
        resultIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return resultIntent;
    }

    @Override
    public String[] getNotificationContent(String body) {
        LinkedTreeMap<String, String> contentMap = GsonUtils.parseJson(body,
                new TypeToken<LinkedTreeMap<String, String>>() {
                });
        return new String[]{StringUtils.isCheckNull(contentMap.get("title")),
                StringUtils.isCheckNull(contentMap.get("message"))};
    }

    @Override
    public void processor() {

    }
}
