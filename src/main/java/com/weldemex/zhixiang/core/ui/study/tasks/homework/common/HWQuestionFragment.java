/*
 * Shows one question at a time from the list in its arguments, stores every answer change on that
 * list and broadcasts it over EventBus for the host. showQuestion rebuilds the whole answer area
 * for the chosen index with inputs made per question type, and resets mEssayInput so only a
 * visible editable essay takes pictures. A picture goes through the host: pickPicture starts the
 * selector from the activity, the host hands the result to onActivityResult, and the upload's URL
 * is posted as a PICTURE_UPLOADED message. onPictureMessage then appends that URL to the essay
 * text, whose watcher saves it. In parse mode the same inputs are disabled and a result and
 * analysis block is shown.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.databinding.HwFragmentQuestionBinding;
import com.weldemex.zhixiang.core.module.common.service.CommonServiceImpl;
import com.weldemex.zhixiang.core.module.common.service.ICommonService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.adapter.HWParseCardAdapter;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.zhixiang.core.ui.widget.ESImageGetter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Homework and exercise questions, one at a time, in the host's flattened list (material
 * questions already replaced by their sub-questions, each showing its material above it).
 * Arguments: "title", "type", "questionList" and "isParse".
 * <p>
 * Answering: every change is stored on the question and posted as a type 55 message with
 * {index, data}; a type 42 message (answer card) moves to that position. Choice answers are the
 * option indexes ("0" = A), judgement answers "1" (对) or "0" (错), fill answers one text per
 * blank ([[...]] in the stem), essay answers one text; an essay picture is picked, uploaded and
 * arrives as a type 57 message carrying its URL, which is appended as an img tag.
 * <p>
 * Parse mode shows the same question read only, with the user's answer (answer), the right
 * answer (result.rightAnswer), the graded status (result.status) and the analysis.
 */
public class HWQuestionFragment extends BaseFragment<HwFragmentQuestionBinding, IBasePresenter> {

    /**
     * Message type of an uploaded picture's URL, used both by the poster and by onPictureMessage.
     */
    public static final int PICTURE_UPLOADED = 57;
    /**
     * Request code of the picture selector; results carrying any other code are ignored.
     */
    private static final int REQUEST_PICTURE = 0x39;
    /**
     * A lazy match, so "a [[x]] b [[y]]" gives two blanks rather than one match spanning both.
     */
    private static final Pattern FILL_BLANK = Pattern.compile("\\[\\[.*?\\]\\]");

    private String mTitle;
    private boolean isParse;
    /**
     * The fragment's own list; answers are stored on its beans as they change.
     */
    private List<HWQuestionBean> mQuestionList;
    /**
     * Index of the visible question, which saveAnswer uses to tell which question's answer
     * changed.
     */
    private int mCurrentIndex;
    /**
     * Set only while an editable essay is shown; otherwise it is null, and picture messages are
     * dropped.
     */
    private EditText mEssayInput;
    private final ICommonService mCommonService = new CommonServiceImpl();

    @Override
    @SuppressWarnings("unchecked")
    protected void initArgumentsData() {
        mTitle = getString("title");
        isParse = getBoolean("isParse");
        mQuestionList = (List<HWQuestionBean>) getArguments().getSerializable("questionList");
        // A missing list becomes empty, and showQuestion(0) then shows nothing.
        if (mQuestionList == null) {
            mQuestionList = new ArrayList<>();
        }
    }

    @Override
    protected void initView(View view) {
        // Steps past either end are ignored by showQuestion's range check.
        getBinding().hwQuestionPrevious.setOnClickListener(v -> showQuestion(mCurrentIndex - 1));
        getBinding().hwQuestionNext.setOnClickListener(v -> showQuestion(mCurrentIndex + 1));
        showQuestion(0);
    }

