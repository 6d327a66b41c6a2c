/*
 * Shows favorited item-bank questions in a RecyclerView, or a single placeholder row when there
 * are none. The fragment feeds in pages through clear and addItems. One whole-list status,
 * mCurrentDataStatus, decides the view type for every position, and getItemCount recomputes it.
 * Tapping a row opens the question pager at that row's index. The cancel button asks the
 * assessment service to unfavorite the question, and on success removes it from both the list and
 * the screen.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.commonlib.utils.EventUtilsEx;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ViewEmptyVisibleBinding;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.widget.EmptyViewHolder;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemBankFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * View-type codes. They are also the values of mCurrentDataStatus, so every position reports
     * the same type.
     */
    private static final int EMPTY = 0;
    private static final int NOT_EMPTY = 1;

    /**
     * Holds the state of the whole list, not of one row. clear, addItems and getItemCount write
     * it, and getItemViewType returns it for every position.
     */
    private int mCurrentDataStatus;
    private Context mContext;
    private IAssessmentService mIAssessmentService = new AssessmentServiceImpl();
    private List<ItemQuestionFavorite> mFavoriteList = new ArrayList<>();

    ItemBankFavoriteAdapter(Context context) {
        mContext = context;
    }

    /**
     * Sends no change notification. On a pull refresh the fragment calls addItems right after
     * this, and its notifyDataSetChanged redraws the list.
     */
    public void clear() {
        mFavoriteList.clear();
        mCurrentDataStatus = EMPTY;
    }

    /**
     * Appends a page rather than replacing the list. For example, an empty list plus an empty page
     * stays EMPTY and shows one placeholder row.
     */
    public void addItems(List<ItemQuestionFavorite> questionFavorite) {
        mFavoriteList.addAll(questionFavorite);
        if (mFavoriteList.size() > 0) {
            mCurrentDataStatus = NOT_EMPTY;
        } else {
            mCurrentDataStatus = EMPTY;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return mCurrentDataStatus;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than NOT_EMPTY gets the placeholder holder, with the item-bank empty
        // text.
        if (viewType == NOT_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_item_bank_favorite, parent,
                    false);
            return new FavoriteViewHolder(view);
        } else {
            ViewEmptyVisibleBinding binding = ViewEmptyVisibleBinding.inflate(LayoutInflater.from(mContext), parent,
                    false);
            binding.tvEmptyText.setText(R.string.item_bank_empty);
            return new EmptyViewHolder(binding);
        }
    }


    /**
     * The placeholder row needs no binding. For a favorite, the row opens the detail screen at
     * its position when tapped (rows below a cancelled one move up), and the cancel button
     * carries the favorite itself in its tag for onClick.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (mCurrentDataStatus == NOT_EMPTY) {
            ItemQuestionFavorite questionFavorite = mFavoriteList.get(position);
            FavoriteViewHolder questionFavoriteViewHolder = (FavoriteViewHolder) holder;
            // The position is read when the row is tapped, not captured at bind time, so the index
            // passed on matches the list after earlier rows were removed.
            questionFavoriteViewHolder.mRlMainContainer.setOnClickListener(view -> ItemBankQuestionFavoriteActivity.launch(mContext,
                    questionFavoriteViewHolder.getBindingAdapterPosition()));
            questionFavoriteViewHolder.mRlMainContainer.setTag(questionFavorite.getItemId());
            questionFavoriteViewHolder.mCancelBtn.setOnClickListener(this);
            questionFavoriteViewHolder.mCancelBtn.setTag(questionFavorite);
            // Image spans are stripped and the stem is parsed before it is rendered as HTML.
            questionFavoriteViewHolder.mTvTitle.setText(Html.fromHtml(getParseStem(questionFavorite.getQuestion().getStem())));
            setFavoriteFromByType(questionFavoriteViewHolder.mTvFrom, questionFavorite);
            questionFavoriteViewHolder.mTvTime.setText(String.format(mContext.getString(R.string.collection_in),
                    TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, questionFavorite.getCreatedTime())));
        }
    }

    /**
     * Chooses a source prefix from the target type; with no match the prefix stays empty. The
     * label is written only when an assessment is attached. For example, a HOMEWORK favorite whose
     * assessment is named "Unit 1" shows the homework prefix followed by 《Unit 1》.
     */
    private void setFavoriteFromByType(TextView textView, ItemQuestionFavorite questionFavorite) {
        String type = "";
        if (Objects.equals(TestType.ASSESSMENT.name, questionFavorite.getTargetType())) {
            type = mContext.getString(R.string.from_the_assessment);
        }
        if (Objects.equals(TestType.HOMEWORK.name, questionFavorite.getTargetType())) {
            type = mContext.getString(R.string.from_the_homework);
        }
        if (Objects.equals(TestType.EXERCISE.name, questionFavorite.getTargetType())) {
            type = mContext.getString(R.string.from_the_exercise);
        }
        if (questionFavorite.getAssessment() != null) {
            textView.setText(String.format(type + "《%s》", questionFavorite.getAssessment().getName()));
        }
    }

    @Override
    public int getItemCount() {
        // Writing the status here keeps it correct after cancelQuestionFavorite removes the last
        // favorite. A size of 0 yields one row whose type is EMPTY, so the placeholder appears.
        if (mFavoriteList == null || mFavoriteList.size() == 0) {
            //总条数为0返回默认的一条当作emptyView
            mCurrentDataStatus = EMPTY;
            return 1;
        } else {
            mCurrentDataStatus = NOT_EMPTY;
            //总条数大于0返回正常数量
            return mFavoriteList.size();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick flags (checked with 800) are ignored, so a quick double tap on
        // cancel sends only one request.
        if (EventUtilsEx.isFastClick(v, 800)) {
            return;
        }
        // In this adapter only the cancel button is given this listener. The rl_main branch
        // expects the item id String as the view's tag.
        if (v.getId() == R.id.rl_main) {
            ItemBankQuestionFavoriteActivity.launch(mContext, (String) v.getTag());
        } else if (v.getId() == R.id.btn_item_cancel) {
            cancelQuestionFavorite((ItemQuestionFavorite) v.getTag());
        }
    }


    /**
     * Wraps the parsed result in String.valueOf so Html.fromHtml receives a String.
     */
    private String getParseStem(String stem) {
        return String.valueOf(StringUtils.parseStem(StringUtils.removeImgSpan(stem)));
    }


    /**
     * The response must carry a boolean "result". The row's position is looked up again with
     * indexOf when the response arrives, because rows may have shifted since the tap.
     */
    private void cancelQuestionFavorite(ItemQuestionFavorite questionFavorite) {
        mIAssessmentService.cancelQuestionFavorite(questionFavorite,
                ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject.get("result").getAsBoolean()) {
                    ToastUtils.showLong(R.string.allredy_cancel_favorite);
                    int position = mFavoriteList.indexOf(questionFavorite);
                    mFavoriteList.remove(position);
                    notifyItemRemoved(position);
                } else {
                    ToastUtils.showLong(R.string.cancel_favorite_fail);
                }

            }
        });
    }


    /**
     * Looks up the row's child views by id once, when the holder is created.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlMainContainer;
        public TextView mCancelBtn;
        public TextView mTvTitle;
        public TextView mTvFrom;
        public TextView mTvTime;

        public FavoriteViewHolder(@NonNull View itemView) {
            super(itemView);
            mRlMainContainer = itemView.findViewById(R.id.rl_main);
            mCancelBtn = itemView.findViewById(R.id.btn_item_cancel);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvFrom = itemView.findViewById(R.id.tv_from);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
