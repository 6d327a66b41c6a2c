/*
 * Shows goods categories as up to three side-by-side cascading lists, each a RecyclerView driven
 * by its own GoodsCategoryAdapter. Tapping an entry that has children fills the next level's list
 * and reveals it; tapping a leaf hides deeper levels and the llCategoryData panel and passes the
 * click to the listener set through setOnClickListener. setData works the other way round: it
 * fills the lists from a category tree and selects the chain of ancestors leading to a target
 * category, using the target's depth to decide how far down to search.
 */
package com.weldemex.zhixiang.core.ui.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.category.GoodsCategory;
import com.weldemex.zhixiang.core.databinding.LayoutCategoryListBinding;
import com.weldemex.zhixiang.core.ui.study.goods.adapter.GoodsCategoryAdapter;

import java.util.List;

/**
 * @description 商品分类视图
 **/
public class GoodsCategoryList extends LinearLayout {


    /**
     * Binding of the inflated layout; it holds the three lists (rvCategory1 to rvCategory3) and
     * the llCategoryData panel whose visibility the click handlers change.
     */
    private final LayoutCategoryListBinding mBinding;
    /**
     * One adapter per level: level 1 holds the roots, level 2 the children of the selected root,
     * and level 3 the children of the selected level-2 entry.
     */
    private GoodsCategoryAdapter mAdapter1;
    private GoodsCategoryAdapter mAdapter2;
    private GoodsCategoryAdapter mAdapter3;
    /**
     * Receives clicks on leaf entries of any level; the adapter and position passed on belong to
     * the level that was tapped, not to the whole tree.
     */
    private OnItemClickListener mOnItemClickListener;


    public GoodsCategoryList(Context context) {
        this(context, null);
    }

