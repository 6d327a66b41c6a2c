/*
 * Builds a full-screen dialog that lists each section's questions as numbered cells, one grid per
 * section, and reports taps and the submit button to an AnswerCardListener. newInstance stores the
 * assessment, the mode and the submitted responses keyed by question id in fields. setType and the
 * listener must be set before the view is created, because onCreateView reads them.
 * createSectionView flattens a section's items into one question list plus a parallel list of item
 * and question indices, and the grid adapter asks getStateColor for each cell's colour, choosing
 * between the report status, the submitted status and the answered flag.
 */
package com.weldemex.itembank.ui.assessment.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.noober.background.drawable.DrawableCreator;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.bean.QuestionReportStatus;
import com.weldemex.itembank.databinding.AssessmentCardFragmentBinding;
import com.weldemex.itembank.databinding.AssessmentCardGridviewItemBinding;
import com.weldemex.itembank.databinding.AssessmentCardLayoutBinding;
import com.weldemex.itembank.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer card: every question by number, section by section, coloured by its state, so a tap
 * goes to the question. While answering it tells answered from unanswered (in exercise mode 1:
 * the verdict of each submitted question) and offers to submit; as a result card (setType(true))
 * it shows right, wrong and reviewing from the report.
 */
public class AssessmentAnswerCardFragment extends DialogFragment {

    /**
     * redirect receives the section index together with the item and question indices inside that
     * section, recovered from the tapped grid cell; post is called by the submit button.
     */
    public interface AnswerCardListener {
        void redirect(AssessmentAnswerCardFragment fragment, int sectionIndex, int itemIndex, int questionIndex);

        void post(AssessmentAnswerCardFragment fragment);
    }

    private AssessmentBean mAssessment;
    private boolean isOneQuestionMode;
    /**
     * Holds submitted responses by question id and is filled only by newInstance; a repeated id
     * keeps the later response. It is read only in one-question mode outside result mode.
     */
    private final Map<Integer, AssessmentSingleResponse> mSubmitted = new HashMap<>();
    private boolean isResultType;
    private AnswerCardListener mAnswerCardListener;

    public static AssessmentAnswerCardFragment newInstance(AssessmentBean assessment, boolean isOneQuestionMode) {
        return newInstance(assessment, isOneQuestionMode, null);
    }

    public static AssessmentAnswerCardFragment newInstance(AssessmentBean assessment, boolean isOneQuestionMode,
                                                           ArrayList<AssessmentSingleResponse> submittedQuestions) {
        AssessmentAnswerCardFragment fragment = new AssessmentAnswerCardFragment();
        fragment.mAssessment = assessment;
        fragment.isOneQuestionMode = isOneQuestionMode;
        // Null means nothing has been submitted, which leaves the map empty, so in one-question
        // mode every question shows as not done.
        if (submittedQuestions != null) {
            for (AssessmentSingleResponse response : submittedQuestions) {
                fragment.mSubmitted.put(response.getQuestionId(), response);
            }
        }
        return fragment;
    }

    /**
     * true: a result card, without submit.
     */
    public AssessmentAnswerCardFragment setType(boolean isResult) {
        isResultType = isResult;
        return this;
    }

