/*
 * Shows the item banks bound to a given type and bind id as a vertical list, and opens an exercise
 * screen when a row is tapped. newInstance packs the type, bind id and hide-price flag into the
 * arguments, and initArgumentsData reads them back into fields. initView builds the adapter with
 * the hide-price flag, so that flag only reaches the adapter if the arguments were read first.
 * lazyLoadData then fetches the list through the goods service and either fills the adapter or
 * shows an empty view.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankBindListBinding;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.adapter.ItemBankBindAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

/**
 * @Description: 绑定的题库列表
 */
public class ItemBankBindListFragment extends BaseVPFragment<FragmentItemBankBindListBinding, IBasePresenter> {

    /**
     * The goods service is created per fragment and supplies the bound item bank list in
     * lazyLoadData.
     */
    private final IGoodsService mGoodsService = new GoodsServiceImpl();

    private ItemBankBindAdapter mAdapter;

    private String mType;

    private int mBindId;

    private boolean mHidePrice;

    /**
     * These argument keys must match the ones read in initArgumentsData, including the underscore
     * in "hide_price".
     */
    public static ItemBankBindListFragment newInstance(String type, int bindId, boolean hidePrice) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("bindId", bindId);
        bundle.putBoolean("hide_price", hidePrice);

        ItemBankBindListFragment fragment = new ItemBankBindListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The hide-price flag is passed only at construction, so changing mHidePrice afterwards
        // does not affect this adapter.
        mAdapter = new ItemBankBindAdapter(mHidePrice);
        getBinding().rvItemBankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getBinding().rvItemBankList.setAdapter(mAdapter);

        // 12 dp is converted to pixels once and reused for every row.
        int space = ConvertUtils.dp2px(12);
        getBinding().rvItemBankList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Setting only the top offset puts a 12 dp gap above each row, including the
                // first, and none below the last.
                outRect.top = space;
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ItemBankBindInfo item = mAdapter.getItem(position);
                // The tapped row's exercise id is opened in "learn" mode, with the top activity as
                // the launching context.
                ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(), item.getItemBankExerciseId(), "learn");
            }
        });
    }

    @Override
    protected void initArgumentsData() {
        super.initArgumentsData();

        mType = getString("type");
        mBindId = getInt("bindId");
        mHidePrice = getBoolean("hide_price");
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();

        // The type and bind id read from the arguments select which goods' item banks are
        // requested.
        mGoodsService.getItemBankInGoods(mType, mBindId)
                .subscribe(new BaseSubscriber<List<ItemBankBindInfo>>() {
                    @Override
                    public void onNext(List<ItemBankBindInfo> itemBankBindInfos) {
                        // An empty result shows the transparent empty layout and returns, so the
                        // adapter's data is left unchanged.
                        if (itemBankBindInfos.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.view_empty_transparent);
                            return;
                        }

                        mAdapter.setList(itemBankBindInfos);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A failure only shows a short toast, so the list keeps whatever it showed
                        // before.
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
