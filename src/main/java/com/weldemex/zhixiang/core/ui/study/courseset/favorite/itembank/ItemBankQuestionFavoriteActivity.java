/*
 * Pager screen that shows favorited questions one per page, each as an ItemCardFragment. It is
 * launched with either an item id or a list position. loadData asks the presenter for the items,
 * and the results come back through setTotal and showFavoriteList. showFavoriteList resolves the
 * starting page and builds the adapter. It also wires the previous/next buttons and a page
 * callback that keep the "current / total" counter in step.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.ItemCardFragment;
import com.weldemex.zhixiang.core.databinding.ActivityQuestionFavoriteBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class ItemBankQuestionFavoriteActivity extends BaseActivity<ActivityQuestionFavoriteBinding,
        ItemBankQuestionFavoriteContract.Presenter> implements ItemBankQuestionFavoriteContract.View {
    public static String EXTRA_ITEM_id = "itemId";

    private String mItemId;
    private int mPosition;
    public static final String POSITION = "position";

    private FavoriteFragmentStateAdapter mAdapter;

    /**
     * Each launch overload sets only one of the two extras, so one of these fields keeps its
     * default.
     */
    @Override
    protected void initIntentData(Intent intent) {
        mItemId = getIntent().getStringExtra(EXTRA_ITEM_id);
        // Defaults to 0 when launched by item id; showFavoriteList then starts at that item's page.
        mPosition = getIntent().getIntExtra(POSITION, 0);
    }

    public static void launch(Context context, String itemId) {
        Intent intent = new Intent(context, ItemBankQuestionFavoriteActivity.class);
        intent.putExtra(EXTRA_ITEM_id, itemId);
        context.startActivity(intent);
    }

    /**
     * Takes the row index from the favorites list and uses it as the starting page.
     */
    public static void launch(Context context, int postion) {
        Intent intent = new Intent(context, ItemBankQuestionFavoriteActivity.class);
        intent.putExtra(POSITION, postion);
        context.startActivity(intent);
    }

    @Override
    protected ItemBankQuestionFavoriteContract.Presenter createPresenter() {
        return new ItemBankQuestionFavoritePresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("题目收藏");
    }

    @Override
    protected void loadData() {
        mPresenter.getFavoriteItems();
    }

    @Override
    public void setTotal(int total) {
        getBinding().tvQuestionCount.setText(String.valueOf("/" + total));
    }

    @Override
    public void showFavoriteList(List<FavoriteItem> list) {
        // The search runs only when an item id was given, and the first match wins. If nothing
        // matches, mPosition stays at its launch value, 0.
        for (int i = 0; mItemId != null && i < list.size(); i++) {
            if (mItemId.equals(list.get(i).getId())) {
                mPosition = i;
                break;
            }
        }
        mAdapter = new FavoriteFragmentStateAdapter(ItemBankQuestionFavoriteActivity.this, list);
        // ViewPager2 rejects a limit of 0, so keep at least one page offscreen
        getBinding().vpSearchResult.setOffscreenPageLimit(Math.max(1, list.size() - 1));
        getBinding().vpSearchResult.setAdapter(mAdapter);
        getBinding().tvQuestionCurrentIndex.setText(String.valueOf(mPosition + 1));
        // The pager already starts at page 0, so the jump is only needed for later pages.
        if (mPosition > 0) {
            getBinding().vpSearchResult.setCurrentItem(mPosition);
        }
        getBinding().tvNextQuestion.setOnClickListener(view -> {
            // Next stops on the last page with a toast; otherwise it moves one page and refreshes
            // the 1-based counter.
            if (getBinding().vpSearchResult.getCurrentItem() == mAdapter.getItemCount() - 1) {
                ToastUtils.showShort("已经是最后一题");
            } else {
                int position = getBinding().vpSearchResult.getCurrentItem() + 1;
                getBinding().vpSearchResult.setCurrentItem(position);
                getBinding().tvQuestionCurrentIndex.setText(String.valueOf(getBinding().vpSearchResult.getCurrentItem() + 1));
            }

        });
        getBinding().tvPreviousQuestion.setOnClickListener(view -> {
            if (getBinding().vpSearchResult.getCurrentItem() == 0) {
                ToastUtils.showShort("已经是第一题");
            } else {
                int position = getBinding().vpSearchResult.getCurrentItem() - 1;
                getBinding().vpSearchResult.setCurrentItem(position);
                getBinding().tvQuestionCurrentIndex.setText(String.valueOf(getBinding().vpSearchResult.getCurrentItem() + 1));
            }

        });

        // Swipes update the counter through this callback, which uses the same 1-based numbering
        // as the buttons.
        getBinding().vpSearchResult.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                getBinding().tvQuestionCurrentIndex.setText(String.valueOf(position + 1));
            }
        });
    }

    /**
     * Caches each page's fragment by position in a map, so a repeated createFragment call returns
     * the same instance. The page count is fixed when the adapter is built.
     */
    public static class FavoriteFragmentStateAdapter extends FragmentStateAdapter {
        private final int mItemCount;
        private final HashMap<Integer, ItemCardFragment> mFragments;
        private final List<FavoriteItem> mList;

        public FavoriteFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, List<FavoriteItem> itemList) {
            super(fragmentActivity);
            mItemCount = itemList.size();
            mFragments = new HashMap<>(itemList.size());
            mList = itemList;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (mFragments.get(position) == null) {
                ItemCardFragment fragment = new ItemCardFragment(
                        ActivityUtils.getTopActivity(),
                        false,
                        mList.get(position),
                        0,
                        null,
                        0,
                        null);
                mFragments.put(position, fragment);
                return fragment;
            } else {
                return mFragments.get(position);
            }
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }
}