    public GoodsCategoryList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCategoryList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's views directly to this
        // LinearLayout, so the binding is made over the same view tree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category_list, this);
        mBinding = LayoutCategoryListBinding.bind(view);
        // initView has to run before initEvents, because the listeners are registered on the
        // adapters that initView creates.
        initView(context);
        initEvents();
    }

    private void initView(Context context) {
        mBinding.rvCategory1.setLayoutManager(new LinearLayoutManager(context));
        // The three adapters share the first and third colour arguments and differ in the second
        // and fourth, which gives each level its own shade.
        mAdapter1 = new GoodsCategoryAdapter(ColorUtils.getColor(R.color.bg_3DCD7F), ColorUtils.getColor(R.color.bg_F5F5F5), ColorUtils.getColor(R.color.font_333333), ColorUtils.getColor(R.color.white));
        mBinding.rvCategory1.setAdapter(mAdapter1);
        mBinding.rvCategory2.setLayoutManager(new LinearLayoutManager(context));
        mAdapter2 = new GoodsCategoryAdapter(ColorUtils.getColor(R.color.bg_3DCD7F), ColorUtils.getColor(R.color.bg_EDEDED), ColorUtils.getColor(R.color.font_333333), ColorUtils.getColor(R.color.bg_F5F5F5));
        mBinding.rvCategory2.setAdapter(mAdapter2);
        mBinding.rvCategory3.setLayoutManager(new LinearLayoutManager(context));
        mAdapter3 = new GoodsCategoryAdapter(ColorUtils.getColor(R.color.bg_3DCD7F), ColorUtils.getColor(R.color.bg_EDEDED), ColorUtils.getColor(R.color.font_333333), ColorUtils.getColor(R.color.bg_EDEDED));
        mBinding.rvCategory3.setAdapter(mAdapter3);
    }

    private void initEvents() {
        mAdapter1.setOnItemClickListener((adapter, view, position) -> {
            GoodsCategory category = mAdapter1.getItem(position);
            // An entry whose child list is null or empty counts as a leaf.
            if (category.getChildren() != null && category.getChildren().size() > 0) {
                mAdapter2.setList(category.getChildren());
                mBinding.rvCategory2.setVisibility(View.VISIBLE);
                // Level 3 is hidden because its contents belonged to the previously selected root.
                mBinding.rvCategory3.setVisibility(View.GONE);
            } else {
                mBinding.rvCategory2.setVisibility(View.GONE);
                mBinding.rvCategory3.setVisibility(View.GONE);
                mBinding.llCategoryData.setVisibility(View.GONE);
                mOnItemClickListener.onItemClick(adapter, view, position);
            }
            // Selection is updated in both branches, so a root that is a leaf is highlighted as
            // well.
            mAdapter1.setSelected(position);
        });

        mAdapter2.setOnItemClickListener((adapter, view, position) -> {
            GoodsCategory category = mAdapter2.getItem(position);
            if (category.getChildren() != null && category.getChildren().size() > 0) {
                mAdapter3.setList(category.getChildren());
                mBinding.rvCategory3.setVisibility(VISIBLE);
            } else {
                mBinding.rvCategory3.setVisibility(GONE);
                mBinding.llCategoryData.setVisibility(GONE);
                mOnItemClickListener.onItemClick(adapter, view, position);
            }
            mAdapter2.setSelected(position);
        });

        // Level 3 is the deepest level, so every entry here is treated as a leaf.
        mAdapter3.setOnItemClickListener((adapter, view, position) -> {
            mBinding.llCategoryData.setVisibility(GONE);
            mAdapter3.setSelected(position);
            mOnItemClickListener.onItemClick(adapter, view, position);
        });
    }

    public void setData(List<GoodsCategory> data, GoodsCategory targetCategory) {
        initCategoryList(data, targetCategory);
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        mOnItemClickListener = onClickListener;
    }

    /**
     * 初始化分类列表数据 list :列表数据 target :定位到某个分类
     *
     * @param list
     * @param target
     */
    private void initCategoryList(List<GoodsCategory> list, GoodsCategory target) {

        // Depth decides the search: a depth of 1 or less means the target is a root, 2 means it is
        // sought among the roots' children, and 3 among their grandchildren; any other depth
        // changes nothing.
        if (target.getDepth() <= 1) {
            initFirst(list, target);
        }
        if (target.getDepth() == 2) {
            // For example, with a depth-2 target of id 7, the root owning a child with id 7 is
            // selected in level 1, and that root's children fill level 2 with id 7 selected.
            for (GoodsCategory category : list) {
                if (category.getChildren() == null) {
                    continue;
                }
                for (GoodsCategory child : category.getChildren()) {
                    if (child.getId() == target.getId()) {
                        initFirst(list, category);
                        initSecond(category.getChildren(), target);
                        break;
                    }
                }
            }
        }
        if (target.getDepth() == 3) {
            for (GoodsCategory category : list) {
                if (category.getChildren() == null) {
                    continue;
                }
                for (GoodsCategory child : category.getChildren()) {
                    if (child.getChildren() == null) {
                        continue;
                    }
                    for (GoodsCategory grandChild : child.getChildren()) {
                        if (grandChild.getId() == target.getId()) {
                            // All three levels are filled and selected along the path root, child,
                            // grandchild.
                            initFirst(list, category);
                            initSecond(category.getChildren(), child);
                            initThird(child.getChildren(), target);
                            break;
                        }
                    }
                }
            }
        }
    }


    private void initFirst(List<GoodsCategory> goodsCategories, GoodsCategory target) {
        // Replaces the list, then selects by looking up the target's id and taking that item's
        // index in the adapter's data, so the target need not be the same object as the list
        // entry.
        mAdapter1.setList(goodsCategories);
        GoodsCategory category = mAdapter1.findItemById(target.getId());
        mAdapter1.setSelected(mAdapter1.getData().indexOf(category));
    }

    private void initSecond(List<GoodsCategory> goodsCategories, GoodsCategory target) {
        // Same steps as initFirst, and additionally makes level 2 visible.
        mAdapter2.setList(goodsCategories);
        mBinding.rvCategory2.setVisibility(View.VISIBLE);
        GoodsCategory category = mAdapter2.findItemById(target.getId());
        mAdapter2.setSelected(mAdapter2.getData().indexOf(category));
    }

    private void initThird(List<GoodsCategory> goodsCategories, GoodsCategory target) {
        // Same steps as initFirst, and additionally makes level 3 visible.
        mAdapter3.setList(goodsCategories);
        mBinding.rvCategory3.setVisibility(View.VISIBLE);
        GoodsCategory category = mAdapter3.findItemById(target.getId());
        mAdapter3.setSelected(mAdapter3.getData().indexOf(category));
    }

}
