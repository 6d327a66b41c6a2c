package com.weldemex.zhixiang.core.ui.vip.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.databinding.FragmentVipGoodsBinding;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * The classrooms a VIP level gives, 10 per page; the total goes to the market's tab title (event 75).
 */
public class VIPClassroomFragment extends BaseFragment<FragmentVipGoodsBinding, IBasePresenter> {

    private static final String VIP_ID = "vip_id";
    private static final int LIMIT = 10;

    private final IClassroomService mClassroomService = new ClassroomServiceImpl();
    private VIPClassroomAdapter mAdapter;
    private int mVipId;

    public static VIPClassroomFragment newInstance(int vipId) {
        Bundle bundle = new Bundle();
        bundle.putInt(VIP_ID, vipId);
        VIPClassroomFragment fragment = new VIPClassroomFragment();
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
        mAdapter = new VIPClassroomAdapter(getContext());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClassroomActivity.launch(getContext(), mAdapter.getItem(position).id);
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> load(mAdapter.getData().size()));
        getBinding().rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvGoods.setAdapter(mAdapter);
        load(0);
    }

    private void load(int offset) {
        mClassroomService.getClassroomByLevelId(mVipId, offset, LIMIT, "-price")
                .subscribe(new BaseSubscriber<DataPageResult<ClassroomBean>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<ClassroomBean> result) {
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
                        EventBus.getDefault().post(new MessageEvent<>(String.valueOf(result.paging.getTotal()), 75));
                    }
                });
    }
}
