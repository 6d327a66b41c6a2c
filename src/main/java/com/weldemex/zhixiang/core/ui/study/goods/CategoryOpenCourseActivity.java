/*
 * Shows a paged list of open courses filtered by a category drop-down and a three-way type
 * drop-down. The presenter supplies the category tree through init, which adds an "all" entry at
 * each level, picks the starting category and fires the first page request. Both tabs keep the
 * current filter in their view tags, and getGoodsItems reads those tags for each request. Any
 * filter change resets mOffset and mTotal so the next result replaces the list rather than
 * appending to it.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.SparseArray;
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
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.databinding.ActivityCategoryOpenCourseBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.ui.study.goods.adapter.CategoryOpenCourseAdapter;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.util.List;

public class CategoryOpenCourseActivity extends BaseActivity<ActivityCategoryOpenCourseBinding, CategoryOpenCourseContract.Presenter> implements CategoryOpenCourseContract.View {

    private static final String SPECIFIED_ID = "specified_id";
    private static final String TYPE = "type";
    /**
     * Maps type codes 0 to 2 to the labels shown in the type panel and tab; it is filled in
     * initView before initEvents reads it.
     */
    private final SparseArray<String> mLiveTypeArray = new SparseArray<>(3);

    private CategoryOpenCourseAdapter mCategoryOpenCourseAdapter;

    private int mSpecifiedId;
    /**
     * Next page offset; zero means the next result replaces the list instead of being appended.
     */
    private int mOffset = 0;
    private int mTotal = 0;
    private LessonLearnTaskHelper mLessonLearnTaskHelper;

    /**
     * Defaults to 2, the third label, when no type extra is passed.
     */
    private int mType = 2;

    /**
     * Only the category id is sent, so the type falls back to 2 in initIntentData.
     */
    public static void launch(int id) {
        Context context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, CategoryOpenCourseActivity.class);
        intent.putExtra(SPECIFIED_ID, id);
        context.startActivity(intent);
    }

    /**
     * Only the type is sent, so the specified category id falls back to 0, which matches the root
     * "all" entry built in init.
     */
    public static void launchByType(int type) {
        Context context = ActivityUtils.getTopActivity();
        Intent intent = new Intent(context, CategoryOpenCourseActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        mSpecifiedId = intent.getIntExtra(SPECIFIED_ID, 0);
        mType = intent.getIntExtra(TYPE, 2);
    }

    @Override
    protected void doBeforeSetContentView() {
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mLiveTypeArray.put(0, "直播");
        mLiveTypeArray.put(1, "回放");
        mLiveTypeArray.put(2, "全部");
        initToolBar("所有公开课");
        setVisible(false);
        // The adapter must exist before initEvents attaches the item and load-more listeners to
        // it.
        mCategoryOpenCourseAdapter = new CategoryOpenCourseAdapter(this);
        setRecyclerViewProperty();
        getBinding().rvGoodsItems.setAdapter(mCategoryOpenCourseAdapter);
        mLessonLearnTaskHelper = new LessonLearnTaskHelper.Builder(mContext)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.open)
                .build();
        initEvents();
    }

    private void initEvents() {
        getBinding().gctCategory.setOnClickListener(view -> setTabDropSelected(view.getId()));
        getBinding().gctReplay.setOnClickListener(view -> setTabDropSelected(view.getId()));

        // Every child of llReplay is cast to TextView. The child whose text equals the label for
        // mType starts highlighted.
        for (int i = 0; i < getBinding().llReplay.getChildCount(); i++) {
            final TextView textView = (TextView) getBinding().llReplay.getChildAt(i);
            if (StringUtils.equals(textView.getText().toString(), mLiveTypeArray.get(mType))) {
                textView.setTextColor(ColorUtils.getColor(R.color.main_color));
            } else {
                textView.setTextColor(ColorUtils.getColor(R.color.font_333333));
            }
            textView.setOnClickListener(v -> {
                setPanelSelect(getBinding().llReplay, v.getId());

                getBinding().llReplay.setVisibility(View.GONE);
                getBinding().gctReplay.setTabText(textView.getText().toString());
                getBinding().gctReplay.setNormal();
                // The tapped label's tag becomes the type filter, which getGoodsItems parses as an
                // integer.
                getBinding().gctReplay.setTag(v.getTag());
                mOffset = 0;
                mTotal = 0;
                getGoodsItems();
            });
        }
        getBinding().llCategoryData.setOnClickListener((adapter, view, position) -> {
            GoodsCategory category = (GoodsCategory) adapter.getItem(position);

            getBinding().gctCategory.setTabText(category.getName());
            getBinding().gctCategory.setNormal();
            getBinding().gctCategory.setTag(category);

            mOffset = 0;
            mTotal = 0;
            getGoodsItems();
        });
        mCategoryOpenCourseAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            CourseProject courseProject = mCategoryOpenCourseAdapter.getItem(i);
            // Depending on CompatibleUtils.isSupportVersion(38), a tap opens the course list
            // screen or goes straight to the course's lesson. A course with no lesson does nothing
            // on the second path.
            if (CompatibleUtils.isSupportVersion(38)) {
                OpenCourseListActivity.launch(courseProject.id, courseProject.getTitle(), courseProject.getCoverUrl());
            } else {
                if (courseProject.lesson != null) {
                    mLessonLearnTaskHelper.toLearnTask(courseProject.id, courseProject.lesson.id);
                }
            }
        });
        // Load more reuses the current tags and mOffset, so it continues from where the last page
        // ended.
        mCategoryOpenCourseAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getGoodsItems);
    }

    private void setPanelSelect(ViewGroup viewGroup, int id) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final TextView textView = (TextView) viewGroup.getChildAt(i);
            if (textView.getId() == id) {
                textView.setTextColor(ColorUtils.getColor(R.color.main_color));
            } else {
                textView.setTextColor(ColorUtils.getColor(R.color.font_333333));
            }
        }
    }

    /**
     * Both tabs are toggled in one pass, so at most one panel is open at a time. Tapping a tab
     * that is normal opens it and closes the other; tapping one that is already selected closes
     * both.
     */
    private void setTabDropSelected(int id) {
        if (getBinding().gctCategory.getId() == id && getBinding().gctCategory.isNormal()) {
            getBinding().gctCategory.setSelected();
            getBinding().llCategoryData.setVisibility(View.VISIBLE);
        } else {
            getBinding().gctCategory.setNormal();
            getBinding().llCategoryData.setVisibility(View.GONE);
        }

        if (getBinding().gctReplay.getId() == id && getBinding().gctReplay.isNormal()) {
            getBinding().gctReplay.setSelected();
            getBinding().llReplay.setVisibility(View.VISIBLE);
        } else {
            getBinding().gctReplay.setNormal();
            getBinding().llReplay.setVisibility(View.GONE);
        }
    }

    /**
     * Puts parent at the front of items, then walks the list, including that new entry. Every
     * category that has children gets its own "all" entry at the front of its children, carrying
     * its own id, added by recursion. While tagCategory's name is still empty, the first category
     * whose id equals mSpecifiedId is copied into it. Example: with mSpecifiedId 7 and [A(5,
     * children [B(7)])], the tree becomes [all(0), A(5, [all(5), B(7)])], and B is copied into
     * tagCategory.
     */
    private void addAllItem(@NonNull List<GoodsCategory> items, GoodsCategory parent, GoodsCategory tagCategory) {
        items.add(0, parent);
        for (GoodsCategory category : items) {
            if (StringUtils.isEmpty(tagCategory.getName())) {
                if (category.getId() == mSpecifiedId) {
                    tagCategory.setId(category.getId());
                    tagCategory.setName(category.getName());
                    tagCategory.setParentId(category.getParentId());
                    tagCategory.setDepth(category.getDepth());
                    tagCategory.setChildren(category.getChildren());
                }
            }

            if (category.getChildren() != null && category.getChildren().size() > 0) {
                GoodsCategory allItem = new GoodsCategory(category.getId(), "全部");
                addAllItem(category.getChildren(), allItem, tagCategory);
            }
        }
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    @Override
    protected CategoryOpenCourseContract.Presenter createPresenter() {
        return new CategoryOpenCoursePresenter(this);
    }

    @Override
    public void init(List<GoodsCategory> items) {
        // A blank holder whose empty name marks "not yet found" while addAllItem searches the
        // tree.
        GoodsCategory tagCategory = new GoodsCategory();
        addAllItem(items, new GoodsCategory(0, "全部"), tagCategory);

        getBinding().llCategoryData.setData(items, tagCategory);
        // Both tab tags must be set before getGoodsItems runs, because it reads them back; a
        // missing type tag would fail at toString.
        getBinding().gctCategory.setTag(tagCategory);
        getBinding().gctCategory.setTabText(tagCategory.getName());
        getBinding().gctCategory.setNormal();

        getBinding().gctReplay.setTag(mType);
        getBinding().gctReplay.setTabText(mLiveTypeArray.get(mType));
        getBinding().gctReplay.setNormal();

        mOffset = 0;
        mTotal = 0;
        getGoodsItems();
    }

    @Override
    public void setGoodsItem(List<CourseProject> items, int offset, int total) {
        if (total == 0) {
            mCategoryOpenCourseAdapter.getData().clear();
            mCategoryOpenCourseAdapter.setList(null);
            mCategoryOpenCourseAdapter.setEmptyView(R.layout.view_empty_transparent);
            return;
        }
        if (mOffset == 0) {
            mCategoryOpenCourseAdapter.setList(items);
        } else {
            mCategoryOpenCourseAdapter.addData(items);
        }
        mOffset = offset + items.size();
        mTotal = total;
        if (mOffset >= mTotal){
            mCategoryOpenCourseAdapter.getLoadMoreModule().loadMoreEnd();
        }else {
            mCategoryOpenCourseAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * A missing category tag falls back to id 0. The type tag may be an Integer or a view tag, so
     * it is converted via toString and parsed. Pages are requested 10 items at a time.
     */
    private void getGoodsItems() {
        GoodsCategory category = (GoodsCategory) getBinding().gctCategory.getTag();
        int categoryId = category == null ? 0 : category.getId();
        int isLiveBack = Integer.parseInt(getBinding().gctReplay.getTag().toString());

        mPresenter.getGoodsCategoryItems(categoryId, isLiveBack, mOffset, 10);
    }


    private void setRecyclerViewProperty() {
        // On tablets, a two-column grid is used. Positions 0 and 1, the first row, get a double
        // top gap. Odd positions, the right column, get a left gap and even positions get a right
        // gap, leaving two gaps of space between the columns. Phones get a single list with only a
        // top gap per item.
        final int space = ConvertUtils.dp2px(12);
        if (DeviceUtils.isTablet()) {
            getBinding().rvGoodsItems.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                        outRect.top = space * 2;
                    } else {
                        outRect.top = space;
                    }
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

                    outRect.top = space;
                }
            });
            getBinding().rvGoodsItems.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
