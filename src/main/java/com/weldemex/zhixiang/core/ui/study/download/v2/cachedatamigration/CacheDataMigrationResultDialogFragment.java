/*
 * Shows the outcome of a cached-data migration, chosen by the integer status passed through
 * newInstance. Success, cleared and auto-cleared outcomes each show one fixed message with a
 * single button. Any other status, including FAIL_RESTART, shows a retry layout with an extra
 * delete button, and a message that depends on the static errorCount. The buttons close the dialog
 * and then post MessageEvent 45, reopen the migration dialog, or clear the source data through
 * CacheDataMigrationManager.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.DialogCacheDataMigrationResultBinding;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class CacheDataMigrationResultDialogFragment extends BaseDialogFragment<DialogCacheDataMigrationResultBinding, CacheDataMigrationFinishContract.Presenter> implements CacheDataMigrationFinishContract.View {


    private ILessonDownloadService mLessonDownloadService = new LessonDownloadServiceImpl();
    public static final String KEY_STATUS = "KEY_STATUS";

    public static final int FAIL_RESTART = 0;
    public static final int FAIL_CLEAR_AUTO = 1;
    public static final int FAIL_CLEAR = 2;
    public static final int SUCCESS = 3;

    /**
     * Static, so the count is shared by every instance of this dialog and persists for the life of
     * the process rather than one dialog.
     */
    public static int errorCount = 0;

    private int status;

    /**
     * Passes the status through fragment arguments so it can be read back in initArgumentsData,
     * including after the fragment is recreated.
     */
    public static CacheDataMigrationResultDialogFragment newInstance(int status) {
        CacheDataMigrationResultDialogFragment cacheDataMigrationResultDialogFragment = new CacheDataMigrationResultDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        cacheDataMigrationResultDialogFragment.setArguments(args);
        return cacheDataMigrationResultDialogFragment;
    }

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
    protected void initArgumentsData() {
        // initView branches on this value; a missing argument reads as 0, which is FAIL_RESTART.
        status = getArguments().getInt(KEY_STATUS);
    }

    @Override
    protected void initView(View view) {
        // The user id is looked up for every status, though only the success branch uses it.
        int userId = ApiTokenUtils.getUserInfo().id;
        if (status == SUCCESS) {
            getBinding().ivStatus.setText(getString(R.string.new_font_migration_suc));
            getBinding().ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_ok));
            // The not-found flag is removed as soon as it is read, so the partial-migration
            // message appears only on the first success screen after it was recorded.
            if (mLessonDownloadService.getMigrationNotFoudHttpErrorStatus(userId) == 1) {
                mLessonDownloadService.removeMigrationNotFoudHttpErrorStatus(userId);
                getBinding().tvDes.setText("因线上课程目录已被更改，部分关联数据无法迁移，后续您可以下载其他相关课程");
            } else {
                getBinding().tvDes.setText("感谢您的耐心等待，迁移已完成");
            }
            getBinding().tvOk.setText("开始学习");
            getBinding().tvDelete.setVisibility(View.GONE);
            getBinding().viewLine.setVisibility(View.GONE);
        } else if (status == FAIL_CLEAR) {
            getBinding().ivStatus.setText(getString(R.string.new_font_migration_suc));
            getBinding().ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_ok));
            getBinding().tvDes.setText("数据已清除，您可以重新下载缓存课件");
            getBinding().tvOk.setText("开始学习");
            getBinding().tvDelete.setVisibility(View.GONE);
            getBinding().viewLine.setVisibility(View.GONE);
        } else if (status == FAIL_CLEAR_AUTO) {
            getBinding().ivStatus.setText(getString(R.string.new_font_migration_fail));
            getBinding().ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_delete));
            getBinding().tvDes.setText("数据迁移失败，您可以重新下载缓存课件");
            getBinding().tvOk.setText("开始学习");
            getBinding().tvDelete.setVisibility(View.GONE);
            getBinding().viewLine.setVisibility(View.GONE);
        } else {
            // On the first three failure screens the count goes 0 to 1, 1 to 2, then 2 to 3, each
            // showing the retry message. From the fourth onward, with the count at 3, the
            // too-many-attempts message is shown instead.
            if (errorCount < 3) {
                errorCount++;
                getBinding().tvDes.setText("数据迁移失败，请重新尝试或清除数据。");
            } else {
                getBinding().tvDes.setText("您尝试的次数过多，建议联系网校处理。");
            }
            getBinding().ivStatus.setText(getString(R.string.new_font_migration_fail));
            getBinding().ivStatus.setTextColor(ColorUtils.getColor(R.color.course_cache_delete));
            getBinding().tvOk.setText("重新开始");
            getBinding().tvDelete.setVisibility(View.VISIBLE);
            getBinding().viewLine.setVisibility(View.VISIBLE);
        }

        trackCustomEvent();

        getBinding().tvOk.setOnClickListener(v -> onViewClicked());
        getBinding().tvDelete.setOnClickListener(v -> onTvDeleteClicked());
    }

    private void trackCustomEvent() {
        String s;
        if (status == SUCCESS) {
            s = "" + status;
        } else {
            s = status + "==>" + errorCount;
        }
    }

    /**
     * The dialog closes first in every case. Only SUCCESS posts event 45 and only FAIL_RESTART
     * restarts migration; FAIL_CLEAR, FAIL_CLEAR_AUTO and any other value just close.
     */
    public void onViewClicked() {
        close();
        if (status == SUCCESS) {
            EventBus.getDefault().post(new MessageEvent(45));
        } else if (status == FAIL_RESTART) {
            new CacheDataMigrationingDialogFragment().show(getFragmentManager());
        }
    }

    /**
     * The loading dialog is shown when the subscription starts and removed on either completion or
     * error, so the dialog closes whether or not clearing succeeds. Event 45 is posted once per
     * onNext emission.
     */
    public void onTvDeleteClicked() {
        new CacheDataMigrationManager().clearSource(new Subscriber() {
            @Override
            public void onStart() {
                showLoadingDialog("");
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                close();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                close();
            }

            @Override
            public void onNext(Object o) {
                EventBus.getDefault().post(new MessageEvent(45));
            }
        });
    }
}
