/*
 * Shows an app-upgrade prompt whose wording and behaviour depend on an integer type. setData
 * stores the labels, type, url and version in the arguments, and onCreate reads them back. For
 * type 3 only, onCreate registers a status updater with the shared AppDownloadManager, which
 * onDestroy removes. Confirming checks the network and starts the download, directly on Wi-Fi or
 * after a second confirmation otherwise. Other types dismiss at once, while type 3 stays open and
 * setBtnState swaps the confirm button for a progress bar and a state label.
 */
package com.weldemex.zhixiang.core.ui.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.helper.AppDownloadManager;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.common.NormalCallback;
import com.weldemex.zhixiang.core.util.http.ErrorHelper;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 升级提示窗
 */
public class UpgradeDialog extends ESAlertDialog {

    /**
     * Registered only for type 3 and otherwise null; onDestroy checks this to decide whether to
     * unregister.
     */
    private AppDownloadManager.DownloadStatusUpdater mDownloadUpdater;
    private int upgradeType;
    private ProgressBar progressBar;
    private TextView tvState;
    private NormalCallback<Boolean> mNormalCallback;
    /**
     * Total size reported by downloadReady, used as the divisor for percent progress.
     */
    private long totalLength;
    private String apkUrl;
    private String apkVersion;

    @Retention(RetentionPolicy.SOURCE)
    private @interface DownloadState {
        int DOWNLOADING = 1;
        int DOWNLOAD_FINISH = 2;
        int DOWNLOAD_ERROR = 3;
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkNetwork();
            // Type 3 is not dismissed here, so it stays up to show progress through its updater.
            // For other types, any network prompt is attached to the activity's fragment manager,
            // not to this dialog.
            if (3 != upgradeType) {
                dismiss();
            }
        }
    };

    private View.OnClickListener cancelClickListener = (v) -> {
        dismiss();
    };

    private View.OnClickListener stateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label text is the only record of the state here, and tvState is disabled while
            // downloading. The retry label goes back through the network check; any other label,
            // such as the install label, calls startDownload again with the same url and version.
            if (WeldemexApp.app.getString(R.string.download_error_again).equals(tvState.getText().toString())) {
                checkNetwork();
            } else {
                AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
            }
        }
    };

    public static UpgradeDialog setData(int type, String message, String url, String version) {
        Bundle bundle = new Bundle();
        UpgradeDialog upgradeDialog = new UpgradeDialog();
        // Type 1 gets the "experience" title and button, and other types get the "new version"
        // wording. Type 3 gets an empty negative label and is marked non-cancelable, including on
        // outside touch.
        bundle.putString("title", 1 == type ? WeldemexApp.app.getString(R.string.please_experience_new_version) : WeldemexApp.app.getString(R.string.detected_new_version));
        bundle.putString("message", message);
        bundle.putString("positive_message_id", 1 == type ? WeldemexApp.app.getString(R.string.go_experience) : WeldemexApp.app.getString(R.string.go_upgrade));
        bundle.putString("negative_message_id", 3 == type ? "" : WeldemexApp.app.getString(R.string.talk_later));
        bundle.putInt("type", type);
        bundle.putString("url", url);
        bundle.putString("version", version);
        upgradeDialog.setArguments(bundle);
        if (3 == type) {
            upgradeDialog.setDialogCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);

        }
        return upgradeDialog;
    }

    public void setDismissCallback(NormalCallback<Boolean> normalCallback) {
        this.mNormalCallback = normalCallback;
    }

    /**
     * The callback receives true after each call to dismiss, including the cancel button and the
     * confirm path for types other than 3.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mNormalCallback != null) {
            mNormalCallback.success(true);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_upgrade_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, so instances must come from setData; with the plain constructor,
        // getArguments is null here.
        upgradeType = getArguments().getInt("type");
        apkUrl = getArguments().getString("url");
        apkVersion = getArguments().getString("version");
        if (3 == upgradeType) {
            initDownloadManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        tvState = view.findViewById(R.id.tv_state);
        tvConfirm.setOnClickListener(confirmClickListener);
        tvCancel.setOnClickListener(cancelClickListener);
        tvState.setOnClickListener(stateClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadUpdater != null) {
            AppDownloadManager.getImpl().removeUpdater(mDownloadUpdater);
        }
    }

    private void checkNetwork() {
        if (!AppUtil.isNetAvailable(getContext())) {
            // With no network, only a short toast with ErrorHelper's message is shown and nothing
            // starts.
            ToastUtils.showShort(ErrorHelper.getMessage(8));
            return;
        }

        if (AppUtil.isWiFiConnect(getContext())) {
            AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
        } else {
            // On a connection other than Wi-Fi, a second ESAlertDialog must be confirmed before
            // the download starts.
            ESAlertDialog.newInstance(getString(R.string.info)
                    , getString(R.string.download_with_4g)
                    , getString(R.string.goon)
                    , getString(R.string.cancel))
                    .setConfirmListener(fragment -> {
                        fragment.dismiss();
                        AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
                    })
                    .setCancelListener(fragment -> {
                        fragment.dismiss();
                    })
                    .show(getActivity().getSupportFragmentManager(), "isWifiDialog");
        }
    }

    private void initDownloadManager() {
        mDownloadUpdater = new AppDownloadManager.DownloadStatusUpdater() {
            @Override
            public void downloadReady(DownloadTask task, BreakpointInfo info) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void downloadStart(DownloadTask task) {
                setBtnState(DownloadState.DOWNLOADING, 0);
            }

            @Override
            public void downloadProgress(DownloadTask task, long currentOffset) {
                // Multiplying by 1.0 makes the division floating point; long division would stay 0
                // until the download finished. For 2,500,000 of 10,000,000 bytes this gives 25.
                int progress = (int) (currentOffset / (totalLength * 1.0) * 100);
                setBtnState(DownloadState.DOWNLOADING, progress);
            }

            @Override
            public void downloadSuccess(DownloadTask task, EndCause cause) {
                setBtnState(DownloadState.DOWNLOAD_FINISH, 100);
            }

            @Override
            public void downloadError(DownloadTask task, EndCause cause) {
                // The error branch ignores the 100 passed here and leaves the progress bar as it
                // was.
                setBtnState(DownloadState.DOWNLOAD_ERROR, 100);
            }
        };
        AppDownloadManager.getImpl().addUpdater(mDownloadUpdater);
    }

    /**
     * Despite its name, currentOffset is a percentage from 0 to 100. Every state hides the confirm
     * button and shows tvState in its place.
     */
    private void setBtnState(int type, int currentOffset) {
        switch (type) {
            case DownloadState.DOWNLOADING:
                tvConfirm.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(currentOffset);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("下载中" + "(" + currentOffset + "%)");
                // Disabled so the label can't be tapped mid-download.
                tvState.setEnabled(false);
                break;
            case DownloadState.DOWNLOAD_FINISH:
                tvConfirm.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getString(R.string.go_install));
                tvState.setEnabled(true);
                break;
            case DownloadState.DOWNLOAD_ERROR:
                tvConfirm.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                // This text must match the string stateClickListener compares against, or a tap
                // calls startDownload instead of going through the network check.
                tvState.setText(WeldemexApp.app.getString(R.string.download_error_again));
                tvState.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
