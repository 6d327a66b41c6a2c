/*
 * Lists the certificates attached to one course or classroom, which are identified by the id and
 * type passed in the launching intent. createPresenter reads both extras and hands them to the
 * presenter, so they are known before any request is made. The first load goes through
 * autoRefresh, and onRefresh asks the presenter to subscribe. showData then ends the refresh and
 * shows either the list or the empty view. Tapping a row opens that certificate's detail page in
 * an in-app web view.
 */
package com.weldemex.zhixiang.core.ui.certificate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;
import com.weldemex.zhixiang.core.databinding.ActivityCourseCertificateBinding;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.certificate.adapter.CourseCertificateAdapter;
import com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.weldemex.zhixiang.core.util.H5RouterHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CourseCertificateActivity extends BaseActivity<ActivityCourseCertificateBinding, CourseCertificatePresenter> implements CourseCertificateContract.View {

    /**
     * Extra keys written by toActivity and read back in createPresenter, so both sides must use
     * these same constants.
     */
    public static final String KEY_TARGET_TYPE = "targetType";
    public static final String KEY_TARGET_ID = "targetId";

    /**
     * Expected values for the targetType extra.
     */
    public static final String TARGET_TYPE_COURSE = "course";
    public static final String TARGET_TYPE_CLASSROOM = "classroom";

    private CourseCertificateAdapter mAdapter;
    private int mTargetId;
    private String mTargetType;

    public static void toActivity(Context context, int targetId, String targetType) {
        Intent intent = new Intent(context, CourseCertificateActivity.class);
        intent.putExtra(KEY_TARGET_ID, targetId);
        intent.putExtra(KEY_TARGET_TYPE, targetType);
        context.startActivity(intent);
    }

    @Override
    protected CourseCertificatePresenter createPresenter() {
        // A missing id extra reads as 0 and a missing type reads as null, and neither is checked
        // before it reaches the presenter.
        mTargetId = getIntent().getIntExtra(KEY_TARGET_ID, 0);
        mTargetType = getIntent().getStringExtra(KEY_TARGET_TYPE);
        return new CourseCertificatePresenter(this, mTargetId, mTargetType);
    }

    @Override
    protected void initView() {
        initToolBar(R.string.label_course_certificate);

        initSmartRefreshLayout();

        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        DividerDecoration dividerDecoration = new DividerDecoration(
                ColorUtils.getColor(R.color.bg_F5F5F5),
                SizeUtils.dp2px(0.5f),
                SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        getBinding().recyclerView.addItemDecoration(dividerDecoration);
        mAdapter = new CourseCertificateAdapter();
        getBinding().recyclerView.setAdapter(mAdapter);
        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The detail URL is built from the tapped item's id, so each row opens its own
                // certificate page.
                String url = H5RouterHelper.getCourseCertificateDetailUrl(mAdapter.getItem(position).getId());
                HTML5WebViewActivity.toActivity(mContext, url);
            }
        });
    }

    @Override
    protected void loadData() {
        autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh callback of the pull-to-refresh layout, so each pull asks the presenter to load
        // the data again.
        mPresenter.subscribe();
    }

    @Override
    public void showData(DataPageResult<Certificate> result) {
        // The refresh is finished before the branch, so the indicator stops whether or not data
        // came back.
        finishRefresh();
        // CollectionUtils.isEmpty treats a null list like an empty one, so both cases show the
        // empty view. setList replaces any rows already shown.
        if (!CollectionUtils.isEmpty(result.data)) {
            getBinding().statusView.showContentView();
            mAdapter.setList(result.data);
        } else {
            getBinding().statusView.showNormalEmptyView();
        }
    }
}
