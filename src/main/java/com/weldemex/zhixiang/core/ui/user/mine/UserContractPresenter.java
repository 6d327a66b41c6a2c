/*
 * Carries out requests from the contract screen: it loads pages of contracts, fetches a signed
 * contract's content for display, and downloads a contract PDF. Results go back through
 * UserContractContract.View. A download builds its URL from the app host and the contract id,
 * sends the app token as X-Auth-Token, and saves to a folder under the public Downloads directory.
 * The detail and download paths show a loading dialog before they start and dismiss it in
 * onCompleted or onResult.
 */
package com.weldemex.zhixiang.core.ui.user.mine;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.ContractTemplate;
import com.weldemex.zhixiang.core.bean.UserContract;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.io.File;

public class UserContractPresenter extends BaseRecyclePresenter<UserContractContract.View> implements UserContractContract.Presenter {
    /**
     * Each presenter creates its own service instance.
     */
    private final IUserService mUserService = new UserServiceImpl();

    public UserContractPresenter(UserContractContract.View view) {
        super(view);
    }

    @Override
    public void getUserContracts(int offset) {
        // The subscriber is handed mSubscriptions, which ties this request to the presenter's
        // collection of subscriptions.
        mUserService.getUserContracts(offset).subscribe(new BaseSubscriber<DataPageResult<UserContract>>(mSubscriptions, true) {
            @Override
            public void onNext(DataPageResult<UserContract> result) {
                // The paging offset is passed along, but the activity advances its own counter
                // from the size of the returned list.
                getView().showContracts(result.data, result.paging.getTotal(), result.paging.getOffset());
            }
        });
    }

    @Override
    public void checkDetail(int id) {
        getView().showLoadingDialog();
        mUserService.getSignedContractDetail(id).subscribe(new BaseSubscriber<ContractTemplate>() {
            @Override
            public void onCompleted() {
                // The dialog is dismissed on completion, which comes after onNext has launched the
                // detail screen.
                getView().dismissLoadingDialog();
            }

            @Override
            public void onNext(ContractTemplate contract) {
                getView().showDetail(contract.getContent());
            }
        });
    }

    @Override
    public void download(UserContract contract) {
        getView().showLoadingDialog();
        getView().showToastRunOnMain(StringUtils.getString(R.string.contract_downloading));
        // Example: with contract id "42" the URL is the host followed by
        // "/api/downloadContract/42".
        String url = WeldemexApp.app.host + "/api/downloadContract/" + contract.getId();
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/ZhiXiang/Contracts/";
        // Example: goods "Weld A/B" and contract "Terms" give "Weld A_B_Terms.pdf"; slashes are
        // replaced so they are not read as subdirectories of the target folder.
        String fileName = String.format("%s_%s.pdf", toFileNamePart(contract.getRelatedGoods().getName()),
                toFileNamePart(contract.getName()));
        // The download is bound to the current top activity, while onDestroy cancels through the
        // activity's own context.
        DownloadImpl.getInstance(ActivityUtils.getTopActivity())
                .url(url)
                .target(new File(filePath, fileName))
                .addHeader("Accept", "application/vnd.weldemex.v2+json")
                .addHeader("X-Auth-Token", WeldemexApp.app.token)
                .setForceDownload(false)
                .setRetry(1)
                .enqueue(new DownloadListenerAdapter() {
                    @Override
                    public void onProgress(String url, long downloaded, long length, long usedTime) {
                        LogUtils.d("download", String.format("下载地址：%s, 下载进度 %s｜%s", url, downloaded + "", length + ""));
                    }

                    @Override
                    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                        // Dismisses the dialog first so it closes on both success and failure.
                        getView().dismissLoadingDialog();
                        // A missing saved path counts as a failure even when no exception was
                        // reported; failures are only logged and no toast is shown.
                        if (throwable != null || path == null) {
                            LogUtils.e("download", throwable);
                            return super.onResult(throwable, path, url, extra);
                        }
                        LogUtils.d("download", String.format("下载成功，保存位置为: %s", path.toString()));
                        // The toast shows a fixed folder text plus the file name, not the Uri the
                        // library returned.
                        getView().showToastRunOnMain(String.format(StringUtils.getString(R.string.contract_download_location), "/sdcard/Download/ZhiXiang/Contracts/", fileName));
                        return super.onResult(throwable, path, url, extra);
                    }

                    @Override
                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                            long contentLength, Extra extra) {
                    }
                });
    }

    @Override
    public void downloadCancelAll(Context context) {
        DownloadImpl.getInstance(context).cancelAll();
    }

    /**
     * Turns a name into one file-name segment by replacing forward and back slashes with
     * underscores; null stays null, which String.format writes as "null".
     */
    private static String toFileNamePart(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }
}
