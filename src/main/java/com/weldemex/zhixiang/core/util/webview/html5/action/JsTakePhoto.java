/*
 * Lets the web page take a photo with the camera app. handleAction validates the JSON as the
 * gallery action does: it parses into mJsParam and rejects a width or height under 100. It then
 * shows a notice banner and requests the STORAGE permission group on the UI thread. On grant,
 * openCamera creates a temp file and exposes it through FileProvider as a content Uri. It starts
 * the capture intent with REQUEST_CODE and hands the file to HTML5WebViewActivity, which can read
 * the picture when the result returns. The class also offers a reflection helper that reads
 * BuildConfig fields by name.
 */
package com.weldemex.zhixiang.core.util.webview.html5.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsParam;
import com.weldemex.zhixiang.core.bean.app.webview.html5.JsPhotoEntity;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.webview.html5.exception.PhotoParamsErrorException;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import me.nereo.multi_image_selector.utils.FileUtils;

public class JsTakePhoto extends JsMediaAction implements LifecycleObserver {

    public static final String ACTION = "kuozhi_take_photo";

    /**
     * 10001 differs from JsSelectPhoto's 10002, so the host activity can tell camera results from
     * gallery results.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Released in onDestroy when set.
     */
    @Nullable
    private Disposable mDisposable;

    @Override
    protected void handleAction(AppCompatActivity activity, @Nullable String data) {
        super.handleAction(activity, data);
        activity.getLifecycle().addObserver(this);
        try {
            mJsParam = new Gson().fromJson(data, JsParam.class);
        } catch (Exception e) {
            // Parse failures are reported through handleError, and the return skips the permission
            // request.
            handleError(JsTakePhoto.class, activity, e);
            return;
        }

        // Either side below 100 aborts the request. For example, 150x99 fails on height, while
        // 100x100 passes.
        if (mJsParam.getData().getHeight() < 100 || mJsParam.getData().getWidth() < 100) {
            handleError(JsPhotoEntity.class, activity, new PhotoParamsErrorException("width或height 不能小于 100"));
            return;
        }
        // Here the banner is inflated inside the UI-thread block, so view creation and attachment
        // happen on the main thread.
        activity.runOnUiThread(() -> {
            WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(ActivityUtils.getTopActivity()));
            binding.tvContent.setText("为了帮您拍摄图片等功能。");
            ActivityUIUtils.attachAndFill(binding.getRoot());
            PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> list) {
                    binding.getRoot().setVisibility(View.GONE);
                    openCamera(activity);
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

    private void openCamera(AppCompatActivity activity) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, which leads to
        // the no-camera toast.
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException is only logged and leaves photoFile null, so the not-exist toast
                // below is shown instead.
                photoFile = FileUtils.createTmpFile(activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null && photoFile.exists()) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);//通过FileProvider创建一个content类型的Uri
                // With EXTRA_OUTPUT the camera writes the full image into photoFile, and the
                // result Intent carries no picture data.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(captureIntent, REQUEST_CODE);
                // Only an HTML5WebViewActivity host receives the file reference. With any other
                // host the camera still starts, but no file is kept.
                if (activity instanceof HTML5WebViewActivity) {
                    ((HTML5WebViewActivity) activity).setCameraFile(photoFile);
                }
            } else {
                Toast.makeText(activity, me.nereo.multi_image_selector.R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, me.nereo.multi_image_selector.R.string.mis_msg_no_camera, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Reads a public static field of the app's generated BuildConfig by name, and returns null
     * when any lookup step fails.
     */
    @Nullable
    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            // The class name is built from context.getPackageName(), so it is found only when the
            // application id matches the package that holds BuildConfig.
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            // get(null) reads a static field. For example, "DEBUG" returns a boxed Boolean.
            return field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after one of the three caught exceptions.
        return null;
    }

    /**
     * Runs through the observer registered in handleAction when the host activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // The null check covers the case where no subscription was stored.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
