/*
 * Shows the courses cached on the device for the logged-in user at the current school, each with
 * its stored size plus the size of its slide images already in Glide's cache. initView sets up the
 * list and asks for storage permission, and a grant calls autoRefresh. onRefresh calls getData,
 * which builds a CourseCacheHelper, gathers and sizes the courses inside an Observable, and passes
 * the list to the adapter. The end of the load goes through dismissLoadingDialog, which stops the
 * refresh indicator.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1.fragment;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.study.download.DownloadCourseBean;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.FragmentMineTabBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.download.v1.adapter.MyVideoCacheAdapter;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.CourseCacheHelper;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MyVideoCacheFragment extends BaseFragment<FragmentMineTabBinding, IBasePresenter> {
    private MyVideoCacheAdapter mAdapter;
    private CourseCacheHelper mCourseCacheHelper;
    private Disposable mDisposable;
    private RecyclerView rvContent;

    /**
     * Gives getData the current school, whose site domain keys the cache helper.
     */
    ISchoolService mSchoolService = new SchoolServiceImpl();

    @Override
    protected void initView(View root) {
        initSmartRefreshLayout();
        rvContent = (RecyclerView) root.findViewById(R.id.rv_content);
        View breakLine = root.findViewById(R.id.v_breakline);
        // The divider from the shared tab layout is hidden on this screen.
        breakLine.setVisibility(View.GONE);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyVideoCacheAdapter(mContext);
        rvContent.setAdapter(mAdapter);

        // Courses are loaded only after the permission is granted. Both denial buttons close the
        // hosting activity, so the screen never shows without it.
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        autoRefresh();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ESAlertDialog.newInstance("提示", getString(R.string.permission_write_external_storage), getResources().getString(R.string.go_setting), getResources().getString(R.string.cancel))
                                .setMessageGravity(Gravity.LEFT)
                                .setCancelListener((dialog -> {
                                    dialog.dismiss();
                                    mActivity.finish();
                                }))
                                .setConfirmListener((dialog -> {
                                    dialog.dismiss();
                                    mActivity.finish();
                                    // The activity is finished before the settings screen opens,
                                    // so returning from settings does not land on this screen.
                                    ActivityUIUtils.launchPermissionSetting();
                                }))
                                .show(getFragmentManager(), "dialog");
                    }
                }).request();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each pull, or the automatic refresh after the grant, reloads the whole list from local
        // storage.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }

    private void getData() {
        // With no logged-in user there is no cache to read, so the refresh is ended and the
        // adapter keeps its current data.
        User user = ApiTokenUtils.getUserInfo();
        if (user == null) {
            finishRefresh();
            return;
        }

        SchoolInfo currentSchool = mSchoolService.getCurrentSchool();
        // The helper is rebuilt on each load so it follows the school and user current at that
        // moment.
        mCourseCacheHelper = new CourseCacheHelper(getContext(), currentSchool.getSite().getDomain(), user.id);

        Observable.<List<DownloadCourseBean>>create(subscriber -> {

            // Passes 2, null, null to the helper as shown.
            List<DownloadCourseBean> localCourseList = mCourseCacheHelper.getLocalCourseList(2, null, null);

            for (DownloadCourseBean downloadCourseBean : localCourseList) {
                // Slide image URLs are looked up per cached lesson id in the SQLite store.
                int[] cachedLessonIds = downloadCourseBean.getCachedLessonIds();

                // add the size of PPT images already in the Glide cache
                long pptCacheSize = 0;
                for (int i = 0; i < cachedLessonIds.length; i++) {
                    ArrayList<String> pptUrls = SqliteUtil.getUtil(mContext).getPPTUrls(cachedLessonIds[i]);
                    if (pptUrls != null) {
                        for (int j = 0; j < pptUrls.size(); j++) {
                            try {
                                // onlyRetrieveFromCache keeps Glide off the network, and get()
                                // blocks until the cached file is returned. An image that is not
                                // cached makes the load fail. The empty catch then skips it, so it
                                // adds nothing to the total.
                                File file = GlideApp.with(mContext).asFile().load(pptUrls.get(j))
                                        .onlyRetrieveFromCache(true)
                                        .submit()
                                        .get();

                                pptCacheSize += file.length();
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                // Example: a stored size of 5,000,000 bytes and two cached images of 100,000 and
                // 50,000 bytes give 5,150,000.
                downloadCourseBean.setCachedSize(downloadCourseBean.getCachedSize() + pptCacheSize);
            }

            // The whole list is emitted once, after every course's size has been updated.
            subscriber.onNext(localCourseList);
            subscriber.onCompleted();
        }).compose(RxUtils.switch2Main())
                .subscribe(new BaseSubscriber<List<DownloadCourseBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<DownloadCourseBean> downloadCourseBeans) {
                        mAdapter.setData(downloadCourseBeans);
                    }

                    @Override
                    public void onFinish() {
                        // Runs when the load ends and routes to dismissLoadingDialog below.
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void dismissLoadingDialog() {
        // Refreshes here use the pull indicator rather than a dialog, so dismissing the loading
        // state just finishes the refresh.
        finishRefresh();
    }
}
