/*
 * Lists the user's orders in a paged RecyclerView and fetches them straight from IOrderService,
 * without a presenter. Every fetch goes through load(offset): offset 0 replaces the list and any
 * other offset appends to it. mLoadedCount counts the rows shown, so the next page starts after
 * them. When a load ends, the refresh layout is told to stop and whether more pages remain.
 */
package com.weldemex.zhixiang.core.ui.user.mine.order;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.order.OrderListItem;
import com.weldemex.zhixiang.core.databinding.ActivityMyOrderBinding;
import com.weldemex.zhixiang.core.module.order.service.IOrderService;
import com.weldemex.zhixiang.core.module.order.service.OrderServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 我的订单：10 条一页，下拉刷新、上拉加载；某订单付款成功（事件 17，内容为订单号）时标为已付款
 */
public class MyOrderActivity extends BaseActivity<ActivityMyOrderBinding, IBasePresenter> {

    private static final int LIMIT = 10;

    private final IOrderService mOrderService = new OrderServiceImpl();
    private MyOrderAdapter mAdapter;
    /**
     * The number of rows shown so far. It also serves as the next request's offset and is compared
     * with the server total to detect the last page.
     */
    private int mLoadedCount;

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.my_orders);
        initSmartRefreshLayout();
        mAdapter = new MyOrderAdapter(this);
        getBinding().rvOrders.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvOrders.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        load(0);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        load(0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads from where the list ends: after 10 rows, the next request uses offset 10.
        load(mLoadedCount);
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        // The instanceof check skips events of this type whose body is not a String.
        if (messageEvent.getType() == 17 && messageEvent.getMessageBody() instanceof String) {
            mAdapter.updateItem((String) messageEvent.getMessageBody());
        }
    }

    private void load(int offset) {
        mOrderService.getMyOrders(offset, LIMIT, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<OrderListItem>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<OrderListItem> result) {
                        // The list is cleared in onNext, not before the request, so a failed
                        // refresh keeps the old rows on screen.
                        if (offset == 0) {
                            mAdapter.clear();
                            mLoadedCount = 0;
                        }
                        mAdapter.addItems(result.data);
                        mLoadedCount += result.data.size();
                        finishRefresh();
                        // With 25 orders in all, the count goes 10, then 20, then 25, and 25 >= 25
                        // ends paging. An empty page leaves the count below the total, so
                        // load-more stays enabled.
                        if (mLoadedCount >= result.paging.getTotal()) {
                            finishLoadMoreWithNoMoreData();
                        } else {
                            finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // Both indicators are stopped because the failed call may have come from
                        // either a refresh or a load-more.
                        finishRefresh();
                        finishLoadMore();
                    }
                });
    }
}
