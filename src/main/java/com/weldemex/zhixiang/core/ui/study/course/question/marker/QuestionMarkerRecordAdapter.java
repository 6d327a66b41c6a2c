/*
 * Lists the items of answered question markers as tappable rows, each showing a numbered question
 * stem, the marker's time and whether the answer was right. The constructor flattens every
 * marker's exercise-mode items into one list and records each item's marker seconds by item id.
 * Binding reads both by position and id. A single click listener reads the tapped Item from the
 * row's tag and passes it to the registered ItemClickListener.
 */
package com.weldemex.zhixiang.core.ui.study.course.question.marker;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReportStatus;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class QuestionMarkerRecordAdapter extends RecyclerView.Adapter<QuestionMarkerRecordAdapter.Holder> implements View.OnClickListener {
    private Context mContext;
    private List<QuestionMarker> mQuestionMarkers = new ArrayList<>();
    private List<Item> mItems = new ArrayList<>();
    /**
     * Keyed by item id; if two markers hold items with the same id, the later marker's seconds
     * overwrite the earlier ones.
     */
    private LinkedTreeMap<String, Integer> mQuestionMarkerItemSecond = new LinkedTreeMap<>();
    private ItemClickListener mItemClickListener;

    public QuestionMarkerRecordAdapter(Context context, List<QuestionMarker> questionMarkers) {
        mContext = context;
        mQuestionMarkers = questionMarkers;
        // The flattening runs once here, so rows reflect the markers as they are at construction
        // time.
        prepareQuestionItem();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_marker, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Positions index the flattened item list, not the marker list, so one marker can span
        // several rows.
        Item item = mItems.get(position);
        // Only the first question of each item is shown in its row.
        ItemQuestion itemQuestion = item.getQuestions().get(0);
        holder.mQuestionTitle.setText(Html.fromHtml(getQuestionStem(itemQuestion, position)));
        // The tag is how the shared onClick learns which Item was tapped.
        holder.mItemLayout.setTag(item);
        holder.mItemLayout.setOnClickListener(this);
        // Unboxing cannot meet a missing key, because every item added to mItems had its id put
        // into the map in the same loop.
        int second = mQuestionMarkerItemSecond.get(item.getId());
        holder.mQuestionResponseTime.setText(TimeUtils.convertSec2Hour(second));
        // A missing report falls into the else branch, so an unanswered question is shown as wrong
        // (错误), just like a wrong answer.
        if (itemQuestion.getItemQuestionReport() != null && itemQuestion.getItemQuestionReport().getStatus().equals(QuestionReportStatus.right)) {
            holder.mQuestionResult.setText("正确");
            holder.mQuestionResult.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
        } else {
            holder.mQuestionResult.setText("错误");
            holder.mQuestionResult.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.click(v, (Item) v.getTag());
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void click(View view, Item item);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ConstraintLayout mItemLayout;
        private TextView mQuestionTitle;
        private TextView mQuestionResponseTime;
        private TextView mQuestionResult;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mItemLayout = itemView.findViewById(R.id.cl_item);
            mQuestionTitle = itemView.findViewById(R.id.title);
            mQuestionResult = itemView.findViewById(R.id.tv_result);
            mQuestionResponseTime = itemView.findViewById(R.id.tv_response_time);
        }
    }

    /**
     * A null list is replaced by an empty one, which gives zero rows instead of failing in the
     * loop.
     */
    private void prepareQuestionItem() {
        if (mQuestionMarkers == null) {
            mQuestionMarkers = new ArrayList<>();
        }
        for (QuestionMarker questionMarker : mQuestionMarkers) {
            for (Item item : questionMarker.getItemsByExerciseMode()) {
                item.setShowResult(true);
                mItems.add(item);
                mQuestionMarkerItemSecond.put(item.getId(), questionMarker.getSecond());
            }
        }
    }

    /**
     * For position 0, answer mode X and stem S, the stem becomes "[X]  S", and after parsing the
     * row shows "1、" followed by the parsed text.
     */
    private String getQuestionStem(ItemQuestion itemQuestion, int position) {
        String stem = String.format("[%s]  %s", itemQuestion.getAnswerMode().answerMode, itemQuestion.getStem());
        return String.format("%d、%s", position + 1, getParseStem(stem));
    }

    /**
     * Image spans are stripped before the stem is parsed, so rows show text only.
     */
    private String getParseStem(String rawStem) {
        return String.valueOf(StringUtils.parseStem(StringUtils.removeImgSpan(rawStem)));
    }
}
