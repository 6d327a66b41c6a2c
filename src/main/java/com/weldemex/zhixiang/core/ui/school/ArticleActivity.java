/*
 * Browses articles filtered by up to three levels of category, each shown as a horizontal row
 * above a vertical article list. The presenter's subscribe call loads categories and calls back
 * into showCategory. That fills the top row and auto-selects its first entry. Selecting a category
 * asks the presenter for the next level. With no children, the deeper rows are hidden and that
 * category's articles load. Otherwise, an "all" entry that reuses the parent's id is prepended,
 * the next row is shown, and the parent's articles load. Tapping an article opens its detail
 * screen by id.
 */
package com.weldemex.zhixiang.core.ui.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.Article;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;
import com.weldemex.zhixiang.core.databinding.ActivityArticleBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

import java.util.List;

public class ArticleActivity extends BaseActivity<ActivityArticleBinding, ArticleContract.Presenter> implements ArticleContract.View {

    /**
     * The top-row adapter is kept as a field because showCategory and performParentClick both need
     * it; the two lower rows' adapters are reached by casting getAdapter().
     */
    private ArticleParentCategoryAdapter mParentAdapter;

    public static void launch() {
        // The top activity serves as both context and class-resolution package; no extras are
        // passed.
        Context context = ActivityUtils.getTopActivity();
        Intent intent = new Intent();
        intent.setClass(ActivityUtils.getTopActivity(), ArticleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.article_title, true);
        setToolbarDivider(false);
        initParentCategory();
        initFirstChildCategory();
        initSecondChildCategory();
        initArticleList();
        // Subscribing last matters: every adapter is attached before category data can arrive, so
        // showCategory and the cascading clicks never find a null adapter.
        mPresenter.subscribe();
    }

    private void initParentCategory() {
        getBinding().rvCategory1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().rvCategory1.addItemDecoration(new ItemCategoryDecoration(24));
        mParentAdapter = new ArticleParentCategoryAdapter();
        mParentAdapter.setOnItemClickListener((adapter, view, position) -> performParentClick(position));
        getBinding().rvCategory1.setAdapter(mParentAdapter);
    }

    private void performParentClick(int position) {
        mParentAdapter.setCurrentItem(position);
        ArticleCategory category = mParentAdapter.getItem(position);
        // The second argument is the row level, 2 for the second row, matching the 1 used for the
        // top row and the 3 used below.
        List<ArticleCategory> childData = mPresenter.getCategory(category.getId(), 2);
        // Leaf case: both lower rows are hidden and articles load straight for the tapped
        // category.
        if (childData.size() == 0) {
            getBinding().rvCategory2.setVisibility(View.GONE);
            getBinding().rvCategory3.setVisibility(View.GONE);
            mPresenter.getArticleList(category.getId(), 0, 10);
        } else {
            getBinding().rvCategory2.setVisibility(View.VISIBLE);
            // The third row is hidden because a new top-level choice invalidates any earlier
            // second-level selection.
            getBinding().rvCategory3.setVisibility(View.GONE);
            // The synthetic entry copies the parent's id at depth + 1 and sits at index 0, so the
            // request on the next lines loads the parent category's articles. The presenter's
            // returned list is modified in place.
            childData.add(0, new ArticleCategory(category.getId(), "全部", category.getDepth() + 1));
            ((ArticleChildCategoryAdapter) getBinding().rvCategory2.getAdapter()).setData(childData);
            mPresenter.getArticleList(childData.get(0).getId(), 0, 10);
        }
    }

    private void initFirstChildCategory() {
        ArticleChildCategoryAdapter childCategoryAdapter = new ArticleChildCategoryAdapter();
        getBinding().rvCategory2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().rvCategory2.addItemDecoration(new ItemCategoryDecoration(24));
        // Mirrors performParentClick one level down, using level 3 and touching only the third
        // row.
        childCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            childCategoryAdapter.setCurrentItem(position);
            ArticleCategory category = ((ArticleChildCategoryAdapter) adapter).getItem(position);
            List<ArticleCategory> childData = mPresenter.getCategory(category.getId(), 3);
            if (childData.size() == 0) {
                getBinding().rvCategory3.setVisibility(View.GONE);
                mPresenter.getArticleList(category.getId(), 0, 10);
            } else {
                getBinding().rvCategory3.setVisibility(View.VISIBLE);
                childData.add(0, new ArticleCategory(category.getId(), "全部", category.getDepth() + 1));
                ((ArticleChildCategoryAdapter) getBinding().rvCategory3.getAdapter()).setData(childData);
                mPresenter.getArticleList(childData.get(0).getId(), 0, 10);
            }
        });
        getBinding().rvCategory2.setAdapter(childCategoryAdapter);
    }

    /**
     * The third row is the deepest level, so its clicks load articles directly with no further
     * category lookup.
     */
    private void initSecondChildCategory() {
        ArticleChildCategoryAdapter childCategoryAdapter = new ArticleChildCategoryAdapter();
        getBinding().rvCategory3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().rvCategory3.addItemDecoration(new ItemCategoryDecoration(24));
        getBinding().rvCategory3.setAdapter(childCategoryAdapter);
        childCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            childCategoryAdapter.setCurrentItem(position);
            ArticleCategory category = childCategoryAdapter.getItem(position);
            mPresenter.getArticleList(category.getId(), 0, 10);
        });
    }

    private void initArticleList() {
        ArticleListAdapter listAdapter = new ArticleListAdapter(this);
        getBinding().rvArticleContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getBinding().rvArticleContent.addItemDecoration(new ItemArticleDecoration(12));
        getBinding().rvArticleContent.setAdapter(listAdapter);
        // Opens detail with the tapped article's id, resolved through the adapter at click time.
        listAdapter.setOnItemClickListener((adapter, view, position) -> ArticleDetailActivity.launch(listAdapter.getItem(position).getId()));
    }

    @Override
    protected ArticleContract.Presenter createPresenter() {
        return new ArticlePresenter(this);
    }

    @Override
    protected int getStatusColor() {
        return R.color.white;
    }

    @Override
    public void showCategory(List<ArticleCategory> categoryList) {
        // Repopulates the top row from the presenter's level-1 categories under id 0, then
        // simulates a tap on the first entry to cascade into the child rows and the first article
        // load.
        mParentAdapter.setList(mPresenter.getCategory(0, 1));
        performParentClick(0);
    }

    @Override
    public void showArticleList(List<Article> articles) {
        ((ArticleListAdapter) getBinding().rvArticleContent.getAdapter()).setList(articles);
        // The empty-state layout is attached only for an empty result; a non-empty list is simply
        // shown.
        if (articles.isEmpty()) {
            ((ArticleListAdapter) getBinding().rvArticleContent.getAdapter()).setEmptyView(R.layout.view_article_adapter_empty);
        }
    }

    /**
     * Adds a left gap before every chip except the first, so chips are spaced apart without a
     * leading margin.
     */
    private static class ItemCategoryDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public ItemCategoryDecoration(int space) {
            // The dp value is converted to pixels once per decoration; for example, 24 dp becomes
            // 72 px on a density-3 screen.
            mSpace = ConvertUtils.dp2px(space);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = mSpace;
            }
        }
    }

    /**
     * Puts a top gap above every article row except the first, separating rows without padding
     * above the list.
     */
    private static class ItemArticleDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public ItemArticleDecoration(int space) {
            mSpace = ConvertUtils.dp2px(space);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = mSpace;
            }
        }
    }
}
