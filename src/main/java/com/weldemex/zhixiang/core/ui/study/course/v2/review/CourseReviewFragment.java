/*
 * Review tab of the course study page. The course comes from the arguments and is handed to the
 * presenter, and loading begins in lazyLoadData. mOffset counts the reviews shown. A refresh
 * resets it to 0, a load more sends its current value, and getRatesSuc uses it to tell a first
 * page from a later one before advancing it.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.review;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.databinding.FragmentCourseQuestionBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectFragmentListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 课程学习页的评价标签：课程的评价列表，下拉刷新、上拉加载下一页。
 */
public class CourseReviewFragment extends BaseVPFragment<FragmentCourseQuestionBinding, CourseReviewPresenter>
        implements CourseReviewContract.View, CourseProjectFragmentListener {

    private BaseQuickAdapter<Review, BaseViewHolder> mAdapter;
    private CourseProject mCourseProject;
    /**
     * Number of reviews already loaded. It is both the next request's offset and the marker that
     * tells a refresh result (0) from a load-more result.
     */
    private int mOffset = 0;

    @Override
    protected void initArgumentsData() {
        // This is null if the arguments hold no course under that key, and the null then goes to
        // the presenter.
        mCourseProject = (CourseProject) getSerializable(getBundleKey());
    }

    @Override
    protected CourseReviewPresenter createPresenter() {
        return new CourseReviewPresenter(mCourseProject);
    }

    @Override
    protected void initView(View view) {
        initStatusLayoutManager(getBinding().smartRefreshLayout);
        initSmartRefreshLayout();
        mAdapter = new BaseQuickAdapter<Review, BaseViewHolder>(R.layout.item_goods_review) {
            @Override
            protected void convert(BaseViewHolder helper, Review review) {
                helper.setText(R.id.tv_review_name, review.user == null ? "" : review.user.nickname);
                helper.setText(R.id.tv_review_time, TimeUtils.convertWeekTime(review.createdTime));
                helper.setText(R.id.tv_review_desc, review.content);
            }
        };
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        getBinding().recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoadData() {
        // The first load starts through the refresh path, not by calling the presenter directly.
        autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 before the request makes getRatesSuc treat the answer as a first page and
        // replace the list.
        mOffset = 0;
        mPresenter.getRates(mOffset);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests from the current count. After two pages of 10, the next offset is 20.
        mPresenter.getRates(mOffset);
    }

    @Override
    public void getRatesSuc(List<Review> reviews) {
        isLoadDataSuc = true;
        if (mOffset == 0) {
            finishRefresh();
            // An empty first page shows the empty layout and leaves mOffset at 0.
            if (CollectionUtils.isEmpty(reviews)) {
                mStatusLayoutManager.showEmptyLayout();
                return;
            }
            mStatusLayoutManager.showSuccessLayout();
            mAdapter.setList(reviews);
        } else {
            finishLoadMore();
            // An empty later page only shows a toast and keeps the offset, so the next pull asks
            // for the same offset again.
            if (CollectionUtils.isEmpty(reviews)) {
                showToast(R.string.no_more_data);
                return;
            }
            mAdapter.addData(reviews);
        }
        // Only reached with a non-empty list. An offset of 0 plus 10 reviews gives 10 for the next
        // load more.
        mOffset += reviews.size();
    }

    @Override
    public String getBundleKey() {
        // createFragmentBundle stores the course under this key and initArgumentsData reads it
        // back, so both stay in step when the value changes.
        return "course";
    }
}