    /**
     * The answer card's choice (type 42) arrives through the base subscriber.
     */
    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // A position outside the list is ignored by showQuestion.
        if (messageEvent.getType() == 42 && messageEvent.getMessageBody() instanceof Integer) {
            showQuestion((Integer) messageEvent.getMessageBody());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureMessage(MessageEvent messageEvent) {
        // Drops uploads when the visible question is not an editable essay, for example when the
        // user moved on before the upload finished.
        if (messageEvent.getType() != PICTURE_UPLOADED || mEssayInput == null || isParse) {
            return;
        }
        // The EditText's watcher stores and posts the new answer.
        mEssayInput.append("<img src=\"" + messageEvent.getMessageBody() + "\"/>");
    }

    /**
     * The host forwards its results here; the picked picture is uploaded and its URL posted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Only the first path is uploaded, matching the single-select mode requested in
        // pickPicture.
        ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        mCommonService.uploadImage(new File(paths.get(0)), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<HashMap<String, String>>(mSubscriptions) {
                    @Override
                    public void onNext(HashMap<String, String> result) {
                        // The upload answers the picture's URL under "message".
                        if (result == null || TextUtils.isEmpty(result.get("message"))) {
                            ToastUtils.showShort(R.string.hw_upload_picture_error);
                            return;
                        }
                        // Posted rather than appended directly, so onPictureMessage handles it on
                        // the main thread.
                        EventBus.getDefault().post(new MessageEvent<>(result.get("message"), PICTURE_UPLOADED));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The base error handling runs before the toast.
                        super.onError(error);
                        ToastUtils.showShort(R.string.hw_upload_picture_error);
                    }
                });
    }

    private void showQuestion(int index) {
        // An out-of-range index leaves the current question on screen.
        if (index < 0 || index >= mQuestionList.size()) {
            return;
        }
        mCurrentIndex = index;
        // Cleared before rebuilding; only an editable essay sets it again.
        mEssayInput = null;
        HWQuestionBean question = mQuestionList.get(index);
        QuestionType type = QuestionType.value(question.getType());
        HwFragmentQuestionBinding binding = getBinding();

        // The header is built from the title, the 1-based position, the total and the type's
        // title; for example, index 2 of 10 shows 3 and 10.
        binding.hwQuestionIndex.setText(getString(R.string.hw_question_index, mTitle, index + 1,
                mQuestionList.size(), type.title()));
        // A sub-question of a material question shows the material's stem above its own.
        if (question.getParent() != null) {
            binding.hwMaterialStem.setVisibility(View.VISIBLE);
            setHtml(binding.hwMaterialStem, question.getParent().getStem());
        } else {
            binding.hwMaterialStem.setVisibility(View.GONE);
        }
        String stem = question.getStem() == null ? "" : question.getStem();
        // Blanks are displayed as "____", while the raw stem is kept for countBlanks below.
        setHtml(binding.hwQuestionStem, FILL_BLANK.matcher(stem).replaceAll("____"));

        // The answer area is rebuilt for each question, dropping the previous question's inputs
        // and listeners.
        binding.hwQuestionAnswer.removeAllViews();
        switch (type) {
            case single_choice:
            case determine:
                // Judgement uses the same radio group, with the fixed 对/错 options.
                addRadioOptions(question, type == QuestionType.determine ? judgeOptions() : getChoices(question));
                break;
            case choice:
            case uncertain_choice:
                addCheckOptions(question, getChoices(question));
                break;
            case fill:
                // A fill stem without any [[...]] still gets one input.
                addTextInputs(question, Math.max(1, countBlanks(stem)), false);
                break;
            case essay:
                addTextInputs(question, 1, true);
                break;
            // Any other type shows its stem with no inputs.
            default:
                break;
        }

        if (isParse) {
            binding.hwQuestionResult.setVisibility(View.VISIBLE);
            binding.hwQuestionResult.setText(getResultText(question, type));
            binding.hwQuestionAnalysis.setVisibility(View.VISIBLE);
            setHtml(binding.hwQuestionAnalysis, getString(R.string.hw_analysis,
                    question.getAnalysis() == null ? "" : question.getAnalysis()));
        } else {
            binding.hwQuestionResult.setVisibility(View.GONE);
            binding.hwQuestionAnalysis.setVisibility(View.GONE);
        }
        // The buttons are disabled at the ends: index 0 disables previous and index size-1
        // disables next.
        binding.hwQuestionPrevious.setEnabled(index > 0);
        binding.hwQuestionNext.setEnabled(index < mQuestionList.size() - 1);
    }

    private void addRadioOptions(HWQuestionBean question, List<String> options) {
        RadioGroup group = new RadioGroup(mContext);
        List<String> answer = question.getAnswer();
        for (int i = 0; i < options.size(); i++) {
            RadioButton button = new RadioButton(mContext);
            button.setText(options.get(i));
            // RadioGroup tracks its checked button by id, so each button needs its own id for the
            // group to uncheck the others.
            button.setId(View.generateViewId());
            // Checked before the listener is attached, so restoring a saved answer posts nothing.
            button.setChecked(answer != null && answer.contains(optionValue(question, i)));
            button.setEnabled(!isParse);
            final String value = optionValue(question, i);
            button.setOnCheckedChangeListener((CompoundButton v, boolean checked) -> {
                // Only the newly checked button saves; the one the group unchecks fires with false
                // and is skipped, so one change posts once.
                if (checked) {
                    List<String> data = new ArrayList<>();
                    data.add(value);
                    saveAnswer(data);
                }
            });
            group.addView(button);
        }
        getBinding().hwQuestionAnswer.addView(group);
    }

    private void addCheckOptions(HWQuestionBean question, List<String> options) {
        final List<CheckBox> boxes = new ArrayList<>();
        List<String> answer = question.getAnswer();
        for (int i = 0; i < options.size(); i++) {
            CheckBox box = new CheckBox(mContext);
            box.setText(options.get(i));
            // Each box's state is restored before its listener is attached, so showing the
            // question posts nothing.
            box.setChecked(answer != null && answer.contains(String.valueOf(i)));
            box.setEnabled(!isParse);
            box.setOnCheckedChangeListener((CompoundButton v, boolean checked) -> {
                List<String> data = new ArrayList<>();
                // Rebuilds the whole answer from every box; for example, A and C checked gives
                // ["0", "2"], and unchecking the last checked box saves an empty list.
                for (int j = 0; j < boxes.size(); j++) {
                    if (boxes.get(j).isChecked()) {
                        data.add(String.valueOf(j));
                    }
                }
                saveAnswer(data);
            });
            boxes.add(box);
            getBinding().hwQuestionAnswer.addView(box);
        }
    }

    private void addTextInputs(HWQuestionBean question, int count, boolean isEssay) {
        final List<EditText> inputs = new ArrayList<>();
        List<String> answer = question.getAnswer();
        // One watcher serves all blanks: any edit saves every input's text in order, empty ones
        // included, so a fill answer always has count entries.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> data = new ArrayList<>();
                for (EditText input : inputs) {
                    data.add(input.getText().toString());
                }
                saveAnswer(data);
            }
        };
        for (int i = 0; i < count; i++) {
            EditText input = new EditText(mContext);
            // A saved answer shorter than count leaves the remaining inputs empty; saved entries
            // beyond count are not shown.
            if (answer != null && i < answer.size() && answer.get(i) != null) {
                input.setText(answer.get(i));
            }
            if (isEssay) {
                input.setMinLines(4);
            }
            // Disabled in parse mode, so the watcher never fires there.
            input.setEnabled(!isParse);
            // Added after the saved text is filled in, so showing a question posts nothing.
            input.addTextChangedListener(watcher);
            inputs.add(input);
            getBinding().hwQuestionAnswer.addView(input);
        }
        if (isEssay && !isParse) {
            // The essay has a single input, and it is the one that receives appended picture tags.
            mEssayInput = inputs.get(0);
            Button addPicture = new Button(mContext);
            addPicture.setText(R.string.hw_add_picture);
            addPicture.setOnClickListener(v -> pickPicture());
            getBinding().hwQuestionAnswer.addView(addPicture);
        }
    }

    /**
     * Started from the activity: the hosts forward their results to this fragment.
     */
    private void pickPicture() {
        Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        // Started from the activity rather than the fragment, so the host receives the result and
        // must forward it.
        mActivity.startActivityForResult(intent, REQUEST_PICTURE);
    }

    private void saveAnswer(List<String> data) {
        // Stored on the fragment's list first so that going back to the question restores the
        // answer, then posted for the host.
        mQuestionList.get(mCurrentIndex).setAnswer(data);
        Bundle bundle = new Bundle();
        bundle.putInt("index", mCurrentIndex);
        // Copied into an ArrayList because putStringArrayList requires one.
        bundle.putStringArrayList("data", new ArrayList<>(data));
        EventBus.getDefault().post(new MessageEvent<>(bundle, 55));
    }

    private String getResultText(HWQuestionBean question, QuestionType type) {
        Map<String, Object> result = question.getResult();
        // A missing result or rightAnswer leaves out the reference line.
        Object rightAnswer = result == null ? null : result.get("rightAnswer");
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.item_card_selected_answer));
        String mine = formatAnswer(question, type, question.getAnswer());
        // An answer with no non-empty entries shows the no-answer text.
        text.append(mine.isEmpty() ? getString(R.string.item_card_no_answer) : mine);
        if (rightAnswer instanceof List) {
            List<String> right = new ArrayList<>();
            for (Object item : (List<?>) rightAnswer) {
                right.add(String.valueOf(item));
            }
            text.append('\n').append(getString(R.string.item_card_reference_answer))
                    .append(formatAnswer(question, type, right));
        }
        // Only "right", "wrong" and "partRight" add a verdict line, with partRight shown as wrong;
        // any other status adds nothing.
        String status = HWParseCardAdapter.getResultStatus(question);
        if ("right".equals(status)) {
            text.append('\n').append(getString(R.string.item_card_answer_true));
        } else if ("wrong".equals(status) || "partRight".equals(status)) {
            text.append('\n').append(getString(R.string.item_card_answer_false));
        }
        return text.toString();
    }

    /**
     * Choice answers as letters (0 -> A), judgement answers as 对/错, texts as they are.
     */
    private String formatAnswer(HWQuestionBean question, QuestionType type, List<String> answer) {
        if (answer == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        for (String item : answer) {
            // Empty entries, such as untouched blanks, are skipped.
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (type == QuestionType.determine) {
                // Any value other than "1", "0" included, shows 错.
                parts.add("1".equals(item) ? judgeOptions().get(0) : judgeOptions().get(1));
            } else if (type == QuestionType.single_choice || type == QuestionType.choice
                    || type == QuestionType.uncertain_choice) {
                // Digits become letters, so "2" gives C; non-digit values stay as text. The parts
                // are then joined with a full-width semicolon.
                parts.add(TextUtils.isDigitsOnly(item) ? String.valueOf((char) ('A' + Integer.parseInt(item))) : item);
            } else {
                parts.add(item);
            }
        }
        return TextUtils.join("；", parts);
    }

    /**
     * Options from metas.choices, each prefixed with its letter.
     */
    private List<String> getChoices(HWQuestionBean question) {
        List<String> options = new ArrayList<>();
        Map<String, Object> metas = question.getMetas();
        // Missing metas, or a choices value that is not a list, gives no options.
        Object choices = metas == null ? null : metas.get("choices");
        if (choices instanceof List) {
            int i = 0;
            for (Object choice : (List<?>) choices) {
                // Paragraph tags are removed and the HTML is reduced to plain text for the label;
                // for example, the second choice shows as "B. " followed by its text.
                String text = Html.fromHtml(TestpaperFragmentHelper.removePTag(String.valueOf(choice))).toString();
                options.add((char) ('A' + i) + ". " + text);
                i++;
            }
        }
        return options;
    }

    private List<String> judgeOptions() {
        List<String> options = new ArrayList<>();
        // The order matters: index 0 is 对 and index 1 is 错, matching optionValue and formatAnswer.
        options.add("对");
        options.add("错");
        return options;
    }

    /**
     * Judgement options answer "1" (对) and "0" (错); single choices their index.
     */
    private String optionValue(HWQuestionBean question, int index) {
        if (QuestionType.value(question.getType()) == QuestionType.determine) {
            return index == 0 ? "1" : "0";
        }
        return String.valueOf(index);
    }

    private int countBlanks(String stem) {
        int count = 0;
        Matcher matcher = FILL_BLANK.matcher(stem);
        // Counts non-overlapping [[...]] matches, so a stem with two blanks gives 2.
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private void setHtml(android.widget.TextView view, String html) {
        // A null string becomes empty, and images in the HTML are loaded through ESImageGetter for
        // this view.
        view.setText(Html.fromHtml(TestpaperFragmentHelper.removePTag(html == null ? "" : html),
                new ESImageGetter(mContext, view), null));
    }
}
