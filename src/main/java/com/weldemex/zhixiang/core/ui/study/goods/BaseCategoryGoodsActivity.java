/*
 * Base screen for goods lists, where a subclass supplies the title, the adapter, what a row tap
 * opens and how a page is requested. loadData starts the presenter, which feeds VIP levels and the
 * category tree through initVIPLevels and init; init sets the three tabs' tags and loads the first
 * page. Every request reads the current tags in getGoodsItems and is answered through
 * setGoodsItem, which fills or extends the adapter. A new choice in any panel goes through reload,
 * which closes the panels and restarts at offset 0, while scrolling to the end asks for the next
 * page at the stored offset.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.databinding.ActivityCategoryGoodsBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

import java.util.List;

/**
 * Goods list filtered by three drop-down tabs: category, VIP level and sort. The tabs' tags hold
 * the chosen category, VIP level id and sort key; results are paged 10 at a time and mOffset
 * counts the items already shown (0 means the next page replaces the list).
 */
public abstract class BaseCategoryGoodsActivity<T, A extends BaseQuickAdapter<T, BaseViewHolder> & LoadMoreModule, P extends IBasePresenter>
        extends BaseActivity<ActivityCategoryGoodsBinding, P> {

    /**
     * Intent extra keys read by initIntentData; the subclasses' launch methods put the category id
     * and the sort key under them.
     */
    protected static final String SPECIFIED_ID = "specified_id";
    protected static final String SPECIFIED_SORT = "specified_sort";

    /**
     * Category id to preselect; 0, the default, matches the top "全部" row that init adds.
     */
    private int mSpecifiedId;
    /**
     * Sort key to preselect; if no sort option's tag equals it, the sort stays on
     * "recommendedSeq".
     */
    private String mSpecifiedSort;
    private int mOffset = 0;
    protected A mAdapter;

    protected abstract String getPageTitle();

    protected abstract A createAdapter();

    protected abstract void onItemClick(T item);

    /**
     * Subclasses forward these values to their presenter, whose answer must come back through
     * setGoodsItem.
     */
    protected abstract void requestItems(int categoryId, int vipLevelId, String sort, int offset, int limit);

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        mSpecifiedId = intent.getIntExtra(SPECIFIED_ID, 0);
        mSpecifiedSort = intent.getStringExtra(SPECIFIED_SORT);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getPageTitle(), true);
        mAdapter = createAdapter();
        getBinding().rvGoodsItems.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvGoodsItems.setAdapter(mAdapter);
        getBinding().gctCategory.setOnClickListener(view -> setTabDropSelected(view.getId()));
        getBinding().gctVip.setOnClickListener(view -> setTabDropSelected(view.getId()));
        getBinding().gctSort.setOnClickListener(view -> setTabDropSelected(view.getId()));
        // Every child of llSort is cast to TextView, and its tag is the sort key that becomes the
        // tab's tag.
        for (int i = 0; i < getBinding().llSort.getChildCount(); i++) {
            TextView textView = (TextView) getBinding().llSort.getChildAt(i);
            textView.setOnClickListener(view -> {
                selectOption(getBinding().llSort, textView);
                getBinding().gctSort.setTabText(textView.getText().toString());
                getBinding().gctSort.setTag(view.getTag());
                reload();
            });
        }
        // The tapped category is kept whole as the tab's tag, so getGoodsItems can read its id.
        getBinding().llCategoryData.setOnClickListener((adapter, view, position) -> {
            GoodsCategory goodsCategory = (GoodsCategory) adapter.getItem(position);
            getBinding().gctCategory.setTabText(goodsCategory.getName());
            getBinding().gctCategory.setNormal();
            getBinding().gctCategory.setTag(goodsCategory);
            reload();
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(mAdapter.getItem(position)));
        // Loading more does not reset mOffset, so the request starts after the items already
        // shown.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getGoodsItems);
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    /**
     * One option per level; the tab starts on the given level (or none).
     */
    public void initVIPLevels(List<VipLevel> vipLevels) {
        // Clears old options first, so a second call does not duplicate them; an empty list hides
        // the tab and adds nothing.
        getBinding().llVip.removeAllViews();
        getBinding().gctVip.setVisibility(vipLevels == null || vipLevels.isEmpty() ? View.GONE : View.VISIBLE);
        if (vipLevels == null) {
            return;
        }
        for (VipLevel vipLevel : vipLevels) {
            TextView option = (TextView) LayoutInflater.from(this).inflate(R.layout.item_category_option, getBinding().llVip, false);
            option.setText(vipLevel.getName());
            // The Integer id stored here and on the tab is what getGoodsItems casts back.
            option.setTag(vipLevel.getId());
            option.setOnClickListener(view -> {
                selectOption(getBinding().llVip, option);
                getBinding().gctVip.setTabText(vipLevel.getName());
                getBinding().gctVip.setTag(vipLevel.getId());
                reload();
            });
            getBinding().llVip.addView(option);
        }
    }

    /**
     * Adds a "全部" entry to every level (see CategoryItemBankActivity), preselects the launched
     * category and sort, then loads the first page.
     */
    public void init(List<GoodsCategory> goodsCategories, VipLevel vipLevel) {
        // Starts empty; addAllItem copies into it the first row whose id equals mSpecifiedId.
        GoodsCategory selectGoodsCategory = new GoodsCategory();
        // Inserts the "全部" rows into the given list and its nested child lists in place.
        addAllItem(goodsCategories, new GoodsCategory(0, "全部"), selectGoodsCategory);
        getBinding().llCategoryData.setData(goodsCategories, selectGoodsCategory);
        getBinding().gctCategory.setTag(selectGoodsCategory);
        getBinding().gctCategory.setTabText(selectGoodsCategory.getName());
        getBinding().gctCategory.setNormal();
        // With no level the tag is 0, the same id getGoodsItems sends when the tag is missing.
        getBinding().gctVip.setTag(vipLevel == null ? 0 : vipLevel.getId());
        if (vipLevel != null) {
            getBinding().gctVip.setTabText(vipLevel.getName());
        }
        getBinding().gctSort.setTag("recommendedSeq");
        for (int i = 0; i < getBinding().llSort.getChildCount(); i++) {
            TextView textView = (TextView) getBinding().llSort.getChildAt(i);
            // A match overwrites the default key; with a null mSpecifiedSort no tag matches.
            if (StringUtils.equals(textView.getTag().toString(), mSpecifiedSort)) {
                selectOption(getBinding().llSort, textView);
                getBinding().gctSort.setTabText(textView.getText().toString());
                getBinding().gctSort.setTag(textView.getTag());
            }
        }
        reload();
    }

    public void setGoodsItem(List<T> items, int offset, int total) {
        // A total of 0 clears the list and shows the empty view, leaving mOffset and the load-more
        // state as they were.
        if (total == 0) {
            mAdapter.setList(null);
            mAdapter.setEmptyView(R.layout.view_empty_transparent);
            return;
        }
        // Uses the field, not the offset argument: reload sets it to 0, so the first page replaces
        // the list and later pages append.
        if (mOffset == 0) {
            mAdapter.setList(items);
        } else {
            mAdapter.addData(items);
        }
        // Example: offset 10 with 10 items and total 25 gives 20, so more can load; the next page
        // at 20 with 5 items gives 25, reaching the total, so loading more ends.
        mOffset = offset + items.size();
        if (mOffset >= total) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Every new filter choice comes here: the panels close and paging restarts from the first
     * item.
     */
    private void reload() {
        closePanels();
        mOffset = 0;
        getGoodsItems();
    }

    /**
     * Needs init to have run, since the sort tag read here is set there; a missing category or VIP
     * tag is sent as 0. Each page asks for 10 items.
     */
    private void getGoodsItems() {
        GoodsCategory category = (GoodsCategory) getBinding().gctCategory.getTag();
        Object vipTag = getBinding().gctVip.getTag();
        requestItems(category == null ? 0 : category.getId(),
                vipTag == null ? 0 : (Integer) vipTag,
                getBinding().gctSort.getTag().toString(), mOffset, 10);
    }

    /**
     * Walks the tree depth first, putting a "全部" row at the head of each non-empty level. A child
     * level's "全部" row carries its parent's id, so picking it filters by the parent. Because the
     * name check blocks later overwrites, a parent with id 5 is matched before its own "全部" row,
     * which also has id 5.
     */
    private void addAllItem(List<GoodsCategory> goodsCategories, GoodsCategory sectionGoodsCategory, GoodsCategory selectGoodsCategory) {
        goodsCategories.add(0, sectionGoodsCategory);
        for (GoodsCategory goodsCategory : goodsCategories) {
            if (StringUtils.isEmpty(selectGoodsCategory.getName()) && goodsCategory.getId() == mSpecifiedId) {
                selectGoodsCategory.setId(goodsCategory.getId());
                selectGoodsCategory.setName(goodsCategory.getName());
                selectGoodsCategory.setParentId(goodsCategory.getParentId());
                selectGoodsCategory.setDepth(goodsCategory.getDepth());
                selectGoodsCategory.setChildren(goodsCategory.getChildren());
            }
            if (goodsCategory.getChildren() != null && goodsCategory.getChildren().size() > 0) {
                addAllItem(goodsCategory.getChildren(), new GoodsCategory(goodsCategory.getId(), "全部"), selectGoodsCategory);
            }
        }
    }

    /**
     * Tapping a closed tab opens its panel and closes the others; tapping an open tab closes all.
     */
    private void setTabDropSelected(int viewId) {
        // All three are read before closePanels resets every tab to normal; read afterwards, a tap
        // on an open tab would reopen it instead of closing it.
        boolean openCategory = getBinding().gctCategory.getId() == viewId && getBinding().gctCategory.isNormal();
        boolean openVip = getBinding().gctVip.getId() == viewId && getBinding().gctVip.isNormal();
        boolean openSort = getBinding().gctSort.getId() == viewId && getBinding().gctSort.isNormal();
        closePanels();
        if (openCategory) {
            getBinding().gctCategory.setSelected();
            getBinding().llCategoryData.setVisibility(View.VISIBLE);
        } else if (openVip) {
            getBinding().gctVip.setSelected();
            getBinding().llVip.setVisibility(View.VISIBLE);
        } else if (openSort) {
            getBinding().gctSort.setSelected();
            getBinding().llSort.setVisibility(View.VISIBLE);
        }
    }

    private void closePanels() {
        getBinding().gctCategory.setNormal();
        getBinding().gctVip.setNormal();
        getBinding().gctSort.setNormal();
        getBinding().llCategoryData.setVisibility(View.GONE);
        getBinding().llVip.setVisibility(View.GONE);
        getBinding().llSort.setVisibility(View.GONE);
    }

    private void selectOption(ViewGroup panel, TextView selected) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            TextView textView = (TextView) panel.getChildAt(i);
            textView.setTextColor(ColorUtils.getColor(textView == selected ? R.color.main_color : R.color.font_333333));
        }
    }
}
