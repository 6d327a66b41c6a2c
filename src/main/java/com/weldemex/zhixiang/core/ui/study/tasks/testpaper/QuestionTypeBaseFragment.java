/*
 * Builds the questions of one QuestionType, named by the TYPE argument, into llQuestions. The host
 * must be a TestpaperBaseActivity, because the fragment reads the questions, the saved answers and
 * the isParse flag from it. Views are built once in initView, and previous answers are restored
 * while they are built. Answer changes leave through postAnswer and are not stored here.
 * mQuestionViews is used to answer jump events, and mAnswerInputs lets subclasses edit a text
 * answer.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.zhixiang.commonlib.utils.DigitalUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.databinding.FragmentTestpaperQuestionBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.zhixiang.core.ui.widget.ESRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The questions of one type of a testpaper, one below the other. Choices and determine are
 * answered with the option list, the other types by text; a material question shows its
 * sub-questions by their own types. Every change goes to the screen as a type 55 answer event. On
 * the analysis screen the user's and the right answers are shown read-only.
 */
public class QuestionTypeBaseFragment extends BaseFragment<FragmentTestpaperQuestionBinding, IBasePresenter> {

    /**
     * Argument key for the question type's name, which QuestionType.value turns back into the
     * type.
     */
    static final String TYPE = "type";
    /**
     * Argument key for this fragment's tab, which is brought up when a jump targets one of its
     * questions.
     */
    static final String INDEX = "index";

    protected QuestionType mQuestionType;
    protected int mTabIndex;
    /**
     * Answerable question id -> its view, for jumps to a question.
     */
    private final Map<Integer, View> mQuestionViews = new HashMap<>();
    /**
     * Question id -> its text input (answering screen only).
     */
    protected final Map<Integer, EditText> mAnswerInputs = new HashMap<>();

    @Override
    protected void initArgumentsData() {
        mQuestionType = QuestionType.value(getArguments().getString(TYPE));
        // If INDEX is missing, the tab index is 0.
        mTabIndex = getArguments().getInt(INDEX);
    }

    @Override
    protected void initView(View rootView) {
        int number = 0;
        // Deleted questions are skipped without using up a number. If the second question is
        // deleted, the third is shown as "2".
        for (QuestionItem item : getTestpaper().getQuestions(mQuestionType)) {
            if (item.isDeleted) {
                continue;
            }
            number++;
            getBinding().llQuestions.addView(createQuestionView(item, String.valueOf(number)));
        }
    }

    protected TestpaperBaseActivity getTestpaper() {
        return (TestpaperBaseActivity) requireActivity();
    }

