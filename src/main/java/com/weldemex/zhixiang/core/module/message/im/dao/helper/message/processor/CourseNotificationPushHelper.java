/*
 * Records each incoming course notification in the IM client's conversation store under the single
 * conversation number "course", creating that conversation on first use. A Builder supplies the
 * Context and the MessageBody. updateConvEntity then saves the body's JSON as the latest message,
 * advances the update time and unread count, and posts a sticky MessageEvent(40).
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.message.processor;

import android.content.Context;

import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.message.im.Notify;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the single conversation numbered "course" that collects all course and classroom notifications.
 */
public class CourseNotificationPushHelper {
    private Context     mContext;
    private MessageBody mMessageBody;
    
    private CourseNotificationPushHelper(Builder builder) {
        this.mContext = builder.mContext;
        this.mMessageBody = builder.mMessageBody;
    }
    
    /**
     * A new conversation starts with unread 0, so the first notification leaves it at 1. An
     * existing one with 3 unread goes to 4.
     */
    public void updateConvEntity(Notify notify) {
        ConvEntity convEntity = IMClient.getClient()
                                        .getConvManager()
                                        .getConvByConvNo("course");
        if (convEntity == null) {
            convEntity = createConvEntityFromNotify(notify);
        }
        // A created time of 0 means it was never set; createConvEntityFromNotify leaves it 0, so a
        // new conversation takes this notification's time.
        if (convEntity.getCreatedTime() == 0) {
            convEntity.setCreatedTime(notify.getCreatedTime());
        }
        convEntity.setLaterMsg(mMessageBody.toJson());
        convEntity.setUpdatedTime(notify.getCreatedTime());
        convEntity.setUnRead(convEntity.getUnRead() + 1);
        convEntity.setUid(IMClient.getClient().getClientId());
        IMClient.getClient().getConvManager().updateConvByConvNo(convEntity);
        EventBus.getDefault().postSticky(new MessageEvent<>(40));
    }
    
    private ConvEntity createConvEntityFromNotify(Notify notify) {
        ConvEntity convEntity = new ConvEntity();
        convEntity.setType("course");
        convEntity.setConvNo("course");
        convEntity.setUpdatedTime(notify.getCreatedTime());
        convEntity.setAvatar("drawable://" + mContext.getResources()
                                                     .getIdentifier("icon", "drawable",
                                                             mContext.getPackageName()));
        convEntity.setTargetId(0);
        convEntity.setTargetName("课程通知");
        convEntity.setUnRead(0);
        convEntity.setLaterMsg(mMessageBody.toJson());
        convEntity.setUid(IMClient.getClient().getClientId());
        // The conversation is stored here, then saved again by updateConvByConvNo with the counts
        // set by the caller.
        IMClient.getClient().getConvManager().createConv(convEntity);
        return convEntity;
    }
    
    /**
     * 构造器
     */
    public static class Builder {
        private Context     mContext;
        private MessageBody mMessageBody;
        
        
        /**
         * build checks nothing, so init and setMessageBody must both be called first; otherwise
         * updateConvEntity fails on a null context or body.
         */
        public Builder init(Context context) {
            this.mContext = context;
            return this;
        }
        
        public Builder setMessageBody(MessageBody messageBody) {
            this.mMessageBody = messageBody;
            return this;
        }
        
        public CourseNotificationPushHelper build() {
            return new CourseNotificationPushHelper(this);
        }
    }
}
