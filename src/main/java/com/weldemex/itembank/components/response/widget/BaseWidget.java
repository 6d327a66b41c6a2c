package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Attachment;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.bean.QuestionReportStatus;
import com.weldemex.itembank.bean.QuestionResponsePoint;
import com.weldemex.itembank.bean.SavedAnswerEntity;
import com.weldemex.itembank.components.response.dialog.ItemCardAlertDialog;
import com.weldemex.itembank.listener.ResponseListener;
import com.weldemex.itembank.ui.assessment.BaseAssessmentActivity;
import com.weldemex.itembank.utils.AIHelper;
import com.weldemex.itembank.utils.ConvertUtils;
import com.weldemex.itembank.utils.DigitalUtils;
import com.weldemex.itembank.utils.ItemCardStringUtils;
import com.weldemex.itembank.utils.SavedAnswerCache;
import com.weldemex.itembank.utils.html.HtmlHelper;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * What every question widget shares: the stem, the answer kept in the question (mAnswers), the
 * single-question submit of exercise mode 1, and the three ways a question is shown.
 * <ul>
 * <li>answering: the answer area is live and the analysis hidden;</li>
 * <li>review: while answering, showItemQuestionAnalysis shows the reference answer and analysis
 * when the question's analysis switch is on;</li>
 * <li>report (the question shows its result, or the item is a favourite): the answer area is
 * locked and the given answer, reference answer, score, comment and analysis are shown.</li>
 * </ul>
 * The host screen is reached through the context, a BaseAssessmentActivity.
 */
public abstract class BaseWidget extends FrameLayout implements AnswerModeStrategy {

    protected Context mContext;
    protected ItemQuestion mItemQuestion;
    protected Item mItem;
    /**
     * 0: the whole paper is submitted at the end; 1: each question is submitted on its own.
     */
    protected int mExerciseMode;
    /**
     * The answer as the widget currently holds it, one string per answer point.
     */
    protected final List<String> mAnswers = new ArrayList<>();
    protected boolean isMultipleChoice;

    protected LinearLayout llOneQuestionSubmit;
    protected TextView tvQuestionStem;
    protected TextView tvOptionType;
    protected TextView tvReferenceAnswer;
    protected TextView tvQuestionComment;
    protected View includeAnswerAnalysis;

    private int mWidgetPosition;
    private List<AssessmentSingleResponse> mSingleResponses = new ArrayList<>();
    private AssessmentSingleResponse mAssessmentSingleResponse;
    private ResponseListener mResponseListener;

    public BaseWidget(Context context) {
        this(context, (AttributeSet) null);
    }

    public BaseWidget(Context context, int exerciseMode) {
        super(context);
        mContext = context;
        mExerciseMode = exerciseMode;
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public abstract int getWidgetLayoutId();

    public abstract void initView();

    protected abstract void initData();

    /**
     * Puts a saved answer back into the answer area.
     */
    protected abstract void restoreResult(List<String> result);

    @Override
    public void init() {
        LayoutInflater.from(mContext).inflate(getWidgetLayoutId(), this, true);
        tvQuestionStem = findViewById(R.id.question_stem);
        tvOptionType = findViewById(R.id.tv_option_type);
        tvReferenceAnswer = findViewById(R.id.tv_reference_answer);
        tvQuestionComment = findViewById(R.id.tv_question_comment);
        includeAnswerAnalysis = findViewById(R.id.include_answer_analysis);
        llOneQuestionSubmit = findViewById(R.id.ll_one_question_submit);
        initView();
        mAnswers.clear();
        mAnswers.addAll(mItemQuestion.getItemQuestionResponse().getResponse());
        initQuestionStem();
        initFavoriteModeTitle();
        initAttachments(R.id.ll_stem_attachments, "stem");
        initPreviousNextPanel();
        initAIAnalysis();
        initData();
    }

    @Override
    public void setWidgetPosition(int position) {
        mWidgetPosition = position;
    }

    @Override
    public void setItem(Item item) {
        mItem = item;
    }

    @Override
    public void setSingleResponses(List<AssessmentSingleResponse> responses) {
        mSingleResponses = responses;
    }

    @Override
    public void setAssessmentSingleResponse(AssessmentSingleResponse assessmentSingleResponse) {
        mAssessmentSingleResponse = assessmentSingleResponse;
    }

    @Override
    public void setResponseListener(ResponseListener responseListener) {
        mResponseListener = responseListener;
    }

    @Override
    public View getWidget() {
        return this;
    }

    /**
     * Report mode: the question shows its result, or the item is shown as a favourite.
     */
    protected boolean isAnalysis() {
        return mItemQuestion.isShowResult() || (mItem != null && mItem.isShowFavoriteMode());
    }

    /**
     * Answering a question that already holds something: an earlier answer, or a verdict of
     * exercise mode 1.
     */
    protected boolean isContinueAnswerMode() {
        return !isAnalysis() && (getCurrentSingleResponse() != null
                || !mItemQuestion.getItemQuestionResponse().getResponse().isEmpty());
    }

    /**
     * The verdict of this question's own submit in exercise mode 1, or null before it.
     */
    protected AssessmentSingleResponse getCurrentSingleResponse() {
        return mAssessmentSingleResponse;
    }

    protected StringBuffer parseStem(String stem) {
        return new StringBuffer(stem);
    }

    protected void initQuestionStem() {
        String stem = ConvertUtils.removePTag(parseStem(mItemQuestion.getStem()).toString());
        if (tvQuestionStem != null) {
            tvQuestionStem.setText(HtmlHelper.getHtmlTextSpan(mContext, stem, tvQuestionStem));
        }
        if (tvOptionType != null) {
            tvOptionType.setText(mItemQuestion.getAnswerMode().answerMode);
        }
    }

    protected void initFavoriteModeTitle() {
        View favoriteTitle = findViewById(R.id.include_favorite_title);
        if (favoriteTitle == null) {
            return;
        }
        if (mItem != null && mItem.isShowFavoriteMode()) {
            favoriteTitle.setVisibility(VISIBLE);
            ItemQuestionFavorite favorite = mItemQuestion.getQuestionFavorite();
            if (favorite != null && favorite.getCreatedTime() != null) {
                ((TextView) favoriteTitle.findViewById(R.id.tv_favorite_create_time)).setText(String.format(mContext.getString(R.string.collection_in),
                        TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, favorite.getCreatedTime())));
            }
        } else {
            favoriteTitle.setVisibility(GONE);
        }
    }

