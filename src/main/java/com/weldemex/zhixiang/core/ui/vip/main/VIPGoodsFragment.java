/*
 * Lists the goods a VIP level gives, with the subclass supplying the adapter, the fetch and the
 * tap action. The level id comes from the arguments set by withVIPId, or from setVIPId, and
 * initView builds the adapter and loads the first page. Load-more then asks for the next page
 * starting at the list's current size, and every page's total is posted on the EventBus.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.FragmentVipGoodsBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * The goods of one kind a VIP level gives, 10 per page; the total goes to the market's tab title
 * with the event code the subclass gives.
 */
public abstract class VIPGoodsFragment<T> extends BaseFragment<FragmentVipGoodsBinding, IBasePresenter> {

    private static final String VIP_ID = "vip_id";
    private static final int LIMIT = 10;

    private final int mTotalEventCode;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private int mVipId;

    protected VIPGoodsFragment(int totalEventCode) {
        mTotalEventCode = totalEventCode;
    }

    /**
     * Typed on the concrete fragment, so newInstance can return it without a cast.
     */
    protected static <F extends VIPGoodsFragment<?>> F withVIPId(F fragment, int vipId) {
        Bundle bundle = new Bundle();
        bundle.putInt(VIP_ID, vipId);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract void openGoods(T goods);

    protected abstract Observable<DataPageResult<T>> getGoods(int vipId, int offset, int limit);

    /**
     * Before initView the id is only stored, and initView then keeps it over the argument;
     * afterwards the list is reloaded from offset 0.
     */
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
        mAdapter = createAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> openGoods(mAdapter.getItem(position)));
        // The offset equals the rows already shown, for example 20 after two pages.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> load(mAdapter.getData().size()));
        getBinding().rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvGoods.setAdapter(mAdapter);
        load(0);
    }

    private void load(int offset) {
        getGoods(mVipId, offset, LIMIT)
                .subscribe(new BaseSubscriber<DataPageResult<T>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<T> result) {
                        // Offset 0 replaces the rows, so a level change does not mix the goods of
                        // two levels.
                        if (offset == 0) {
                            mAdapter.setList(result.data);
                        } else {
                            mAdapter.addData(result.data);
                        }
                        // With a total of 23, pages end at 10, 20 and 23 rows; only the third
                        // reaches the total and ends load-more.
                        if (mAdapter.getData().size() >= result.paging.getTotal()) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        EventBus.getDefault().post(new MessageEvent<>(String.valueOf(result.paging.getTotal()), mTotalEventCode));
                    }
                });
    }
}
