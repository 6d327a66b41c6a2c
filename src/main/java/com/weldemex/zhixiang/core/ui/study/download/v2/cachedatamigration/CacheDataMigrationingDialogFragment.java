/*
 * Starts the migration from initView through CacheDataMigrationManager, whose callbacks arrive on
 * the main thread. Each ProgressInfo moves the bar and the text. Completion or any error opens the
 * result dialog with SUCCESS or FAIL_RESTART and closes this one. The returned Subscription is
 * kept so that destroying the view stops further callbacks.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldemex.zhixiang.core.databinding.DialogCacheDataMigrationingBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;
import com.weldemex.zhixiang.core.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;

import rx.Subscriber;
import rx.Subscription;

/**
 * Runs the cache migration and shows its progress; when it ends the result dialog takes its place.
 */
public class CacheDataMigrationingDialogFragment extends BaseDialogFragment<DialogCacheDataMigrationingBinding, IBasePresenter> {

    /**
     * Null until initView runs; onDestroyView unsubscribes it so later callbacks do not reach the
     * binding after its view is gone.
     */
    private Subscription mSubscription;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Full width and centered with a transparent window background, so only the layout's own
        // drawing shows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Neither an outside touch nor Back can dismiss the dialog, so it stays up until
        // showResult closes it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    protected void initView(View view) {
        mSubscription = new CacheDataMigrationManager().startMigration(new Subscriber<CacheDataMigrationHelper.ProgressInfo>() {
            @Override
            public void onNext(CacheDataMigrationHelper.ProgressInfo progressInfo) {
                getBinding().pbProgress.setProgress(progressInfo.progress);
                getBinding().tvInfo.setText(progressInfo.info);
            }

            @Override
            public void onCompleted() {
                showResult(CacheDataMigrationResultDialogFragment.SUCCESS);
            }

            @Override
            public void onError(Throwable e) {
                showResult(CacheDataMigrationResultDialogFragment.FAIL_RESTART);
            }
        });
    }

    private void showResult(int status) {
        // Without a FragmentManager, for example after detaching, no result dialog is shown, yet
        // close still runs.
        if (getFragmentManager() != null) {
            CacheDataMigrationResultDialogFragment.newInstance(status).show(getFragmentManager());
        }
        close();
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