    /**
     * One attachment view per file of the module; only one of them plays at a time.
     */
    private void initAttachments(int containerId, String module) {
        ViewGroup container = findViewById(containerId);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        List<Attachment> attachments = mItemQuestion.getAttachments(module);
        for (Attachment attachment : attachments) {
            AttachmentWidget widget = new AttachmentWidget(mContext);
            widget.setData(attachment, this::stopOtherAttachments);
            container.addView(widget);
        }
        container.setVisibility(attachments.isEmpty() ? GONE : VISIBLE);
    }

    private void stopOtherAttachments(AttachmentWidget playing) {
        for (int containerId : new int[]{R.id.ll_stem_attachments, R.id.ll_analysis_attachments}) {
            ViewGroup container = findViewById(containerId);
            for (int i = 0; container != null && i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child != playing && child instanceof AttachmentWidget) {
                    ((AttachmentWidget) child).stopAttachmentPlay();
                }
            }
        }
    }

    protected void initAnalysisAttachment() {
        initAttachments(R.id.ll_analysis_attachments, "analysis");
    }

    private void initPreviousNextPanel() {
        View previous = findViewById(R.id.tv_previous_question);
        View next = findViewById(R.id.tv_next_question);
        if (previous != null) {
            previous.setOnClickListener(v -> {
                if (mResponseListener == null || !mResponseListener.onPrevPage(mWidgetPosition)) {
                    ToastUtils.showShort(R.string.item_card_assessment_first_question_hint);
                }
            });
        }
        if (next != null) {
            next.setOnClickListener(v -> {
                if (mResponseListener == null || !mResponseListener.onNextPage(mWidgetPosition)) {
                    ToastUtils.showShort(R.string.item_card_assessment_last_question_hint);
                }
            });
        }
    }

    /**
     * With the AI assistant on, the analysis offers to have the AI explain the question.
     */
    private void initAIAnalysis() {
        View aiLayout = findViewById(R.id.include_ai);
        if (aiLayout == null) {
            return;
        }
        if (!AIHelper.isIsAIAssistantEnabled()) {
            aiLayout.setVisibility(GONE);
            return;
        }
        aiLayout.setVisibility(VISIBLE);
        TextView tvAiAnalysis = aiLayout.findViewById(R.id.tv_ai_analysis);
        View tvGenerating = aiLayout.findViewById(R.id.tv_ai_generating);
        View llGenerate = aiLayout.findViewById(R.id.ll_generate);
        llGenerate.setOnClickListener(v -> {
            BaseAssessmentActivity<?> activity = getAssessmentActivity();
            if (activity == null) {
                return;
            }
            llGenerate.setVisibility(GONE);
            tvGenerating.setVisibility(VISIBLE);
            activity.getAIAnswer(mItemQuestion.getId(), answer -> {
                tvGenerating.setVisibility(GONE);
                tvAiAnalysis.setVisibility(VISIBLE);
                tvAiAnalysis.setText(answer);
            });
        });
    }

    private BaseAssessmentActivity<?> getAssessmentActivity() {
        return mContext instanceof BaseAssessmentActivity ? (BaseAssessmentActivity<?>) mContext : null;
    }

    /**
     * Keeps the answer in the question, where the answer sheet collects it from.
     */
    protected void setQuestionResponse(List<String> answers) {
        mItemQuestion.getItemQuestionResponse().setResponse(new ArrayList<>(answers));
    }

    /**
     * Remembers the change until the server confirms a save, when break-point saving is on.
     */
    protected void saveChangeAnswer(List<String> answers) {
        if (SavedAnswerCache.isSupport()) {
            SavedAnswerCache.putAnswer(new SavedAnswerEntity(mItemQuestion.getId(), answers, System.currentTimeMillis()));
        }
    }

    private AssessmentSingleAnswer newSingleAnswer() {
        AssessmentSingleAnswer answer = new AssessmentSingleAnswer();
        answer.setItemId(mItem != null ? mItem.getId() : mItemQuestion.getItemId());
        answer.setQuestionId(mItemQuestion.getId());
        return answer;
    }

    /**
     * Exercise mode 1: sends this question's answer and shows the verdict the server returns.
     */
    protected void submitSingleAnswer() {
        BaseAssessmentActivity<?> activity = getAssessmentActivity();
        if (activity == null) {
            return;
        }
        AssessmentSingleAnswer answer = newSingleAnswer();
        answer.setResponse(new ArrayList<>(mItemQuestion.getItemQuestionResponse().getResponse()));
        answer.setAttachments(mItemQuestion.getItemQuestionResponse().getAttachments());
        activity.showSubmitSingleAnswerResult(answer, this::onSingleResponse);
    }

    /**
     * Sends the student's own mark ("right" or "wrong") of an answer waiting for review.
     */
    protected void reviewSingleAnswer(String status) {
        BaseAssessmentActivity<?> activity = getAssessmentActivity();
        if (activity == null) {
            return;
        }
        AssessmentSingleAnswer answer = newSingleAnswer();
        answer.setStatus(status);
        activity.showReviewSingleAnswer(answer, this::onSingleResponse);
    }

    private void onSingleResponse(AssessmentSingleResponse response) {
        AssessmentSingleResponse previous = mAssessmentSingleResponse;
        mAssessmentSingleResponse = response;
        if (previous != null) {
            mSingleResponses.remove(previous);
        }
        mSingleResponses.add(response);
        showSingleAnswerAnalysis(response);
        initAnalysisAttachment();
        EventBus.getDefault().post(response);
    }

    /**
     * Asks before submitting an empty answer.
     */
    protected void showConfirmDialog(ItemCardAlertDialog.DialogButtonClickListener confirmListener) {
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        ItemCardAlertDialog.newInstance(null,
                mContext.getString(R.string.item_card_question_empty_tips),
                mContext.getString(R.string.assessment_confirm1),
                mContext.getString(R.string.assessment_cancel))
                .setConfirmListener(confirmListener)
                .setCancelListener(dialog -> dialog.dismiss())
                .show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    /**
     * The favourite switch is shown in report mode for questions that allow it; switching asks
     * the host to save or cancel the favourite, and the question keeps the favourite it returns.
     */
    protected void showFavoriteView(boolean isShow) {
        CheckBox cbFavorite = findViewById(R.id.cb_favorite);
        if (cbFavorite == null) {
            return;
        }
        if (!isShow || !mItemQuestion.isShowFavoriteView() || getAssessmentActivity() == null) {
            cbFavorite.setVisibility(GONE);
            return;
        }
        cbFavorite.setVisibility(VISIBLE);
        cbFavorite.setOnCheckedChangeListener(null);
        cbFavorite.setChecked(mItemQuestion.getQuestionFavorite() != null);
        cbFavorite.setOnCheckedChangeListener((buttonView, isChecked) ->
                getAssessmentActivity().onQuestionFavorite(isChecked, mItemQuestion, result -> {
                    if (result instanceof ItemQuestionFavorite) {
                        mItemQuestion.setQuestionFavorite((ItemQuestionFavorite) result);
                    } else if (!isChecked) {
                        mItemQuestion.setQuestionFavorite(null);
                    }
                }));
    }

    /**
     * Report mode: no single submit, the answer and analysis part is shown.
     */
    protected void setAnalysisView() {
        if (llOneQuestionSubmit != null) {
            llOneQuestionSubmit.setVisibility(GONE);
        }
        if (includeAnswerAnalysis != null) {
            includeAnswerAnalysis.setVisibility(VISIBLE);
        }
    }

    /**
     * Review while answering: the analysis shows or hides with the question's switch.
     */
    @Override
    public void showItemQuestionAnalysis() {
        showAnalysisView(mItemQuestion.isShowAnalysis());
        TextView tvScore = findViewById(R.id.tv_question_score);
        if (tvScore != null) {
            tvScore.setVisibility(GONE);
        }
        if (tvQuestionComment != null) {
            tvQuestionComment.setVisibility(GONE);
        }
    }

    /**
     * The analysis text and its attachments.
     */
    protected void showAnalysisView(boolean isShow) {
        TextView tvAnalysis = findViewById(R.id.tv_question_analysis);
        if (tvAnalysis == null) {
            return;
        }
        tvAnalysis.setVisibility(isShow ? VISIBLE : GONE);
        if (!isShow) {
            return;
        }
        String analysis = mItemQuestion.getAnalysis();
        if (TextUtils.isEmpty(analysis)) {
            tvAnalysis.setText(R.string.item_card_question_empty_analysis);
        } else {
            SpannableStringBuilder span = HtmlHelper.getHtmlTextSpan(mContext, ConvertUtils.removePTag(analysis), tvAnalysis);
            tvAnalysis.setText(HtmlHelper.addImageClickListener(span, tvAnalysis, mContext));
        }
        initAnalysisAttachment();
    }

    /**
     * Report mode for choice and true/false questions: the given answer coloured by the result,
     * the reference answer, the score and the teacher's comment.
     */
    protected void initQuestionResultView(View questionResult) {
        QuestionReport report = mItemQuestion.getItemQuestionReport();
        restoreQuestionResponse(report);
        TextView tvSelected = questionResult.findViewById(R.id.tv_selected_answer);
        TextView tvScore = questionResult.findViewById(R.id.tv_question_score);
        if (tvSelected != null) {
            List<String> response = report != null ? coverResultAnswer(report.getResponse()) : new ArrayList<>();
            if (response.isEmpty() || (report != null && report.getStatus() == QuestionReportStatus.no_answer)) {
                tvSelected.setText(R.string.item_card_no_answer);
                tvSelected.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_37393D));
            } else {
                tvSelected.setText(getOptionLetters(response));
                boolean right = report.getStatus() == QuestionReportStatus.right;
                tvSelected.setTextColor(ContextCompat.getColor(mContext, right ? R.color.item_card_00B42A : R.color.item_card_F53F3F));
            }
        }
        if (tvReferenceAnswer != null) {
            setQuestionRightAnswer(tvReferenceAnswer);
        }
        if (tvScore != null) {
            boolean hideScore = (mItem != null && (mItem.isQuestionMarkerMode() || mItem.isShowFavoriteMode()))
                    || !mItemQuestion.isNeedScore();
            tvScore.setVisibility(hideScore ? GONE : VISIBLE);
            tvScore.setText(getResources().getString(R.string.item_card_question_score)
                    + DigitalUtils.removeZero(report != null ? report.getScore() : 0)
                    + getResources().getString(R.string.item_card_score));
        }
        if (tvQuestionComment != null) {
            if (report != null && !ItemCardStringUtils.isEmpty(report.getComment())) {
                tvQuestionComment.setVisibility(VISIBLE);
                tvQuestionComment.setText(new SpannableStringBuilder(getResources().getString(R.string.item_card_question_comment))
                        .append(HtmlHelper.getHtmlTextSpan(mContext, report.getComment(), tvQuestionComment)));
            } else {
                tvQuestionComment.setVisibility(GONE);
            }
        }
        if (mItem != null && mItem.isShowFavoriteMode()) {
            hideAnalysisPartViewByIsShowFavoriteMode(questionResult);
        }
        showAnalysisView(true);
    }

    /**
     * In report mode the answer area holds the answer the report gives.
     */
    protected void restoreQuestionResponse(QuestionReport report) {
        if (report != null && report.getResponse() != null) {
            mAnswers.clear();
            mAnswers.addAll(report.getResponse());
            setQuestionResponse(mAnswers);
        }
    }

    /**
     * A favourite shows the question, its answer and analysis, not the student's result.
     */
    protected void hideAnalysisPartViewByIsShowFavoriteMode(View questionResult) {
        for (int id : new int[]{R.id.tv_question_score, R.id.tv_question_comment}) {
            View view = questionResult.findViewById(id);
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Exercise mode 1 verdict: the answer part is shown with the given and right answers and the
     * analysis the server returned.
     */
    protected void showSingleAnswerAnalysis(AssessmentSingleResponse singleResponse) {
        if (includeAnswerAnalysis != null) {
            includeAnswerAnalysis.setVisibility(VISIBLE);
        }
        showSingleAnswer(singleResponse);
        showSingleAnalysis(singleResponse);
    }

    protected void showSingleAnswer(AssessmentSingleResponse singleResponse) {
        TextView tvSelected = findViewById(R.id.tv_selected_answer);
        if (tvSelected != null) {
            if (singleResponse.getResponse().isEmpty()) {
                tvSelected.setText(R.string.item_card_no_answer);
            } else {
                tvSelected.setText(getOptionLetters(singleResponse.getResponse()));
            }
            boolean right = "right".equals(singleResponse.getStatus());
            tvSelected.setTextColor(ContextCompat.getColor(mContext, right ? R.color.item_card_00B42A : R.color.item_card_F53F3F));
        }
        if (tvReferenceAnswer != null) {
            tvReferenceAnswer.setText(getOptionLetters(singleResponse.getAnswer()));
        }
        TextView tvScore = findViewById(R.id.tv_question_score);
        if (tvScore != null) {
            tvScore.setVisibility(GONE);
        }
    }

    public void showSingleAnalysis(AssessmentSingleResponse singleResponse) {
        TextView tvAnalysis = findViewById(R.id.tv_question_analysis);
        if (tvAnalysis == null) {
            return;
        }
        tvAnalysis.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(singleResponse.getQuestionAnalysis())) {
            tvAnalysis.setText(R.string.item_card_question_empty_analysis);
        } else {
            SpannableStringBuilder span = HtmlHelper.getHtmlTextSpan(mContext,
                    ConvertUtils.removePTag(singleResponse.getQuestionAnalysis()), tvAnalysis);
            tvAnalysis.setText(HtmlHelper.addImageClickListener(span, tvAnalysis, mContext));
        }
    }

    /**
     * The reference answer as option letters (or right/wrong for true/false).
     */
    public void setQuestionRightAnswer(TextView answer) {
        answer.setText(getOptionLetters(mItemQuestion.getAnswer()));
    }

    /**
     * Answer values as the letters shown before the options, in option order: values "T" and
     * "F" of a true/false question read as 正确 and 错误, values that are no option stay as they are.
     */
    private String getOptionLetters(List<String> values) {
        List<QuestionResponsePoint> points = mItemQuestion.getResponsePoints();
        String[] letters = getResources().getStringArray(R.array.item_card_question_options);
        List<String> shown = new ArrayList<>();
        for (String value : values) {
            if ("T".equals(value) && mItemQuestion.getAnswerMode() == ItemQuestion.AnswerMode.true_false) {
                shown.add(getResources().getString(R.string.item_card_answer_true));
                continue;
            }
            if ("F".equals(value) && mItemQuestion.getAnswerMode() == ItemQuestion.AnswerMode.true_false) {
                shown.add(getResources().getString(R.string.item_card_answer_false));
                continue;
            }
            String letter = value;
            for (int i = 0; i < points.size() && i < letters.length; i++) {
                if (value != null && value.equals(points.get(i).getChoiceRadioValue(isMultipleChoice))) {
                    letter = String.valueOf(i);
                    break;
                }
            }
            shown.add(letter);
        }
        String joined = ItemCardStringUtils.listToStr(shown);
        StringBuilder result = new StringBuilder();
        for (String part : joined.split(",")) {
            int index = DigitalUtils.parseInt(part);
            boolean isIndex = !part.isEmpty() && String.valueOf(index).equals(part) && index < letters.length;
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(isIndex ? letters[index] : part);
        }
        return result.toString();
    }

    /**
     * A missing response reads as none.
     */
    protected List<String> coverResultAnswer(List<String> response) {
        return response != null ? response : new ArrayList<>();
    }

    /**
     * The answers of a rich-text or text question as one HTML text, one answer per line.
     */
    protected String answerListToStr(List<String> answers) {
        return TextUtils.join("<br/>", answers);
    }

    /**
     * Locks or unlocks the answer area and everything in it.
     */
    protected void enable(ViewGroup viewGroup, boolean enable) {
        viewGroup.setEnabled(enable);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enable);
            child.setClickable(enable);
            if (child instanceof ViewGroup) {
                enable((ViewGroup) child, enable);
            }
        }
    }
}
