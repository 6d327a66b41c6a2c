/*
 * Lets the web page pick one photo from the device gallery. handleAction parses the JSON into the
 * inherited mJsParam and sends a requested width or height under 100 to handleError. It then shows
 * a notice banner and requests the STORAGE permission group on the UI thread. On grant the banner
 * hides and MultiImageSelectorActivity starts for a single image without a camera option. On
 * denial an alert offers the permission settings. The chosen image returns to the host activity's
 * onActivityResult under REQUEST_CODE.
 */
package com.weldemex.zhixiang.core.util.webview.html5.action;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsParam;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsPhotoEntity;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.webview.html5.exception.PhotoParamsErrorException;
import com.google.gson.Gson;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class JsSelectPhoto extends JsMediaAction implements LifecycleObserver {

    public static final String ACTION = "kuozhi_select_photo";

    /**
     * 10002 differs from JsTakePhoto's 10001, so the host activity can tell gallery results from
     * camera results.
     */
    public static final int REQUEST_CODE = 10002;

    @Override
    protected void handleAction(AppCompatActivity activity, String data) {
        // The superclass runs first, before this class registers as an observer and parses the
        // payload.
        super.handleAction(activity, data);
        activity.getLifecycle().addObserver(this);
        try {
            // Any parse failure is reported through handleError, and the return stops the flow
            // before the permission request.
            mJsParam = new Gson().fromJson(data, JsParam.class);
        } catch (Exception e) {
            handleError(JsTakePhoto.class, activity, e);
            return;
        }
        // Either side below 100 aborts the request. For example, 100x80 fails on height, while
        // 100x100 passes.
        if (mJsParam.getData().getHeight() < 100 || mJsParam.getData().getWidth() < 100) {
            handleError(JsPhotoEntity.class, activity, new PhotoParamsErrorException("width 或 height 不能小于 100"));
            return;
        }
        WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(ActivityUtils.getTopActivity()));
        binding.tvContent.setText("为了帮您实现照片发送、上传等功能。");
        // The banner is attached before the permission request and hidden in both callbacks.
        ActivityUIUtils.attachAndFill(binding.getRoot());
        activity.runOnUiThread(() -> {
            PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> list) {
                    binding.getRoot().setVisibility(View.GONE);
                    openGalley(activity);
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    binding.getRoot().setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("请求读写权限");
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

    private void openGalley(AppCompatActivity activity) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置选择模式
        intent.putExtra("select_count_mode", 0);
        // The selection is delivered asynchronously to the host activity under this request code,
        // not back to this object.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
