/*
 * Lets the user view and edit their nickname, gender, signature and avatar. loadData asks the
 * presenter for the logged-in user, and the result comes back through showUserProfile. Tapping the
 * avatar requests storage permission and opens an image picker. The chosen image is then
 * compressed into the external cache and uploaded, and the presenter reports the result through
 * checkUploadStatus, which records the returned file id. Tapping update sends the form fields plus
 * that file id to the presenter.
 */
package com.weldemex.zhixiang.core.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityUserProfileBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.AppUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UserProfileActivity extends BaseActivity<ActivityUserProfileBinding, UserProfileContract.Presenter> implements UserProfileContract.View {

    /**
     * Request code that onActivityResult checks to recognise the image picker's result.
     */
    private static final int PHOTO = 1;
    private Disposable mDisposable;

    /**
     * Id of the last uploaded avatar: null until an upload succeeds, "" after a failed one, and
     * passed as-is to updateUserProfile.
     */
    private String mCurrentFileId;
    /**
     * Full-size bitmap decoded from the picked image; it is shown only once checkUploadStatus
     * reports success.
     */
    private Bitmap mCurrentBitmap;

    /**
     * Starts from ActivityUtils' top activity instead of a passed context.
     */
    public static void launch() {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, UserProfileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected UserProfileContract.Presenter createPresenter() {
        return new UserProfilePresenter(this);
    }

    @Override
    protected void loadData() {
        mPresenter.getLoginUser();
    }

    @Override
    protected void initView() {
        getBinding().ivBack.setOnClickListener(view -> finish());
        // Field values are read at click time, so the avatar sent is whatever mCurrentFileId holds
        // at that moment.
        getBinding().tvUpdate.setOnClickListener(view -> mPresenter.updateUserProfile(getBinding().etUsername.getText().toString(), getGender(), mCurrentFileId, getBinding().etSignature.getText().toString()));
        getBinding().ivHead.setOnClickListener(view -> {
                    // An explanatory banner is laid over the screen before the system prompt, and
                    // it is hidden again in both callbacks.
                    WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(this));
                    binding.tvContent.setText("为了帮您实现选择图片等功能。");
                    ActivityUIUtils.attachAndFill(binding.getRoot());
                    PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            binding.getRoot().setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, PHOTO);
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            binding.getRoot().setVisibility(View.GONE);
                            // On denial, a dialog offers to open the system permission settings;
                            // confirming dismisses it and opens those settings.
                            ESAlertDialog.newInstance("提示", getString(R.string.permission_write_external_storage), StringUtils.getString(R.string.go_setting), StringUtils.getString(R.string.cancel))
                                    .setMessageGravity(Gravity.START)
                                    .setCancelListener(fragment -> fragment.dismiss())
                                    .setConfirmListener(fragment -> {
                                        fragment.dismiss();
                                        ActivityUIUtils.launchPermissionSetting();
                                    }).show(getSupportFragmentManager(), "dialog");
                        }
                    }).request();
                }
        );
    }


    @Override
    public void checkUploadStatus(boolean status, String fileId) {
        // The preview changes only on success, so a failed upload leaves the old avatar on screen
        // and clears the id.
        if (status) {
            mCurrentFileId = fileId;
            getBinding().ivHead.setImageBitmap(mCurrentBitmap);

        } else {
            mCurrentFileId = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker normally returns no data, so nothing is uploaded.
        if (requestCode == PHOTO && data != null) {
            Uri originalUri = data.getData(); //获得图片的uri
            String url = AppUtil.getPath(getContext(), originalUri); //调用getPath获取图片的路径

            Bundle uriBundle = new Bundle();
            uriBundle.putString("file", url);
            uploadImage(new File(url));
        }
    }

    private void uploadImage(File origin) {
        mCurrentBitmap = BitmapFactory.decodeFile(origin.getPath(), null);

        // The copy keeps the original file name in the external cache, so picking the same image
        // twice overwrites one file.
        File targetFile = new File(getExternalCacheDir(), origin.getName());
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        AppUtil.saveCompress(mCurrentBitmap, targetFile.getAbsolutePath(), 200L);
        // The compressed copy, not the original, is what uploadAvatar receives.
        mPresenter.uploadAvatar(targetFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void showUserProfile(User user) {
        Glide.with(this).load(user.getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(getBinding().ivHead);
        // The same "male" and "female" strings are what getGender sends back; any other value
        // leaves both buttons unchecked.
        if (StringUtils.equals(user.getGender(), "male")) {
            getBinding().rbMale.setChecked(true);
        } else if (StringUtils.equals(user.getGender(), "female")) {
            getBinding().rbFemale.setChecked(true);
        } else {
            getBinding().rbMale.setChecked(false);
            getBinding().rbFemale.setChecked(false);
        }
        getBinding().etUsername.setText(user.nickname);
        getBinding().etSignature.setText(user.signature);
        // Places the cursor after the last character of the nickname.
        getBinding().etUsername.setSelection(user.nickname.length());
    }

    public String getGender() {
        // Any state other than male being checked gives "female", including when neither button is
        // checked.
        if (getBinding().rbMale.isChecked()) {
            return "male";
        } else {
            return "female";
        }
    }
}
