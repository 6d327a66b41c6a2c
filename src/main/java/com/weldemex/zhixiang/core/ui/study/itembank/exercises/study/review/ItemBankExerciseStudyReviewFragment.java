/*
 * Shows one item bank project's reviews in a list, or an empty note. initArgumentsData reads the
 * project from the arguments. initView builds the adapter and calls reFreshView, which fetches the
 * first 20 reviews and replaces the list. Without a project nothing is requested.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.review;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankExerciseStudyReviewBinding;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 题库评价列表：the reviews of the project in the "item_bank_exercises_project" argument, newest
 * page first; reFreshView loads them again.
 */
public class ItemBankExerciseStudyReviewFragment extends BaseFragment<FragmentItemBankExerciseStudyReviewBinding, IBasePresenter> {

    /**
     * Only one page is requested, so reviews past the twentieth are never loaded.
     */
    private static final int LIMIT = 20;

    private final IItemBankExerciseService mExerciseService = new ItemBankExerciseServiceImpl();
    private ItemBankExercisesProject mExercisesProject;
    private BaseQuickAdapter<Review, BaseViewHolder> mAdapter;

    @Override
    protected void initArgumentsData() {
        if (getArguments() != null) {
            // Stays null when there are no arguments or the key is missing, and reFreshView then
            // does nothing.
            mExercisesProject = (ItemBankExercisesProject) getArguments().getSerializable("item_bank_exercises_project");
        }
    }

    @Override
    protected void initView(View view) {
        // Rows reuse the goods review layout and bind the same three fields as the goods detail
        // review section. A review without a user shows an empty name.
        mAdapter = new BaseQuickAdapter<Review, BaseViewHolder>(R.layout.item_goods_review) {
            @Override
            protected void convert(BaseViewHolder helper, Review review) {
                helper.setText(R.id.tv_review_name, review.user == null ? "" : review.user.nickname);
                helper.setText(R.id.tv_review_time, TimeUtils.convertWeekTime(review.createdTime));
                helper.setText(R.id.tv_review_desc, review.content);
            }
        };
        getBinding().rvReviews.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvReviews.setAdapter(mAdapter);
        // Runs after the adapter is set, because the reply writes into mAdapter.
        reFreshView();
    }

    public void reFreshView() {
        if (mExercisesProject == null) {
            return;
        }
        mExerciseService.getReviews(mExercisesProject.getId(), 0, LIMIT)
                .subscribe(new BaseSubscriber<DataPageResult<Review>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<Review> result) {
                        // The reply arrives asynchronously, so the binding is checked before any
                        // view is touched.
                        if (getBinding() == null) {
                            return;
                        }
                        // setList replaces the rows instead of appending, so calling reFreshView
                        // again never duplicates reviews.
                        mAdapter.setList(result.data);
                        // Null and empty data both count as empty and show the note.
                        boolean empty = result.data == null || result.data.isEmpty();
                        getBinding().tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
