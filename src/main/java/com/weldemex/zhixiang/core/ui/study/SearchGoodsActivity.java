/*
 * Search screen for goods. The user submits a query from the search button or the keyboard's
 * search action. The text is trimmed, kept in mSearchText and passed to the presenter. The
 * presenter returns results through show. The adapter holds rows of several item types, and one
 * type switch sets each row's spacing while another sets what a tap opens.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.GoodsSearchResult;
import com.weldemex.zhixiang.core.databinding.ActivitySearchGoodsBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.util.listener.SimpleEditorActionListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class SearchGoodsActivity extends BaseActivity<ActivitySearchGoodsBinding, SearchGoodsContract.Presenter> implements SearchGoodsContract.View {

    private SearchGoodsAdapter mAdapter;

    /**
     * Holds the last submitted query, not the live field text, so the "more" screens receive the
     * query that produced the shown results.
     */
    private String mSearchText = "";

    public static void launch() {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, SearchGoodsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchGoodsContract.Presenter createPresenter() {
        return new SearchGoodsPresenter(this);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initView() {
        final int space = ConvertUtils.dp2px(8);

        getBinding().rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        // The decoration reads mAdapter, which is assigned just below; this works because offsets
        // are only computed during layout, after the adapter is set.
        getBinding().rvSearchResult.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Spacing by item type: types 0–2 get no vertical space, types 3–5 get 16dp below,
                // and types 6–8 get 8dp below only when they are the last row. Other types keep
                // the offsets from the superclass.
                switch (mAdapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                    case 2:
                        outRect.top = 0;
                        outRect.bottom = 0;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        outRect.top = 0;
                        outRect.bottom = space * 2;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        outRect.top = 0;
                        //最后一项添加底部间距
                        if (position == mAdapter.getItemCount() - 1) {
                            outRect.bottom = space;
                        }
                        break;
                    default:
                        break;
                }
                // All rows, whatever their type, are inset 16dp on the left and right.
                outRect.left = space * 2;
                outRect.right = space * 2;
            }
        });

        mAdapter = new SearchGoodsAdapter();
        getBinding().rvSearchResult.setAdapter(mAdapter);
        initEvents();
    }

    private void initEvents() {
        // The search field takes focus and the soft keyboard opens as soon as the screen is built.
        getBinding().etSearchText.requestFocus();
        KeyboardUtils.showSoftInput(this);

        getBinding().ivBack.setOnClickListener(view -> finish());
        getBinding().tvSearch.setOnClickListener(view -> {
            hideKeyboard(getBinding().etSearchText);
            // The query is trimmed before use, so a blank or whitespace-only field is sent as an
            // empty string.
            mSearchText = getBinding().etSearchText.getText().toString().trim();
            mPresenter.searchData(mSearchText);
        });
        getBinding().etSearchText.setOnEditorActionListener(new SimpleEditorActionListener() {
            @Override
            protected void onSearchAction(String searchContent) {
                hideKeyboard(getBinding().etSearchText);
                mSearchText = getBinding().etSearchText.getText().toString().trim();
                mPresenter.searchData(mSearchText);
            }
        });
        mAdapter.addChildClickViewIds(R.id.tv_goods_search_more);
        // Tap routing by item type: types 3 and 4 open the goods page with the row id and 0, type
        // 5 opens the item bank exercise in "learn" mode, and types 6–8 open the "more" list.
        // Other types do nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsSearchResult result = mAdapter.getItem(position);
            switch (result.getItemType()) {
                case 3:
                case 4:
                    GoodsActivity.launch(this, result.getId(), 0);
                    break;
                case 5:
                    ItemBankExerciseActivity.launch(this, result.getId(), "learn");
                    break;
                case 6:
                case 7:
                case 8:
                    // Uses the query that produced these results.
                    SearchGoodsMoreActivity.launch(result.getType(), mSearchText);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void show(List<GoodsSearchResult> data) {
        // On an empty result the old rows are cleared and the empty-search layout is shown, so
        // results from a previous query do not remain.
        if (data.size() == 0) {
            mAdapter.getData().clear();
            mAdapter.setList(null);
            mAdapter.setEmptyView(R.layout.view_empty_search);
        } else {
            mAdapter.setList(data);
        }
    }
}
