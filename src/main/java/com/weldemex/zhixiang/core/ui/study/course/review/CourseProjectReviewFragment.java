/*
 * Shows one page of a course project's reviews. The project read from the arguments goes to the
 * presenter. initView builds the adapter and requests the reviews from offset 0, and getRatesSuc
 * fills the list and toggles the empty text. No later page is ever requested.
 */
package com.weldemex.zhixiang.core.ui.study.course.review;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankExerciseStudyReviewBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;

import java.util.List;

/**
 * 课程评价列表：the reviews of the course project in the "course_project" argument, first page.
 */
public class CourseProjectReviewFragment extends BaseFragment<FragmentItemBankExerciseStudyReviewBinding, CourseProjectReviewPresenter>
        implements CourseProjectReviewContract.View {

    private CourseProject mCourseProject;
    private BaseQuickAdapter<Review, BaseViewHolder> mAdapter;

    @Override
    protected void initArgumentsData() {
        if (getArguments() != null) {
            // Without arguments the field stays null, and createPresenter then hands null to the
            // presenter.
            mCourseProject = (CourseProject) getArguments().getSerializable("course_project");
        }
    }

    @Override
    protected CourseProjectReviewPresenter createPresenter() {
        return new CourseProjectReviewPresenter(mCourseProject);
    }

    @Override
    protected void initView(View view) {
        mAdapter = new BaseQuickAdapter<Review, BaseViewHolder>(R.layout.item_goods_review) {
            @Override
            protected void convert(BaseViewHolder helper, Review review) {
                // A review with no user shows an empty name instead of failing.
                helper.setText(R.id.tv_review_name, review.user == null ? "" : review.user.nickname);
                helper.setText(R.id.tv_review_time, TimeUtils.convertWeekTime(review.createdTime));
                helper.setText(R.id.tv_review_desc, review.content);
            }
        };
        getBinding().rvReviews.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvReviews.setAdapter(mAdapter);
        // Only the first page, offset 0, is asked for here.
        mPresenter.getRates(0);
    }

    @Override
    public void getRatesSuc(List<Review> reviews) {
        // setList replaces any earlier rows, so a repeated callback does not duplicate reviews.
        mAdapter.setList(reviews);
        // A null list and an empty list both show the empty text, and any review hides it.
        getBinding().tvEmpty.setVisibility(reviews == null || reviews.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
