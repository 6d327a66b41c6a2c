/*
 * Builds an answer card from the open testpaper screen, which it reaches through
 * TestpaperActivity.getInstance() and does not null-check. The task in the arguments gives only
 * the title. Questions are the screen's answerable ones minus deleted ones. Each cell is coloured
 * by looking up the screen's answer map under the question id. A cell tap dismisses the dialog and
 * posts a type-23 event carrying that question. The submit button dismisses it and asks the screen
 * to post the paper in normal mode.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer card of the testpaper screen: one cell per question in paper order, answered ones
 * marked. A tap jumps to the question (type 23), the button submits the paper.
 */
public class TestpaperCardFragment extends DialogFragment {

    private static final String TASK = "task";
    private static final String TEST_ID = "test_id";

    /**
     * Task and test id go into the arguments so they survive the fragment being recreated; a null
     * task later falls back to the default card title.
     */
    public static TestpaperCardFragment newInstance(CourseTaskBean task, int testId) {
        TestpaperCardFragment fragment = new TestpaperCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(TASK, task);
        args.putInt(TEST_ID, testId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_testpaper_card, container, false);
        TestpaperActivity testpaper = TestpaperActivity.getInstance();
        CourseTaskBean task = (CourseTaskBean) getArguments().getSerializable(TASK);
        TextView tvTitle = view.findViewById(R.id.tv_card_title);
        tvTitle.setText(task == null ? getString(R.string.testpaper_answer_card_title) : task.title);

        // Deleted questions are dropped before numbering, so cells count only the rest: with four
        // questions where the second is deleted, the cells read 1, 2, 3 and cell 2 is the third
        // question.
        final List<QuestionItem> questions = new ArrayList<>();
        for (QuestionItem item : testpaper.getAllQuestions()) {
            if (!item.isDeleted) {
                questions.add(item);
            }
        }
        GridView gvCard = view.findViewById(R.id.gv_testpaper_card);
        gvCard.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return questions.size();
            }

            @Override
            public Object getItem(int position) {
                return questions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are recycled, so colour and background are set again on every call;
                // otherwise a reused cell could keep the answered look of the position it showed
                // before.
                TextView cell = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 16, 0, 16);
                cell.setText(String.valueOf(position + 1));
                // getAllQuestions already expands material questions into sub-questions, so this
                // id matches the answer map's keys. An empty list counts as unanswered, just like
                // no entry.
                List<String> answer = testpaper.getTestpaperAnswers().get(questions.get(position).id);
                boolean answered = answer != null && !answer.isEmpty();
                cell.setTextColor(ContextCompat.getColor(parent.getContext(), answered ? R.color.white : R.color.secondary_font_color));
                cell.setBackground(ContextCompat.getDrawable(parent.getContext(), answered
                        ? R.drawable.testpaper_option_logo_selected_option_bg : R.drawable.testpaper_option_logo_unselected_option_bg));
                return cell;
            }
        });
        // Dismissing first closes the card before the type-23 event makes the screen move to the
        // tapped question.
        gvCard.setOnItemClickListener((parent, cell, position, id) -> {
            dismiss();
            EventBus.getDefault().post(new MessageEvent<>(questions.get(position), 23));
        });
        view.findViewById(R.id.tv_card_submit).setOnClickListener(v -> {
            dismiss();
            testpaper.postTestpaper(TestpaperActivity.NORMAL_POST_TESTPAPER);
        });
        return view;
    }
}
