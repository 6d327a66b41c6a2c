package com.weldemex.zhixiang.core.ui.vip.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.databinding.FragmentVipGoodsBinding;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * The courses a VIP level gives, 10 per page; the total goes to the market's tab title (event 74).
 */
public class VIPCourseFragment extends BaseFragment<FragmentVipGoodsBinding, IBasePresenter> {

    private static final String VIP_ID = "vip_id";
    private static final int LIMIT = 10;

    private final ICourseService mCourseService = new CourseServiceImpl();
    private VIPCourseAdapter mAdapter;
    private int mVipId;

    public static VIPCourseFragment newInstance(int vipId) {
        Bundle bundle = new Bundle();
        bundle.putInt(VIP_ID, vipId);
        VIPCourseFragment fragment = new VIPCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setVIPId(int vipId) {
        mVipId = vipId;
        if (mAdapter != null) {
            load(0);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (mVipId == 0) {
            mVipId = getInt(VIP_ID);
        }
        mAdapter = new VIPCourseAdapter(getContext());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseProject course = mAdapter.getItem(position);
            CourseSetActivity.launch(getContext(), course.courseSet.id, course.id, "learn");
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> load(mAdapter.getData().size()));
        getBinding().rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvGoods.setAdapter(mAdapter);
        load(0);
    }

    private void load(int offset) {
        mCourseService.getCourseByLevelId(mVipId, offset, LIMIT, 0, "-price", WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<CourseProject>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseProject> result) {
                        if (offset == 0) {
                            mAdapter.setList(result.data);
                        } else {
                            mAdapter.addData(result.data);
                        }
                        if (mAdapter.getData().size() >= result.paging.getTotal()) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        EventBus.getDefault().post(new MessageEvent<>(String.valueOf(result.paging.getTotal()), 74));
                    }
                });
    }
}
