/*
 * Reads the kind and keywords from the intent, then uses the kind to pick the toolbar title and
 * which presenter search to call. It pages through results by keeping a running count of rows
 * shown. The first page replaces the list, later pages append, and the load-more footer ends once
 * that count reaches the server total. A tap opens an item bank's exercise page, or the goods page
 * for any other row.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.GoodsSearchResult;
import com.weldemex.zhixiang.core.databinding.ActivitySearchGoodsMoreBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;

import java.util.List;

/**
 * All search results of one goods kind ("more" row of SearchGoodsActivity), loaded page by page.
 */
public class SearchGoodsMoreActivity extends BaseActivity<ActivitySearchGoodsMoreBinding, SearchGoodsMoreContract.Presenter>
        implements SearchGoodsMoreContract.View {

    private static final String TYPE = "type";
    private static final String KEYWORDS = "keywords";

    private SearchGoodsAdapter mAdapter;
    private int mType;
    private String mKeywords;
    /**
     * Number of results shown so far. It is both the next request's offset and the value checked
     * against total.
     */
    private int mOffset;

    /**
     * @param type the "more" row's type: 6 course sets, 7 classrooms, 8 item banks
     */
    public static void launch(int type, String keywords) {
        // Uses the top activity as the context, so callers need not pass one.
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, SearchGoodsMoreActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(KEYWORDS, keywords);
        activity.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // A missing type falls back to course sets, which then also get the course title and the
        // course-set search.
        mType = intent.getIntExtra(TYPE, GoodsSearchResult.MORE_COURSE_SET);
        mKeywords = intent.getStringExtra(KEYWORDS);
    }

    @Override
    protected SearchGoodsMoreContract.Presenter createPresenter() {
        return new SearchGoodsMorePresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Any type other than classroom or item bank, including unknown values, is treated as
        // course sets.
        if (mType == GoodsSearchResult.MORE_CLASSROOM) {
            initToolBar(R.string.search_goods_classroom);
        } else if (mType == GoodsSearchResult.MORE_ITEM_BANK) {
            initToolBar(R.string.search_goods_item_bank);
        } else {
            initToolBar(R.string.search_goods_course);
        }
        mAdapter = new SearchGoodsAdapter();
        getBinding().rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvSearchResult.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsSearchResult result = mAdapter.getItem(position);
            // Chosen by each row's own item type, not by the screen's type.
            if (result.getItemType() == GoodsSearchResult.ITEM_BANK) {
                ItemBankExerciseActivity.launch(this, result.getId(), "learn");
            } else {
                GoodsActivity.launch(this, result.getId(), 0);
            }
        });
        // Load-more calls search() again, which reads mOffset, so each scroll asks for the page
        // after the rows already shown.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::search);
        // The first request runs with mOffset still 0.
        search();
    }

    private void search() {
        if (mType == GoodsSearchResult.MORE_CLASSROOM) {
            mPresenter.searchClassrooms(mKeywords, mOffset);
        } else if (mType == GoodsSearchResult.MORE_ITEM_BANK) {
            mPresenter.searchItemBanks(mKeywords, mOffset);
        } else {
            mPresenter.searchCourseSets(mKeywords, mOffset);
        }
    }

    @Override
    public void show(List<GoodsSearchResult> data, int offset, int total) {
        // Checks the running count rather than the offset argument: 0 means nothing is shown yet,
        // so the list is replaced.
        if (mOffset == 0) {
            mAdapter.setList(data);
        } else {
            mAdapter.addData(data);
        }
        // For example, with a total of 25 and pages of 10, 10 and 5, mOffset goes to 10, 20 and
        // 25, and the third page ends loading because 25 >= 25.
        mOffset += data.size();
        if (mOffset >= total) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }
}
