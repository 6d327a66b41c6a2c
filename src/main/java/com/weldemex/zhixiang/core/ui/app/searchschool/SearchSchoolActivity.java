/*
 * Chooses a school, either by keyword search or from previously opened schools. Search starts from
 * the search button or the keyboard's search action, and sends the trimmed keyword through
 * IAppService. The results replace the contents of SearchSchoolAdapter. The history list is read
 * from ISchoolService once, when the view is built. Tapping an entry in either list goes to
 * selectSchool, which sets the tenant id and hands the school host to QRSchoolChangeHandler to
 * switch.
 */
package com.weldemex.zhixiang.core.ui.app.searchschool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.tenantsdk.TenantSDK;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.QiqiuyunSearchSiteResultBean;
import com.weldemex.zhixiang.core.bean.app.http.ApiResponse;
import com.weldemex.zhixiang.core.databinding.ActivitySearchSchoolBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.app.searchschool.adapter.HistorySchoolAdapter;
import com.weldemex.zhixiang.core.ui.app.searchschool.adapter.SearchSchoolAdapter;
import com.weldemex.zhixiang.core.ui.app.searchschool.helper.QRSchoolChangeHandler;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 选择网校：按名称搜索网校，或从打开过的网校中选一个；选中后查询网校信息并切换过去
 */
public class SearchSchoolActivity extends BaseActivity<ActivitySearchSchoolBinding, IBasePresenter> {

    private final IAppService mAppService = new AppServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    /**
     * Kept as a field because each search replaces this adapter's data.
     */
    private SearchSchoolAdapter mSearchSchoolAdapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchSchoolActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.search_school_title);
        mSearchSchoolAdapter = new SearchSchoolAdapter(this);
        mSearchSchoolAdapter.setOnSchoolClickListener(this::selectSchool);
        getBinding().lvResult.setAdapter(mSearchSchoolAdapter);

        // History is loaded once here, and nothing on this screen reloads it.
        HistorySchoolAdapter historySchoolAdapter = new HistorySchoolAdapter(this, mSchoolService.getSchoolHistories());
        historySchoolAdapter.setOnSchoolClickListener(this::selectSchool);
        getBinding().lvHistory.setAdapter(historySchoolAdapter);

        getBinding().tvSearch.setOnClickListener(v -> search());
        // Returning true consumes the search action. Any other editor action is left to the
        // default handling.
        getBinding().etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // The keyword is trimmed, so input made only of spaces sends no request.
        String keyword = getBinding().etSearch.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        // The keyboard is hidden so the result list is not covered.
        KeyboardUtils.hideSoftInput(this);
        mAppService.searchSchools(keyword)
                .subscribe(new BaseSubscriber<ApiResponse<QiqiuyunSearchSiteResultBean>>(mSubscriptions, true) {
                    @Override
                    public void onNext(ApiResponse<QiqiuyunSearchSiteResultBean> response) {
                        // An empty result shows a toast and is still passed to the adapter, so the
                        // previous results are replaced.
                        if (CollectionUtils.isEmpty(response.data)) {
                            ToastUtils.showShort(R.string.search_school_empty);
                        }
                        mSearchSchoolAdapter.setData(response.data);
                    }
                });
    }

    private void selectSchool(View view, String schoolHost, String tenantId) {
        // An empty tenant id leaves whatever tenant was set before unchanged.
        if (!StringUtils.isEmpty(tenantId)) {
            TenantSDK.setTenantId(tenantId);
        }
        // Switching uses the same handler as a scanned school QR code, with the host chosen here.
        new QRSchoolChangeHandler.Builder(this).build().jumpGoods(schoolHost);
    }
}
