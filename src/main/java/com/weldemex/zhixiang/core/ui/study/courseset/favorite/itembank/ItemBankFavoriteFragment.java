/*
 * Shows the favorites list with pull-to-refresh and load-more. A refresh requests offset 0 and
 * load-more requests mOffset. The presenter answers through showComplete, which advances the
 * offset, clears the list on a refresh, then appends. isPull records which gesture is in flight,
 * so dismissLoadingDialog ends the right indicator. The first lazy load triggers an automatic
 * refresh.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankFavoriteBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.widget.LinearSpacingDivider;
import com.weldemex.zhixiang.core.ui.widget.SwipeItemLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class ItemBankFavoriteFragment extends BaseVPFragment<FragmentItemBankFavoriteBinding,
        ItemBankFavoriteContract.Presenter> implements ItemBankFavoriteContract.View {

    private ItemBankFavoriteAdapter myFavoriteAdapter;
    /**
     * The offset of the next page to request. It moves in steps of 10, matching the page size the
     * presenter asks for.
     */
    int mOffset;
    int mTotal;
    /**
     * true while a refresh is pending and false during load-more. It chooses whether showComplete
     * clears the list and which indicator gets finished.
     */
    boolean isPull;

    public static Fragment newInstance(int index) {
        Fragment fragment = new ItemBankFavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ItemBankFavoriteContract.Presenter createPresenter() {
        return new ItemBankFavoritePresenter(this);
    }

    @Override
    protected void initView(View view) {
        getBinding().rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        getBinding().rvContent.addItemDecoration(new LinearSpacingDivider(mContext, 1
                , ConvertUtils.dp2px(1),getResources().getColor(R.color.base_list_line_color)));
        getBinding().rvContent.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        myFavoriteAdapter = new ItemBankFavoriteAdapter(getActivity());
        getBinding().rvContent.setAdapter(myFavoriteAdapter);
        initSmartRefreshLayout();
    }

    @Override
    protected void lazyLoadData() {
        autoRefresh();
    }

    @Override
    public void showComplete(List<ItemQuestionFavorite> favorites, int offset, int total) {
        // Takes the server's offset plus one page. For example, offset 20 gives 30; with a total
        // of 25, the next load-more shows "no more data" without sending a request.
        mOffset = offset + 10;
        mTotal = total;
        if (isPull) {
            myFavoriteAdapter.clear();
        }
        myFavoriteAdapter.addItems(favorites);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isPull = true;
        mPresenter.getFavorite(0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isPull = false;
        if (mOffset >= mTotal) {
            ToastUtils.showShort(R.string.label_no_more_data);
            finishLoadMore();
        } else {
            mPresenter.getFavorite(mOffset);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (isPull) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }
}
