/*
 * Screen that lists item-bank exercise sets, filtered by a category tree and a sort option chosen
 * from two drop-down tabs, and paged ten at a time. loadData asks the presenter for the category
 * tree, and the presenter answers through init. init adds an "all" entry at each level that has
 * children, preselects the category and sort passed in the launch intent and requests the first
 * page. Every request goes through getGoodsItems, which reads the filters from the tags stored on
 * the two tab views and the page start from mOffset. Replies come back in setGoodsItem, which
 * replaces or extends the list and advances mOffset. Every filter change resets mOffset and mTotal
 * to 0 before requesting, so the next reply replaces the list rather than appending.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.ActivityCategoryItemBankBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.goods.adapter.CategoryItemBankAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;

import java.util.List;

public class CategoryItemBankActivity extends BaseActivity<ActivityCategoryItemBankBinding, CategoryItemBankContract.Presenter> implements CategoryItemBankContract.View {
    /**
     * Intent extra keys written by launch and read back in initIntentData.
     */
    private static final String SPECIFIED_ID = "specified_id";
    private static final String SPECIFIED_SORT = "specified_sort";
    private int mSpecifiedId;
    private String mSpecifiedSort;
    /**
     * mOffset is the start of the next page to request, and 0 means the next reply replaces the
     * list. mTotal holds the last total reported by the server. Both are reset on every filter
     * change.
     */
    private int mOffset = 0;
    private int mTotal = 0;

    private CategoryItemBankAdapter mItemBankAdapter;

    /**
     * Starts the screen from whatever activity is currently on top. It carries the category id to
     * preselect and the sort key, which is later matched against the tags of the sort options.
     */
    public static void launch(int categoryId, String sort) {
        Context context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, CategoryItemBankActivity.class);
        intent.putExtra(SPECIFIED_ID, categoryId);
        intent.putExtra(SPECIFIED_SORT, sort);
        context.startActivity(intent);
    }

    @Override
    protected void doBeforeSetContentView() {
        // Runs before the layout is set: tablets follow the sensor, phones are locked to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // A missing id defaults to 0, the id of the top-level "all" entry, so that entry is
        // preselected. A missing sort leaves mSpecifiedSort null, which matches no option and
        // keeps the default sort.
        mSpecifiedId = intent.getIntExtra(SPECIFIED_ID, 0);
        mSpecifiedSort = intent.getStringExtra(SPECIFIED_SORT);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("所有题库", true);
        setToolbarDivider(false);
        mItemBankAdapter = new CategoryItemBankAdapter(this);
        setRecyclerViewProperty();
        getBinding().rvGoodsItems.setAdapter(mItemBankAdapter);
        initEvents();
    }

    private void initEvents() {
        // Both tabs share setTabDropSelected, which toggles the clicked tab's panel and closes the
        // other.
        getBinding().gctCategory.setOnClickListener(view -> setTabDropSelected(view.getId()));

        getBinding().gctSort.setOnClickListener(view -> setTabDropSelected(view.getId()));

        // Each sort option carries its sort key as its view tag. Picking one highlights it, closes
        // the panel, copies its label and tag onto the sort tab and reloads from the first page.
        // The lambda captures this iteration's TextView, so the label comes from the clicked
        // option.
        for (int i = 0; i < getBinding().llSort.getChildCount(); i++) {
            TextView textView = (TextView) getBinding().llSort.getChildAt(i);
            textView.setOnClickListener(view -> {
                setPanelSelect(getBinding().llSort, view.getId());
                getBinding().llSort.setVisibility(View.GONE);
                getBinding().gctSort.setTabText(textView.getText().toString());
                getBinding().gctSort.setNormal();
                getBinding().gctSort.setTag(view.getTag());
                mOffset = 0;
                mTotal = 0;
                getGoodsItems();
            });
        }

        // The picked GoodsCategory itself becomes the category tab's tag, and getGoodsItems later
        // reads its id. The offsets are reset so the reply replaces the list.
        getBinding().llCategoryData.setOnClickListener((adapter, view, position) -> {
            GoodsCategory goodsCategory = (GoodsCategory) adapter.getItem(position);
            getBinding().gctCategory.setTabText(goodsCategory.getName());
            getBinding().gctCategory.setNormal();
            getBinding().gctCategory.setTag(goodsCategory);
            mOffset = 0;
            mTotal = 0;
            getGoodsItems();
        });

        // Opens the exercise screen for the tapped set's id, passing the "learn" mode string.
        mItemBankAdapter.setOnItemClickListener((adapter, view, position) -> {
            ItemBankExercisesProject exercisesTestPaper = mItemBankAdapter.getItem(position);
            ItemBankExerciseActivity.launch(mContext, exercisesTestPaper.getId(), "learn");
        });

        // Load-more reuses getGoodsItems, so it requests from the current mOffset with the current
        // filters.
        mItemBankAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getGoodsItems);
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    @Override
    protected CategoryItemBankContract.Presenter createPresenter() {
        return new CategoryItemBankPresenter(this);
    }

    @Override
    public void init(List<GoodsCategory> goodsCategories) {
        // selectGoodsCategory starts blank and is filled by addAllItem with a copy of the category
        // whose id matches mSpecifiedId. The top "all" entry gets id 0, so choosing it sends
        // category 0. The list from the presenter is modified in place.
        GoodsCategory selectGoodsCategory = new GoodsCategory();
        GoodsCategory sectionGoodsCategory = new GoodsCategory(0, "全部");
        addAllItem(goodsCategories, sectionGoodsCategory, selectGoodsCategory);
        getBinding().llCategoryData.setData(goodsCategories, selectGoodsCategory);
        getBinding().gctCategory.setTag(selectGoodsCategory);
        getBinding().gctCategory.setTabText(selectGoodsCategory.getName());
        getBinding().gctCategory.setNormal();
        // The sort tab starts with the "recommendedSeq" key; setSortDropDown replaces it only if
        // an option's tag equals mSpecifiedSort.
        getBinding().gctSort.setTag("recommendedSeq");
        setSortDropDown();
        // Reset before the first request so its reply is treated as a fresh list.
        mOffset = 0;
        mTotal = 0;
        getGoodsItems();
    }

    @Override
    public void setGoodsItem(List<ItemBankExercisesProject> courseProjects, int offset, int total) {
        // A total of 0 empties the adapter and shows the transparent empty layout; mOffset and
        // mTotal keep their values.
        if (total == 0) {
            mItemBankAdapter.getData().clear();
            mItemBankAdapter.setList(null);
            mItemBankAdapter.setEmptyView(R.layout.view_empty_transparent);
        } else {
            // mOffset is still 0 only when this reply answers the first request after init or a
            // filter change, so the list is replaced; any later page is appended.
            if (mOffset == 0) {
                mItemBankAdapter.setList(courseProjects);
            } else {
                mItemBankAdapter.addData(courseProjects);
            }
            // The next start is the server's offset plus the items received. For example, with
            // total 23, the reply at offset 10 brings 10 items, so mOffset becomes 20; that is
            // below 23, so more can be loaded. The reply at offset 20 brings 3, mOffset becomes
            // 23, and loadMoreEnd stops further loading.
            mOffset = offset + courseProjects.size();
            mTotal = total;
            if (mOffset >= total) {
                mItemBankAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                mItemBankAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    private void setSortDropDown() {
        for (int i = 0; i < getBinding().llSort.getChildCount(); i++) {
            TextView textView = (TextView) getBinding().llSort.getChildAt(i);
            // Every option needs a non-null tag, since toString is called on it. If several
            // options match, the last one sets the tab's text and tag.
            if (StringUtils.equals(textView.getTag().toString(), mSpecifiedSort)) {
                setPanelSelect(getBinding().llSort, textView.getId());
                getBinding().llSort.setVisibility(View.GONE);
                getBinding().gctSort.setTabText(textView.getText().toString());
                getBinding().gctSort.setNormal();
                getBinding().gctSort.setTag(textView.getTag());
            }
        }
    }

    /**
     * Walks the category tree depth first: it inserts sectionGoodsCategory at the head of each
     * list, then checks each entry before descending into its children. A child list's "all" entry
     * takes the parent's id, so picking it filters by the parent. Example: a tree with A(5) and
     * child B(7), with mSpecifiedId 7, gives [all(0), A(5)] and, under A, [all(5), B(7)]; B is
     * copied into selectGoodsCategory.
     */
    private void addAllItem(List<GoodsCategory> goodsCategories, GoodsCategory sectionGoodsCategory, GoodsCategory selectGoodsCategory) {
        goodsCategories.add(0, sectionGoodsCategory);
        for (GoodsCategory goodsCategory : goodsCategories) {
            // Once a named match has been copied the name is no longer empty, so the first match
            // in the walk wins. With mSpecifiedId 5 in the example above, A is taken and its child
            // "all" entry, also id 5, is skipped.
            if (StringUtils.isEmpty(selectGoodsCategory.getName())) {
                if (goodsCategory.getId() == mSpecifiedId) {
                    selectGoodsCategory.setId(goodsCategory.getId());
                    selectGoodsCategory.setName(goodsCategory.getName());
                    selectGoodsCategory.setParentId(goodsCategory.getParentId());
                    selectGoodsCategory.setDepth(goodsCategory.getDepth());
                    selectGoodsCategory.setChildren(goodsCategory.getChildren());
                }
            }
            // Only categories with a non-empty children list get a child "all" entry; a null or
            // empty list is left as is.
            if (goodsCategory.getChildren() != null && goodsCategory.getChildren().size() > 0) {
                GoodsCategory childSection = new GoodsCategory(goodsCategory.getId(), "全部");
                addAllItem(goodsCategory.getChildren(), childSection, selectGoodsCategory);
            }
        }
    }

    private void setTabDropSelected(int viewId) {
        // A tab opens only if it is the clicked one and currently closed; every other case closes
        // it. So clicking an open tab closes it, and opening one tab closes the other, leaving at
        // most one panel visible.
        if (getBinding().gctCategory.getId() == viewId && getBinding().gctCategory.isNormal()) {
            getBinding().gctCategory.setSelected();
            getBinding().llCategoryData.setVisibility(View.VISIBLE);
        } else {
            getBinding().gctCategory.setNormal();
            getBinding().llCategoryData.setVisibility(View.GONE);
        }

        if (getBinding().gctSort.getId() == viewId && getBinding().gctSort.isNormal()) {
            getBinding().gctSort.setSelected();
            getBinding().llSort.setVisibility(View.VISIBLE);
        } else {
            getBinding().gctSort.setNormal();
            getBinding().llSort.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the child with viewId in the main colour and resets all others; every child must be
     * a TextView for the cast.
     */
    private void setPanelSelect(ViewGroup viewGroup, int viewId) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            TextView textView = (TextView) viewGroup.getChildAt(i);
            if (textView.getId() == viewId) {
                textView.setTextColor(ColorUtils.getColor(R.color.main_color));
            } else {
                textView.setTextColor(ColorUtils.getColor(R.color.font_333333));
            }
        }
    }

    private void getGoodsItems() {
        GoodsCategory categoryFilter = (GoodsCategory) getBinding().gctCategory.getTag();
        // With no tag yet, the request falls back to category 0.
        int categoryFilterId = categoryFilter == null ? 0 : categoryFilter.getId();
        String sort = getBinding().gctSort.getTag().toString();
        // Pages are requested ten items at a time, starting at mOffset.
        mPresenter.getGoodsCategoryItems(categoryFilterId, sort, mOffset, 10);
    }

    private void setRecyclerViewProperty() {
        // Base gap of 8 dp, converted to pixels for the item offsets.
        int space = ConvertUtils.dp2px(8);
        if (DeviceUtils.isTablet()) {

            getBinding().rvGoodsItems.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // On tablets items sit in two columns, so positions 0 and 1 form the first row
                    // and both get a double top gap.
                    if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                        outRect.top = space * 2;
                    } else {
                        outRect.top = space;
                    }
                    // Odd positions are in the right column and get a left gap; even ones get a
                    // right gap. Adjacent columns therefore end up two base gaps apart, as do
                    // rows, through one bottom plus one top gap.
                    if (parent.getChildAdapterPosition(view) % 2 == 1) {
                        outRect.left = space;
                    } else {
                        outRect.right = space;
                    }
                    outRect.bottom = space;
                }
            });
            getBinding().rvGoodsItems.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            getBinding().rvGoodsItems.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // On phones the single column gives only the first item a double top gap.
                    // Later items sit one bottom plus one top gap, two base gaps, apart.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = space * 2;
                    } else {
                        outRect.top = space;
                    }
                    outRect.bottom = space;
                }
            });
            getBinding().rvGoodsItems.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
