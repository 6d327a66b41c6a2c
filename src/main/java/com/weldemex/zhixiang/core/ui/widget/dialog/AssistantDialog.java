/*
 * A bottom dialog that shows either a course assistant's name, avatar and WeChat QR code or,
 * failing that, the course's promotion text and image. Its save button stores the dialog's content
 * in the phone gallery. The save path asks for storage permission while showing a notice, renders
 * the parent view to a bitmap and writes it as a JPEG through MediaStore. On refusal it offers to
 * open the permission settings through an alert hosted by the given fragment's manager.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.databinding.DialogAssistantBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;

import io.reactivex.disposables.Disposable;

import java.io.OutputStream;
import java.util.List;

public class AssistantDialog extends Dialog {

    /**
     * Inflating in a field initializer works because the Dialog constructor, which sets up
     * getContext(), finishes before field initializers run.
     */
    private final DialogAssistantBinding binding = DialogAssistantBinding.inflate(LayoutInflater.from(getContext()));
    private CourseProject mCourseProject;

    private final Fragment mFragment;
    private final Context mContext;

    public AssistantDialog(@NonNull Context context, Fragment fragment, CourseProject courseProject) {
        super(context, R.style.PopDialogTheme2);
        this.mCourseProject = courseProject;
        this.mFragment = fragment;
        this.mContext = context;
    }


    /**
     * Draws the given view into a bitmap and saves it. The result is true only when saving
     * finished without an exception.
     */
    private boolean screenShot(View view) {
        return saveBitmap2Gallery2(ImageUtils.view2Bitmap(view));
    }

    private boolean saveBitmap2Gallery2(Bitmap bitmap) {
        // The current time in milliseconds names the file, while the date columns take seconds,
        // e.g. 12345 ms stores 12.
        long time = System.currentTimeMillis();
        String relativePath = Environment.DIRECTORY_DCIM + "/Camera";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, time + "");
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10 the file goes under DCIM/Camera and is marked pending, so the gallery
        // does not list it while it is still being written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);
        }
        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            // The stream is closed before the row is published, so the JPEG, at quality 100, is
            // complete when it becomes visible.
            try (OutputStream os = mContext.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
            }
            contentValues.clear();
            // Clearing the values first makes the update touch only the pending flag and the
            // expiry, which publishes the finished image without rewriting other columns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                contentValues.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                mContext.getContentResolver().update(uri, contentValues, null, null);
            }
        } catch (Exception e) {
            // Any exception while writing or publishing makes the method report false, and the
            // caller then shows the failure toast.
            return false;
        }
        return true;
    }

    private Disposable mDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        // Runs after setContentView, because it styles the window and fills the inflated views.
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // Anchors the dialog to the bottom of the screen, at full width and its content's height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Assistant details win when an assistant with a non-empty QR code exists. Otherwise the
        // promotion block is shown only if its enabled flag is the string "1"; if neither holds,
        // the layout's own defaults stay.
        if (mCourseProject.assistant != null && !StringUtils.isEmpty(mCourseProject.assistant.getWeChatQrCode())) {
            binding.tvAssistantTitle.setText(mCourseProject.assistant.getNickname());
            binding.tvServiceText.setText("请务必添加助教老师微信，否则无法上课哦~");
            GlideApp.with(getContext()).load(mCourseProject.assistant.getAvatar().middle).into(binding.rivAvatar);
            GlideApp.with(getContext()).load(mCourseProject.assistant.getWeChatQrCode()).into(binding.ivQrCode);
        } else if (mCourseProject.drainage != null && StringUtils.equals(mCourseProject.drainage.getEnabled(), "1")) {
            binding.tvAssistantTitle.setVisibility(View.GONE);
            binding.rivAvatar.setVisibility(View.GONE);
            binding.tvServiceText.setText(mCourseProject.drainage.getText());
            GlideApp.with(getContext()).load(mCourseProject.drainage.getImage()).into(binding.ivQrCode);
        }

        binding.tvSaveAssistantInfo.setOnClickListener(v -> {
            // This local binding shadows the dialog's field, which is why the callbacks below
            // reach the dialog's views through AssistantDialog.this.binding.
            WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(ActivityUtils.getTopActivity()));
            binding.tvContent.setText("为了帮您实现图片保存功能。");
            // Places the storage notice over the current top activity while the permission request
            // is pending.
            ActivityUIUtils.attachAndFill(binding.getRoot());

            PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    // Hides the dialog's content and then captures the parent view. On success the
                    // dialog is dismissed; on failure a toast suggests taking a screenshot.
                    AssistantDialog.this.binding.getRoot().setVisibility(View.GONE);
                    if (screenShot(AssistantDialog.this.binding.parent)) {
                        ToastUtils.showLong("保存成功，请前往相册查看");
                        AssistantDialog.this.dismiss();
                    } else {
                        ToastUtils.showLong("保存失败，请尝试手机截图");
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // Forever-denied and just-denied cases are treated alike: an alert explains
                    // why storage is needed, and its confirm button opens the app's permission
                    // settings.
                    ESAlertDialog esAlertDialog = ESAlertDialog.newInstance("提示",
                            mContext.getString(R.string.permission_write_external_storage),
                            mContext.getResources().getString(R.string.go_setting),
                            mContext.getResources().getString(R.string.cancel));
                    esAlertDialog.setMessageGravity(Gravity.START);
                    esAlertDialog.setCancelListener(dialog -> {
                        esAlertDialog.dismiss();
                    });
                    esAlertDialog.setConfirmListener(dialog -> {
                        esAlertDialog.dismiss();
                        ActivityUIUtils.launchPermissionSetting();

                    });
                    // Relies on the fragment passed to the constructor, whose fragment manager
                    // hosts the alert.
                    esAlertDialog.show(mFragment.getFragmentManager(), "dialog");
                }
            }).request();

        });

    }

}
