/*
 * Chooses one vendor push service from checks on the device ROM, starts it with init, and then
 * reports that service's registration id to the backend with bindDevice. The service is picked in
 * a fixed order: OPPO (skipped), Huawei, vivo, Honor, then MiPush for every other device. init
 * should run before bindDevice so the chosen service has a registration id to hand out.
 * startTargetActivity opens the AI assistant message list when a push message is opened, and
 * getPlatform reports the vendor name using its own check order.
 */
package com.weldemex.zhixiang.core.util;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.Utils;
import com.weldemex.aiassistant.AIAssistantConfig;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.aiassistant.AIMessageListActivity;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.push.PushContent;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import rx.Observable;

public class PushUtils {

    public static void init(Context context) {
        // OPPO devices get no push setup here, and bindDevice likewise returns early for them.
        if (RomUtils.isOppo()) {
            return;
        }
        if (RomUtils.isHuawei()) {
            initHms(context);
            return;
        }
        if (RomUtils.isVivo()) {
            initVivo(context);
            return;
        }
        // Honor is checked only after Huawei and vivo, so a device that RomUtils reports as Huawei
        // takes the HMS path even if it is Honor-branded.
        if (isHonor()) {
            initHonor(context);
            return;
        }
        // Fallback for every device that matched none of the checks above.
        initMiPush(context);
    }

    public static void startTargetActivity(Context context, PushContent content) {
        // If the main page is already in the stack, the app is running and the SDK opens the
        // assistant on top of it.
        if (ActivityUtils.isActivityExistsInStack(DefaultPageActivity.class)) {
            AIAssistantSDK.launch(new AIAssistantConfig.Builder().isShowAccessible(false)
                    .metaData(new MetaData(0, ""))
                    .domainId(content.getDomainId())
                    .build());
        } else {
            // Cold start: the AI SDK is initialized first, and then a back stack of
            // DefaultPageActivity followed by AIMessageListActivity is started, so pressing back
            // from the message list lands on the main page.
            SDKUtils.initColdStartAISDK(context);
            Intent intent = new Intent(context, DefaultPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent aiMessageListIntent = new Intent(context, AIMessageListActivity.class);
            // Both branches build the same config, with the domain id taken from the push content.
            aiMessageListIntent.putExtra("ai_config", new AIAssistantConfig.Builder().isShowAccessible(false)
                    .metaData(new MetaData(0, ""))
                    .domainId(content.getDomainId())
                    .build());

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addParentStack(AIMessageListActivity.class);
            taskStackBuilder.addNextIntent(intent);
            taskStackBuilder.addNextIntent(aiMessageListIntent);
            taskStackBuilder.startActivities();
        }
    }

    public static void bindDevice(Context context, String token) {
        IUserService iUserService = new UserServiceImpl();
        if (RomUtils.isOppo()) {
            return;
        }
        if (RomUtils.isHuawei()) {
            LogUtils.d("push", "huawei: exec");
            // defer runs the token fetch only when the chain is subscribed. An exception from
            // getToken becomes an error event instead of being thrown to the caller.
            Observable.defer(() -> {
                try {
                    String appId = "YOUR_HMS_APP_ID";
                    String token1 = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    LogUtils.d("push", "huawei:" + token1);
                    return Observable.just(token1);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            })
                    .compose(RxUtils.switch2Main())
                    .flatMap(registrationID -> iUserService.bindDevice(token, registrationID))
                    .subscribe(new BaseSubscriber<>());
            return;
        }
        if (RomUtils.isVivo()) {
            // The registration id arrives asynchronously, so the backend bind is made inside the
            // success callback. On failure, only the error code is logged.
            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.d("vivo push1", s);
                    iUserService.bindDevice(token, s).subscribe(new BaseSubscriber<Map<String, String>>() {
                        @Override
                        public void onNext(Map<String, String> stringStringMap) {
                            LogUtils.d("vivo push", stringStringMap.get("ok"));
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {

                        }
                    });
                }

                @Override
                public void onFail(Integer integer) {
                    LogUtils.d("vivo push errerCode", integer + "");
                }
            });
            return;
        }

        if (isHonor()){
            // As with vivo, the Honor push token is fetched asynchronously and bound in the
            // callback. A failure is ignored without logging.
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String pushToken) {
                    iUserService.bindDevice(token, pushToken).subscribe(new BaseSubscriber<Map<String, String>>() {
                        @Override
                        public void onNext(Map<String, String> stringStringMap) {
                            LogUtils.d("honor push", stringStringMap.get("ok"));
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {

                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorString) {

                }
            });
            return;
        }

        // The MiPush registration id is read synchronously at this point, so it reflects whatever
        // registration initMiPush has completed by now.
        iUserService.bindDevice(token, MiPushClient.getRegId(context))
                .compose(RxUtils.switch2Main())
                .subscribe(new BaseSubscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        super.onNext(stringStringMap);
                        LogUtils.d("push", "enablePush");
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {

                    }
                });
    }

    /**
     * Returns the backend request without subscribing to it, so the caller decides when it runs
     * and handles its result.
     */
    public static Observable<Map<String, String>> unbindDevice() {
        IUserService iUserService = new UserServiceImpl();
        return iUserService.unbindDevice();
    }

    public static void initHonor(Context context) {
        HonorPushClient.getInstance().init(context, true);
    }


    private static void initVivo(Context context) {
        PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
        try {
            PushClient.getInstance(context).initialize(pushConfig);
        } catch (Exception e) {
            // An initialization failure is wrapped and thrown, so it propagates out of init to
            // whoever called it.
            throw new RuntimeException(e);
        }
        PushClient.getInstance(context).turnOnPush(state -> {
            // The registration id is queried and logged only when the callback state is 0. For any
            // other state, nothing is done.
            if (state == 0) {
                PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("vivo push", s);
                    }

                    @Override
                    public void onFail(Integer integer) {
                        LogUtils.d("vivo push errerCode", integer + "");
                    }
                });
            }
        });
    }

    private static void initHms(Context context) {
        // Turning on auto-init lets the HMS SDK obtain its token by itself, and bindDevice later
        // reads that token.
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }

    private static void initMiPush(Context context) {
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        LogUtils.d("push", "registerPush");
        // 设置推送消息的日志回调
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // 忽略
            }

            @Override
            public void log(String msg) {
                LogUtils.d("mipush---", msg);
            }

            @Override
            public void log(String msg, Throwable t) {
                LogUtils.d("mipush---", msg);
            }
        });
    }

    public static String getPlatform() {
        // Honor is checked first here, while init and bindDevice check Huawei before Honor, so the
        // reported name can differ from the service that was actually set up.
        if (isHonor()) {
            return "Honor";
        } else if (RomUtils.isOppo()) {
            return "OPPO";
        } else if (RomUtils.isHuawei()) {
            return "Huawei";
        } else if (RomUtils.isVivo()) {
            return "vivo";
        } else {
            return "Xiaomi";
        }
    }

    public static boolean isHonor() {
        // The && short-circuits, so the Honor support check runs only on devices whose
        // manufacturer is HONOR, in any letter case.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR") && HonorPushClient.getInstance().checkSupportHonorPush(Utils.getApp());
    }
}
