/*
 * Binds the IM client to the current user when the school has IM enabled. bindServer initialises
 * the client and registers the shared push receiver. It then asks the server for IM hosts, sending
 * clientId, clientName and the app token. Only when that reply arrives does it start the client
 * with the flattened host list. Unbinding destroys the client, and reconnecting unbinds first,
 * then binds again.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.factory.provider;

import android.content.Context;

import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;
import com.weldemex.kuozhi.imserver.listener.IMMessageReceiver;
import com.weldemex.zhixiang.core.module.message.im.dao.helper.message.command.PushMsgCommand;
import com.weldemex.zhixiang.core.module.message.im.service.IIMService;
import com.weldemex.zhixiang.core.module.message.im.service.IMServiceImpl;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连接 / 断开 IM 服务：向网校取 IM 服务器地址（im_clients），再让 IM 客户端以当前用户身份连接。
 * 网校关闭了 IM 时不连接。推送命令（push）的消息交给 PushMsgCommand 保存并显示通知。
 */
public class IMServiceProvider {

    /**
     * Shared by every instance and every bind. Only messages whose cmd is "push" are handled, and
     * a null cmd fails the equals check. The receiver passes itself to PushMsgCommand.
     */
    private static final IMMessageReceiver PUSH_RECEIVER = new IMMessageReceiver() {
        @Override
        public void onReceiver(MessageEntity message) {
            if ("push".equals(message.getCmd())) {
                new PushMsgCommand(WeldemexApp.app, this, message).invoke();
            }
        }
    };

    private final Context mContext;
    private final IIMService mIMService = new IMServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public IMServiceProvider(Context context) {
        mContext = context;
    }

    public void bindServer(int clientId, String clientName) {
        // If IM is disabled, the client is neither initialised nor given the receiver.
        if (!mSchoolService.isIMEnabled()) {
            return;
        }
        IMClient.getClient().init(mContext);
        IMClient.getClient().addMessageReceiver(PUSH_RECEIVER);
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        // A null name is sent as an empty form field, but start below still receives the original
        // value.
        params.put("clientName", clientName == null ? "" : clientName);
        mIMService.getIMServers(params, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<HashMap<String, HashMap<String, String>>>() {
                    @Override
                    public void onNext(HashMap<String, HashMap<String, String>> servers) {
                        // The start runs only in onNext, so the client is not started until the
                        // host list has been received.
                        IMClient.getClient().start(clientId, clientName, hosts(servers));
                    }
                });
    }

    public void reConnectServer(int clientId, String clientName) {
        // The destroy happens before the IM check in bindServer, so reconnecting while IM is
        // disabled leaves the client stopped.
        unBindServer();
        bindServer(clientId, clientName);
    }

    public void unBindServer() {
        IMClient.getClient().destory();
    }

    /**
     * 服务器地址：回应中各组里的所有地址
     */
    private static List<String> hosts(HashMap<String, HashMap<String, String>> servers) {
        // For example, {"a":{"x":"h1","y":"h2"},"b":null} yields [h1, h2]. A null reply yields an
        // empty list. The order follows HashMap iteration.
        List<String> hosts = new ArrayList<>();
        if (servers != null) {
            for (HashMap<String, String> group : servers.values()) {
                if (group != null) {
                    hosts.addAll(group.values());
                }
            }
        }
        return hosts;
    }
}
