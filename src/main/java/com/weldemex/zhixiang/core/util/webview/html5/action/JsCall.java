/*
 * Handles the web page's request to phone a number. It posts a HandleResult carrying a new JsCall
 * on RxBus, parses the JSON payload into JsCallEntity, then shows a notice banner and asks for the
 * PHONE permission group on the UI thread. On grant the banner hides and the dialer opens with the
 * number filled in. On denial an alert offers a jump to the app's permission settings.
 */
package com.weldemex.zhixiang.core.util.webview.html5.action;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsCallEntity;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.RxBus;
import com.weldemex.zhixiang.core.util.webview.html5.HandleResult;
import com.weldemex.zhixiang.core.util.webview.html5.JsAction;
import com.google.gson.Gson;

import java.util.List;

public class JsCall extends JsAction implements LifecycleObserver {
    /**
     * Action key the web page sends to select this handler.
     */
    public static final String ACTION = "kuozhi_call";

    @Override
    protected void handleAction(AppCompatActivity activity, String data) {
        // Ties onDestroy to the host activity; Lifecycle ignores adding the same observer twice,
        // so repeated calls do not stack.
        activity.getLifecycle().addObserver(this);
        HandleResult handle = new HandleResult();
        JsCall jsCall = new JsCall();
        handle.setData(jsCall);
        // Posted before parsing, so subscribers are notified even when the payload later fails to
        // parse.
        RxBus.getInstance().post(handle);
        // Gson leaves absent JSON fields null, so a payload without a data object fails on
        // getData() here.
        JsCallEntity bean = new Gson().fromJson(data, JsCallEntity.class);
        call(activity, bean.getData().getNumber());
    }

    private void call(AppCompatActivity activity, String number) {
        // The banner is attached before the request so the user sees why the system prompt
        // appears.
        WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(ActivityUtils.getTopActivity()));
        binding.tvContent.setText("为了帮您实现拨打客服电话功能。");
        ActivityUIUtils.attachAndFill(binding.getRoot());
        // The permission request and its dialogs must run on the UI thread.
        activity.runOnUiThread(() -> {
            PermissionUtils.permission("PHONE").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> list) {
                    binding.getRoot().setVisibility(View.GONE);
                    // ACTION_DIAL only opens the dialer, so the user still presses call; for
                    // example, number 10086 becomes the Uri tel:10086.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    // Forever-denied and simply denied cases lead to the same dialog.
                    binding.getRoot().setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("请求电话权限");
                    builder.setPositiveButton(StringUtils.getString(R.string.go_setting), (dialog, which) -> {
                        ActivityUIUtils.launchPermissionSetting();
                    });
                    builder.setNegativeButton(StringUtils.getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                }
            }).request();
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {

    }

}