    public AssessmentAnswerCardFragment setAnswerCardListener(AnswerCardListener answerCardListener) {
        mAnswerCardListener = answerCardListener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "card_dialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created; the platform light no-title theme makes the
        // dialog fill the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AssessmentCardFragmentBinding binding = AssessmentCardFragmentBinding.inflate(inflater, container, false);
        binding.ivBack.setOnClickListener(v -> dismiss());
        binding.tvTitle.setText(R.string.assessment_answer_card);
        // Result cards hide the button row that holds submit.
        binding.llBtnLayout.setVisibility(isResultType ? View.GONE : View.VISIBLE);
        binding.assessmentCardSubmit.setOnClickListener(v -> {
            if (mAnswerCardListener != null) {
                mAnswerCardListener.post(this);
            }
        });
        // With no assessment or no sections, the card shows only its title bar.
        if (mAssessment != null && mAssessment.getSections() != null) {
            List<AssessmentSectionBean> sections = mAssessment.getSections();
            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
                binding.assessmentCardLayout.addView(createSectionView(inflater, binding.assessmentCardLayout, sections.get(sectionIndex), sectionIndex));
            }
        }
        return binding.getRoot();
    }

    /**
     * Inflates one section block: the section name as its label and a grid numbering the section's
     * questions from 1, in item order.
     */
    private View createSectionView(LayoutInflater inflater, ViewGroup parent, AssessmentSectionBean section, int sectionIndex) {
        AssessmentCardLayoutBinding sectionBinding = AssessmentCardLayoutBinding.inflate(inflater, parent, false);
        sectionBinding.assessmentCardLabel.setText(section.getName());
        List<int[]> positions = new ArrayList<>();
        List<ItemQuestion> questions = new ArrayList<>();
        List<Item> items = section.getItems();
        // Example: items with 2 and 3 questions give five cells; cell 3 is labelled 4 and maps to
        // item 1, question 1.
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            List<ItemQuestion> itemQuestions = items.get(itemIndex).getQuestions();
            for (int questionIndex = 0; questionIndex < itemQuestions.size(); questionIndex++) {
                positions.add(new int[]{itemIndex, questionIndex});
                questions.add(itemQuestions.get(questionIndex));
            }
        }
        sectionBinding.assessmentCardGridview.setAdapter(new QuestionNumberAdapter(questions));
        // The grid position indexes positions directly because both lists were filled in the same
        // loop.
        sectionBinding.assessmentCardGridview.setOnItemClickListener((adapterView, view, position, id) -> {
            if (mAnswerCardListener != null) {
                int[] at = positions.get(position);
                mAnswerCardListener.redirect(this, sectionIndex, at[0], at[1]);
            }
        });
        return sectionBinding.getRoot();
    }

    /**
     * The colour of a question's number, or 0 for a question that is not done.
     */
    int getStateColor(ItemQuestion question) {
        // Result mode reads the question's report; a missing report, a missing status or no_answer
        // counts as not done.
        if (isResultType) {
            QuestionReport report = question.getItemQuestionReport();
            if (report == null || report.getStatus() == null || report.getStatus() == QuestionReportStatus.no_answer) {
                return 0;
            }
            // The status is matched by its toString text, so right and reviewing get their own
            // colours and every other status gets the last one.
            return getStatusColor(report.getStatus().toString());
        }
        if (isOneQuestionMode) {
            // One-question mode colours only questions that have a submitted response, using that
            // response's status.
            AssessmentSingleResponse response = mSubmitted.get(parseId(question.getId()));
            return response == null ? 0 : getStatusColor(response.getStatus());
        }
        // Otherwise the only thing that counts is whether the question is answered, shown in the
        // primary colour.
        return question.getItemQuestionResponse().isAnswered() ? ContextCompat.getColor(requireContext(), R.color.primary_color) : 0;
    }

    /**
     * right and reviewing have their own colours; any other text, null included, falls through to
     * item_card_F53F3F.
     */
    private int getStatusColor(String status) {
        if ("right".equals(status)) {
            return ContextCompat.getColor(requireContext(), R.color.item_card_00B42A);
        } else if ("reviewing".equals(status)) {
            return ContextCompat.getColor(requireContext(), R.color.primary_font_yellow_color);
        }
        return ContextCompat.getColor(requireContext(), R.color.item_card_F53F3F);
    }

    /**
     * Question ids are strings while submitted responses are keyed by int; an id that does not
     * parse gives -1, which matches no response unless one was stored under -1.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private class QuestionNumberAdapter extends BaseAdapter {
        private final List<ItemQuestion> mQuestions;

        QuestionNumberAdapter(List<ItemQuestion> questions) {
            mQuestions = questions;
        }

        @Override
        public int getCount() {
            return mQuestions.size();
        }

        @Override
        public Object getItem(int position) {
            return mQuestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled number view when the grid offers one; otherwise it inflates the
            // cell layout, whose root is cast to TextView.
            TextView number = convertView != null ? (TextView) convertView
                    : AssessmentCardGridviewItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
            // Numbers restart at 1 in each section, because position is local to this grid.
            number.setText(String.valueOf(position + 1));
            int color = getStateColor(mQuestions.get(position));
            // Rebuilt on every bind so a recycled cell never keeps an earlier question's colour. A
            // done question gets a fill in its state colour with white text; 0 gives a white fill
            // with an item_card_secondary_color outline and item_card_37393D text. The corner
            // radius is 18 dp and the outline 1 dp.
            Drawable background = new DrawableCreator.Builder()
                    .setCornersRadius(ConvertUtils.dp2px(18))
                    .setSolidColor(color != 0 ? color : Color.WHITE)
                    .setStrokeWidth(ConvertUtils.dp2px(1))
                    .setStrokeColor(color != 0 ? color : ContextCompat.getColor(parent.getContext(), R.color.item_card_secondary_color))
                    .build();
            number.setBackground(background);
            number.setTextColor(color != 0 ? Color.WHITE : ContextCompat.getColor(parent.getContext(), R.color.item_card_37393D));
            return number;
        }
    }
}
