/*
 * Shows a blocking notice before cached-data migration starts, and launches the migration dialog
 * only when the network is connected and storage permission is granted. Otherwise it stays open
 * and shows a toast, so the user can tap again.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.weldemex.zhixiang.core.databinding.DialogCacheDataMigrationNoticeBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

import java.util.List;

public class CacheDataMigrationNoticeDialogFragment extends BaseDialogFragment<DialogCacheDataMigrationNoticeBinding, CacheDataMigrationNoticeContract.Presenter> implements CacheDataMigrationNoticeContract.View {

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }


    @Override
    protected void initView(View view) {
        getBinding().tvOk.setOnClickListener(v -> onViewClicked());
    }

    /**
     * Network is checked before asking for permission, so no permission prompt appears while
     * offline. On grant, this notice closes before the migration dialog is shown.
     */
    public void onViewClicked() {
        if (NetworkUtils.isConnected()) {
            PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    close();
                    new CacheDataMigrationingDialogFragment().show(getFragmentManager());
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    showToast("请先同意SD卡读写权限再试～");

                }
            }).request();
        } else {
            showToast("请检查网络链接后重试");
        }
    }
}
