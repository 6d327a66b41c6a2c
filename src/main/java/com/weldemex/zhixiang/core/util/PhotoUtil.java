/*
 * Starts either an image pick or a camera capture from a Fragment after asking for the needed
 * runtime permission through PermissionUtils. While the request is pending, a banner explaining
 * the permission is attached to the screen, and it is hidden on either outcome. On grant, the
 * intent is started for a result with CHOOSE_PHOTO_REQUEST or CAREMA_REQUEST, so the fragment's
 * onActivityResult gets the outcome. On denial, a dialog offers to open the app's permission
 * settings. The camera path keeps its target file in the static tempFile, so the fragment reads
 * the captured photo from there once the result arrives.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.WidgetCameraPermissionNotificationBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoUtil {

    public static Uri tempUri;
    /**
     * Request codes that the calling fragment matches in onActivityResult to tell a camera result
     * from an album result.
     */
    public static final int CAREMA_REQUEST = 11;
    public static final int CHOOSE_PHOTO_REQUEST = 22;
    /**
     * Holds only the file from the most recent openCamera grant. Each new grant overwrites it, so
     * the result must be read before another capture starts.
     */
    public static File tempFile;

    public static void openAlbum(Fragment fragment) {
        WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        binding.tvContent.setText("为了帮您实现图片上传等功能。");
        // The banner is attached before request() so it is visible while the system permission
        // prompt is up.
        ActivityUIUtils.attachAndFill(binding.getRoot());
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 用于打开相册选择照片
                        binding.getRoot().setVisibility(View.GONE);
                        Intent intentChoose = new Intent();
                        intentChoose.setAction(Intent.ACTION_GET_CONTENT);
                        intentChoose.setType("image/*");
                        fragment.startActivityForResult(intentChoose, CHOOSE_PHOTO_REQUEST);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        binding.getRoot().setVisibility(View.GONE);
                        // On denial, the confirm button dismisses the dialog and opens the
                        // permission settings, while cancel only dismisses it; no picker is
                        // started.
                        ESAlertDialog.newInstance("提示",
                                        fragment.getString(R.string.permission_write_external_storage),
                                        StringUtils.getString(R.string.go_setting), StringUtils.getString(R.string.cancel))
                                .setMessageGravity(Gravity.LEFT)
                                .setCancelListener(dialog -> dialog.dismiss())
                                .setConfirmListener(dialog -> {
                                    dialog.dismiss();
                                    ActivityUIUtils.launchPermissionSetting();
                                })
                                .show(fragment.getChildFragmentManager(), "dialog");
                    }
                }).request();
    }

    public static void openCamera(Fragment fragment) {
        WidgetCameraPermissionNotificationBinding binding = WidgetCameraPermissionNotificationBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        ActivityUIUtils.attachAndFill(binding.getRoot());
        PermissionUtils.permission(PermissionConstants.CAMERA)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        binding.getRoot().setVisibility(View.GONE);
                        // 用于拍照
                        tempFile = new File(WeldemexApp.app.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                        if (!tempFile.exists()) {
                            try {
                                // The empty file is created before the camera starts. If creation
                                // fails, a toast is shown and the method returns without launching
                                // the camera.
                                tempFile.createNewFile();
                            } catch (IOException e) {
                                ToastUtils.showShort("照片创建失败!");
                                return;
                            }
                        }
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT tells the camera app to write the full image to this URI,
                        // which points at tempFile.
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriFromFile(tempFile));
                        fragment.startActivityForResult(intentCamera, CAREMA_REQUEST);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        binding.getRoot().setVisibility(View.GONE);
                        // Same denial flow as openAlbum, but with the camera permission message.
                        ESAlertDialog.newInstance("提示",
                                        fragment.getString(R.string.permission_camera),
                                        StringUtils.getString(R.string.go_setting), StringUtils.getString(R.string.cancel))
                                .setMessageGravity(Gravity.LEFT)
                                .setCancelListener(dialog -> dialog.dismiss())
                                .setConfirmListener(dialog -> {
                                    dialog.dismiss();
                                    ActivityUIUtils.launchPermissionSetting();
                                })
                                .show(fragment.getChildFragmentManager(), "dialog");
                    }
                }).request();
    }
}
