/*
 * Lists the item banks bound to one goods entry and opens an item bank's exercise screen when a
 * row is tapped. launch puts the type, bind id and hide-price flag into the intent, and
 * initIntentData reads them back into fields. initView builds the adapter with the hide-price flag
 * and then starts the request. That request uses the type and bind id, and it either fills the
 * list or shows an empty view.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.databinding.ActivityItemBankListBinding;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.adapter.ItemBankBindAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.List;

public class ItemBankBindListActivity extends BaseActivity<ActivityItemBankListBinding, IBasePresenter> {

    private final IGoodsService mGoodsService = new GoodsServiceImpl();
    private ItemBankBindAdapter mAdapter;
    private boolean mHidePrice;

    private String mType;
    private int mBindId;

    /**
     * Starts from whatever activity is on top, so callers need no Context; the extra keys here
     * must match those read in initIntentData.
     */
    public static void launch(String type, int bindId, boolean hidePrice) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, ItemBankBindListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bindId", bindId);
        intent.putExtra("hide_price", hidePrice);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarDivider(true);
        initToolBar("题库课程", true, ColorUtils.getColor(R.color.bg_37393D));

        // The adapter takes mHidePrice at construction, so the intent extras must already be read
        // when initView runs.
        mAdapter = new ItemBankBindAdapter(mHidePrice);

        getBinding().rvItemBankList.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvItemBankList.setAdapter(mAdapter);
        final int space = ConvertUtils.dp2px(12);
        getBinding().rvItemBankList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the first, gets 12dp of space above it and none below.
                outRect.top = space;
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ItemBankBindInfo item = mAdapter.getItem(position);
                // Opens the item bank's exercise screen for the tapped row, in "learn" mode, using
                // that row's item bank exercise id.
                ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(), item.getItemBankExerciseId(), "learn");
            }
        });
        initData();
    }

    @Override
    protected void initIntentData(Intent intent) {
        mType = intent.getStringExtra("type");
        // A missing bind id becomes 0 and is sent unchanged to the goods service.
        mBindId = intent.getIntExtra("bindId", 0);
        mHidePrice = intent.getBooleanExtra("hide_price", false);
    }

    private void initData() {
        mGoodsService.getItemBankInGoods(mType, mBindId)
                .subscribe(new BaseSubscriber<List<ItemBankBindInfo>>() {
                    @Override
                    public void onNext(List<ItemBankBindInfo> itemBankBindInfos) {
                        // An empty response leaves the adapter data untouched and only sets the
                        // transparent empty layout; a non-empty response replaces the whole list.
                        if (itemBankBindInfos.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.view_empty_transparent);
                        } else {
                            mAdapter.setList(itemBankBindInfos);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // On failure the list stays as it was and only the error message is shown
                        // as a toast.
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
