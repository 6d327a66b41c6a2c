/*
 * Posts lesson download notifications on one low-importance channel, with the lesson id as the
 * notification id. Because of that, createNotification, showNotification and cancelById all act on
 * the same entry for a lesson. createNotificationChannel has to run before anything is posted on
 * Android 8 and later. createNotification shows a waiting state with an indeterminate bar. Later
 * showNotification calls replace it with progress or a finished state.
 */
package com.weldemex.zhixiang.core.ui.app.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

/**
 * 课时下载进度通知：每个课时一条通知（通知 id 为课时 id），下载完成时显示完成
 */
public class NotificationDownloadUtils {

    public static final String CHANNEL_ID = "lesson_download";

    public static void createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Context context = WeldemexApp.app;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Low importance posts without a sound.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_download_channel),
                NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(channel);
    }

    /**
     * 开始下载时建立通知，点击回到应用
     */
    public static void createNotification(Context context, int courseId, int lessonId) {
        NotificationCompat.Builder builder = builder(context)
                .setContentTitle(context.getString(R.string.notification_download_waiting))
                .setProgress(0, 0, true);
        // When the package has no launcher activity this is null, and the notification then has no
        // tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtra("courseId", courseId);
            // Using lessonId as the request code gives each lesson its own PendingIntent. With a
            // shared code, FLAG_UPDATE_CURRENT would overwrite the courseId extra of another
            // lesson's notification.
            builder.setContentIntent(PendingIntent.getActivity(context, lessonId, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManagerCompat.from(context).notify(lessonId, builder.build());
    }

    /**
     * 更新进度：已下载 finish / 共 total
     */
    public static void showNotification(Context context, int lessonId, String title, int total, int finish) {
        NotificationCompat.Builder builder = builder(context).setContentTitle(title);
        // The finished state needs a positive total that finish has reached. For example, 10/10
        // shows it, while 0/0 stays in the progress branch.
        if (total > 0 && finish >= total) {
            builder.setContentText(context.getString(R.string.notification_download_finish))
                    .setOngoing(false)
                    .setAutoCancel(true);
        } else {
            // Ongoing keeps the notification from being swiped away while the download runs. The
            // finished state clears this flag and cancels itself when tapped.
            builder.setContentText(context.getString(R.string.notification_download_progress, finish, total))
                    .setProgress(total, finish, false)
                    .setOngoing(true);
        }
        NotificationManagerCompat.from(context).notify(lessonId, builder.build());
    }

    public static void cancelById(int lessonId) {
        NotificationManagerCompat.from(WeldemexApp.app).cancel(lessonId);
    }

    private static NotificationCompat.Builder builder(Context context) {
        // setOnlyAlertOnce stops frequent progress updates with the same id from alerting again.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true);
    }
}