    /**
     * Works recursively. The sub-questions of material question 3 are numbered "3.1", "3.2" and so
     * on. Each gets its own answer view and map entry, while the material question gets only its
     * stem.
     */
    private View createQuestionView(QuestionItem item, String number) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so this spacing does not scale with screen density.
        layout.setPadding(0, 16, 0, 16);
        TextView tvStem = new TextView(mContext);
        tvStem.setTextColor(getResources().getColor(R.color.primary_font_color));
        tvStem.setText(Html.fromHtml(number + ". " + TestpaperFragmentHelper.removePTag(item.stem)
                + getString(R.string.testpaper_question_score, DigitalUtils.removeZero(item.score))));
        layout.addView(tvStem);
        if (item.type == QuestionType.material) {
            for (int i = 0; i < item.subs.size(); i++) {
                layout.addView(createQuestionView(item.subs.get(i), number + "." + (i + 1)));
            }
        } else {
            layout.addView(createAnswerView(item));
            mQuestionViews.put(item.id, layout);
        }
        return layout;
    }

    private View createAnswerView(QuestionItem item) {
        switch (item.type) {
            case single_choice:
            case choice:
            case uncertain_choice:
            case determine:
                return createChoiceView(item);
            default:
                return createTextAnswerView(item);
        }
    }

    private View createChoiceView(QuestionItem item) {
        // choice and uncertain_choice allow several selections; single_choice and determine use
        // the single-selection layout.
        boolean multiple = item.type == QuestionType.choice || item.type == QuestionType.uncertain_choice;
        ESRadioGroup group = (ESRadioGroup) LayoutInflater.from(mContext).inflate(
                multiple ? R.layout.testpaper_choice_multiple : R.layout.testpaper_choice_single, null, false);
        // determine always has the two fixed options, right then wrong; the other types take their
        // options from metas.choices.
        List<String> options = item.type == QuestionType.determine
                ? Arrays.asList(getString(R.string.testpaper_determine_right), getString(R.string.testpaper_determine_wrong))
                : item.metas.choices;
        // Each change rebuilds the whole answer from every option, in index order. For example,
        // selecting the second and fourth options posts ["1","3"], not just the option that was
        // tapped.
        group.setMetas(options, v -> {
            ArrayList<String> answer = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (group.getChoiceAt(i).isSelected()) {
                    answer.add(optionAnswer(item, i));
                }
            }
            postAnswer(item.id, answer);
        });
        // Previous selections are restored by matching each option's answer string against the
        // saved list.
        List<String> given = givenAnswer(item);
        for (int i = 0; i < options.size(); i++) {
            ESRadioGroup.ESChoiceOption option = group.getChoiceAt(i);
            String value = optionAnswer(item, i);
            option.select(given != null && given.contains(value));
            // On the analysis screen, every right option is marked right, whether or not it was
            // chosen. A chosen wrong option is marked wrong. This check relies on the select call
            // above having already applied the user's answer. For example, with right answer ["0"]
            // and given ["2"], option 0 is marked right and option 2 wrong.
            if (getTestpaper().isParse()) {
                if (item.answer != null && item.answer.contains(value)) {
                    option.signRightAnswer();
                } else if (option.isSelected()) {
                    option.signWrongAnswer();
                }
                option.setSelectable(false);
            }
        }
        return group;
    }

    /**
     * Determine is answered "1" for right and "0" for wrong, the choices by option index.
     */
    private static String optionAnswer(QuestionItem item, int index) {
        if (item.type == QuestionType.determine) {
            // Index 0 is the "right" option, so it maps to "1".
            return index == 0 ? "1" : "0";
        }
        return String.valueOf(index);
    }

    private View createTextAnswerView(QuestionItem item) {
        // On the analysis screen both answers are shown joined with a full-width comma, and a
        // missing answer shows as empty.
        if (getTestpaper().isParse()) {
            TextView tvAnswer = new TextView(mContext);
            List<String> given = givenAnswer(item);
            tvAnswer.setText(Html.fromHtml(
                    getString(R.string.testpaper_my_answer, given == null ? "" : TextUtils.join("，", given)) + "<br/>"
                            + getString(R.string.testpaper_right_answer, item.answer == null ? "" : TextUtils.join("，", item.answer))));
            return tvAnswer;
        }
        EditText etAnswer = new EditText(mContext);
        etAnswer.setHint(R.string.testpaper_answer_hint);
        // Essay inputs start at four lines high; every other text type starts at one.
        etAnswer.setMinLines(item.type == QuestionType.essay ? 4 : 1);
        List<String> given = givenAnswer(item);
        if (given != null && !given.isEmpty()) {
            // Only the first saved entry is restored, because text answers are posted as a list
            // with one element.
            etAnswer.setText(given.get(0));
        }
        // The listener is added after the saved text is set, so restoring an answer does not post
        // an answer event.
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<String> answer = new ArrayList<>();
                // An emptied input counts as unanswered again.
                if (s.length() > 0) {
                    answer.add(s.toString());
                }
                postAnswer(item.id, answer);
            }
        });
        // Inputs are only registered on the answering screen, because the analysis branch returned
        // earlier.
        mAnswerInputs.put(item.id, etAnswer);
        return etAnswer;
    }

    /**
     * The user's answer: from the result on the analysis screen, else what was entered so far.
     */
    private List<String> givenAnswer(QuestionItem item) {
        if (getTestpaper().isParse()) {
            // The answer comes from testResult on the analysis screen; if there is no test result,
            // the answer is null.
            return item.testResult == null ? null : item.testResult.answer;
        }
        // During answering, the host's map keyed by question id holds the answers posted so far.
        return getTestpaper().mTestpaperAnswers.get(item.id);
    }

    /**
     * Type 55: question id under "question_key", the answers under "answer_key".
     */
    protected void postAnswer(int questionId, ArrayList<String> answer) {
        Bundle bundle = new Bundle();
        bundle.putInt("question_key", questionId);
        bundle.putStringArrayList("answer_key", answer);
        // The event carries the bundle as its body and 55 as its type; the host reads both keys
        // from the bundle.
        EventBus.getDefault().post(new MessageEvent<>(bundle, 55));
    }

    /**
     * Type 23 asks to show a question (e.g. the first unanswered one): the fragment holding it
     * brings its tab up and scrolls to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTestPaperMessage(MessageEvent messageEvent) {
        // Every fragment receives this event; only the one whose map holds the question's id goes
        // on to act.
        if (messageEvent.getType() != 23 || !(messageEvent.getMessageBody() instanceof QuestionItem)) {
            return;
        }
        View questionView = mQuestionViews.get(((QuestionItem) messageEvent.getMessageBody()).id);
        if (questionView == null) {
            return;
        }
        // The tab is brought up first, so the scroll applies to a page that is being shown.
        getTestpaper().showQuestionTab(mTabIndex);
        int y = 0;
        // Adding each view's top up to llQuestions gives the question's offset inside it. A
        // sub-question at top 120 inside a material layout at top 800 gives 920. The loop relies
        // on the question view being a descendant of llQuestions.
        for (View view = questionView; view != getBinding().llQuestions; view = (View) view.getParent()) {
            y += view.getTop();
        }
        final int scrollY = y;
        // Posting delays the scroll until after the current work on the main thread, which
        // includes the tab change requested above.
        getBinding().getRoot().post(() -> getBinding().getRoot().smoothScrollTo(0, scrollY));
    }
}
