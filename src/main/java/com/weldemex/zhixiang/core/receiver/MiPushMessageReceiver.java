/*
 * Handles Xiaomi push callbacks: it records the content and target of arriving or clicked
 * notifications, and keeps the arguments of successful command results such as register, alias,
 * topic and accept-time in instance fields. Only a notification click does more than store values:
 * its content is parsed as JSON into a PushContent and passed to PushUtils to open a screen. Both
 * onCommandResult and onReceiveRegisterResult can set the registration id, and whichever callback
 * runs last wins.
 */
package com.weldemex.zhixiang.core.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.push.PushContent;
import com.weldemex.zhixiang.core.util.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MiPushMessageReceiver extends PushMessageReceiver {

    private static final Log log = LogFactory.getLog(MiPushMessageReceiver.class);
    /**
     * Registration id from the latest register result whose result code was 0.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    /**
     * Start and end of the accepted push time window, taken from the first and second arguments of
     * an accept-time result.
     */
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.d("MiPushMessageReceiver", "onNotificationMessageClicked: ");
        // Only the first non-empty value among topic, alias and user account is recorded; for a
        // message with both a topic and an alias, only mTopic changes.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        PushContent content;
        // Malformed JSON or any failure while opening the target screen is caught and logged, so
        // the click then opens nothing.
        try {
            content = GsonUtils.fromJson(message.getContent(), PushContent.class);
            PushUtils.startTargetActivity(context, content);
        } catch (Exception e) {
            LogUtils.e("mipush", "onNotificationMessageClicked failed: " + android.util.Log.getStackTraceString(e));
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Keeps the same fields as a click, in the same topic, alias, user account order, but does
        // not parse the content or open any screen.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null rather than throwing; for arguments ["id1"], cmdArg1 is
        // "id1" and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (StringUtils.equals("register", command)) {
            // Each branch changes state only when the result code is 0, so a failed command keeps
            // the previous value.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                LogUtils.d("mipush", "onCommandResult mRegId: " + mRegId);
            }
        } else if (StringUtils.equals("set-alias", command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if (StringUtils.equals("unset-alias", command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if (StringUtils.equals("subscribe-topic", command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if (StringUtils.equals("unsubscibe-topic", command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if (StringUtils.equals("accept-time", command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Same argument extraction as onCommandResult, but only a successful register command is
        // acted on, and cmdArg2 is not used.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (StringUtils.equals("register", command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }
    }
}
