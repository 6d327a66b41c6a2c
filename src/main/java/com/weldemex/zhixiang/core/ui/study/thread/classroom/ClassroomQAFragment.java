/*
 * Shows a classroom's discussion list with pull-to-refresh and load-more paging, and opens an
 * entry's detail screen only for members. The fragment asks its presenter for pages by offset and
 * keeps the last requested offset in start. The presenter answers through setListDataSuccess,
 * setListDataError and dismissLoadingDialog. A full reload uses offset 0, while load-more uses the
 * adapter's current row count, so the next page begins right after the rows already shown.
 * Membership arrives through reFreshView and decides what an item tap does.
 */
package com.weldemex.zhixiang.core.ui.study.thread.classroom;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.databinding.FragmentClassroomQaBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.listener.ICourseStateListener;
import com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.weldemex.zhixiang.core.util.core.CoreEngine;

import java.util.List;

public class ClassroomQAFragment extends BaseFragment<FragmentClassroomQaBinding, ClassroomQAContract.Presenter>
        implements ClassroomQAContract.View, ICourseStateListener, ClassroomActivity.WidgetState {

    private int mClassroomId;
    private boolean isJoin;
    private ClassroomQAAdapter mAdapter;
    /**
     * Offset of the latest request: 0 for full reloads, the adapter's current row count for
     * load-more.
     */
    private int start = 0;

    @Override
    protected void initArgumentsData() {
        // The arguments must carry "Classroom_id"; Bundle.getInt returns 0 when the key is
        // missing.
        mClassroomId = getArguments().getInt("Classroom_id");
    }

    @Override
    protected ClassroomQAContract.Presenter createPresenter() {
        return new ClassroomQAPresenter(mClassroomId, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBinding().swipeRefresh.setColorSchemeResources(R.color.bg_3DCD7F);
        mAdapter = new ClassroomQAAdapter();

        getBinding().lvDiscuss.addItemDecoration(new DividerDecoration(ColorUtils.getColor(R.color.stroke_divider_E1E1E1), mContext.getResources().getDimensionPixelOffset(R.dimen.divider_height)));
        getBinding().lvDiscuss.setLayoutManager(new LinearLayoutManager(getActivity()));
        getBinding().lvDiscuss.setAdapter(mAdapter);
        setRecyclerViewListener();
        // The first page is requested only after the adapter is attached, so the callbacks have a
        // list to fill.
        mPresenter.getListData(start);
    }

    private void setRecyclerViewListener() {
        getBinding().swipeRefresh.setOnRefreshListener(() -> {
            // Resetting start before the request also tells setListDataError that a failure
            // belongs to a full reload.
            start = 0;
            mPresenter.getListData(start);
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                QAResultBean.ResourcesBean item = mAdapter.getItem(position);
                startThreadActivity(item);
            }
        });

        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The row count is the next offset: with 20 rows shown, the request asks for
                // entries starting at 20.
                start = mAdapter.getData().size();
                mPresenter.getListData(start);
            }
        });
    }

    @Override
    public void reFreshView(boolean isMember) {
        // isJoin stays false until this is called, so taps before then only show the join hint.
        isJoin = isMember;
    }

    @Override
    public void setTopViewVisibility(boolean isTop) {
        // Pull-to-refresh is toggled by scroll position only while the no-login view is hidden;
        // otherwise its enabled state is left unchanged.
        if (getBinding().llNoLogin.getVisibility() == View.GONE) {
            getBinding().swipeRefresh.setEnabled(isTop);
        }
    }

    private void startThreadActivity(QAResultBean.ResourcesBean infoBean) {
        if (isJoin) {
            Bundle bundle = new Bundle();
            bundle.putString("thread_target_type", "classroom");
            // Integer.parseInt throws NumberFormatException if the entry's target id is not a
            // decimal integer.
            bundle.putInt("thread_target_id", Integer.parseInt(infoBean.getTargetId()));
            bundle.putInt("from_id", infoBean.getId());
            bundle.putString("target_type", infoBean.getType());
            CoreEngine.create(getContext()).runNormalPluginWithBundle("DiscussDetailActivity", getActivity(), bundle);
        } else {
            ToastUtils.showShort(getString(R.string.discuss_join_hint));
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // This also stops the refresh spinner, since the presenter calls it when a request ends
        // with either success or failure.
        getBinding().swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setListDataError() {
        // Only a failed full reload shows the empty view; a failed load-more keeps the rows
        // already loaded.
        if (start == 0) {
            getBinding().llDiscussEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListDataSuccess(List<QAResultBean.ResourcesBean> list, int offset, int total) {
        // A total of 0 clears all rows and shows the transparent empty layout, then returns before
        // any load-more state is set.
        if (total == 0) {
            mAdapter.getData().clear();
            mAdapter.setList(null);
            mAdapter.setEmptyView(R.layout.view_empty_transparent);
            return;
        }
        // The offset echoed back by the server, not start, decides whether to replace the rows or
        // append to them.
        if (offset == 0) {
            mAdapter.setList(list);
        } else {
            mAdapter.addData(list);
        }
        // With total 45 and pages of 20, the rows reach 20 and then 40 with loadMoreComplete, and
        // the third page brings them to 45, which triggers loadMoreEnd.
        if (mAdapter.getData().size() >= total) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
        // A message event of type 56 reloads the list from offset 0, just as pull-to-refresh does.
        if (event.getType() == 56) {
            start = 0;
            mPresenter.getListData(start);
        }
    }
}
