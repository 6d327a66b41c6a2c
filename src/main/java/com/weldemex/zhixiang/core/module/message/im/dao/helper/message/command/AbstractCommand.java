/*
 * Base class for handling one IM message under a given cmd. The constructor keeps the context, the
 * cmd, the receiver and the entity. It also parses the entity once into mMessageBody, so
 * subclasses read the body from there. Subclasses do their work in invoke and may call
 * showNotification with the text and target intent from a push processor.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.command;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.weldemex.kuozhi.imserver.entity.MessageEntity;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.kuozhi.imserver.listener.IMMessageReceiver;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.provider.NotificationProvider;

/**
 * 一条 IM 消息在某个命令（cmd）下的处理：消息体从消息实体取出，子类在 invoke 中处理，
 * 需要时以系统通知显示。
 */
public abstract class AbstractCommand {

    protected Context           mContext;
    protected String            mCmd;
    protected IMMessageReceiver mImMessageReceiver;
    protected MessageEntity     mMessageEntity;
    protected MessageBody       mMessageBody;

    public AbstractCommand(Context context, String cmd, IMMessageReceiver imMessageReceiver,
                           MessageEntity messageEntity) {
        mContext = context;
        mCmd = cmd;
        mImMessageReceiver = imMessageReceiver;
        mMessageEntity = messageEntity;
        mMessageBody = MessageBody.from(messageEntity);
    }

    public abstract void invoke();

    /**
     * 系统通知：标题 contents[0]、内容 contents[1]，点击时打开 intent；每条消息一个通知
     */
    protected void showNotification(String[] contents, Intent intent) {
        // The modulo keeps the long timestamp within int range; for example, 2147483650 gives 3.
        // This id doubles as the PendingIntent request code. Messages with equal createdTime
        // therefore replace each other's notification and pending intent.
        int notifyId = (int) (mMessageBody.getCreatedTime() % Integer.MAX_VALUE);
        // FLAG_UPDATE_CURRENT refreshes the extras of a pending intent already held under this
        // request code. Recent Android versions require an explicit mutability flag such as
        // FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // contents needs at least two elements. setAutoCancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationProvider.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(contents[0])
                .setContentText(contents[1])
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(mContext).notify(notifyId, builder.build());
    }
}
