/*
 * Manages system notifications for pushed messages. The static method registers the CHANNEL_ID
 * channel from the application context. It does nothing below Android O, where channels do not
 * exist. The instance method uses the context it was built with to cancel every notification this
 * app has posted.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.provider;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

/**
 * 消息推送通知：应用启动时建通知渠道，退出登录时清掉已显示的通知
 */
public class NotificationProvider {
    /**
     * AbstractCommand builds its notifications on this id. On Android O and later, a notification
     * whose channel was never created is not displayed.
     */
    public static final String CHANNEL_ID = "im_message";

    private final Context mContext;

    public NotificationProvider(Context context) {
        mContext = context;
    }

    public static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Context context = WeldemexApp.app;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is shown under the app's name at default importance.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
    }

    public void cancelAllNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
