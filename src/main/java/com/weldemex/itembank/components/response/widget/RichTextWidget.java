/*
 * Builds an answering widget for a free-text question. The learner types text and attaches up to
 * five images through a grid whose first cell is always a take-photo placeholder. The text and the
 * image URLs are joined into one string: the text followed by one img tag per image. Every edit
 * rebuilds mAnswers from that string and pushes it through setQuestionResponse and
 * saveChangeAnswer. When answering resumes, restoreResult splits the stored string back into
 * editor text and grid entries. In single-submit and analysis modes the editor is hidden and the
 * user answer, right answer, analysis and review controls are shown according to the response
 * status. The views and the adapter set up in initView are used by initData and the later methods,
 * so initView has to run first.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.bean.QuestionReportStatus;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.components.response.view.BeanShowingTextView;
import com.weldemex.itembank.components.response.view.SelfReviewWithAssessment;
import com.weldemex.itembank.components.response.view.SelfReviewWithExercise;
import com.weldemex.itembank.rxbus.Bridge;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.photo.ItemCardViewPagerActivity;
import com.weldemex.itembank.utils.ConvertUtils;
import com.weldemex.itembank.utils.ItemCardStringUtils;
import com.weldemex.itembank.utils.html.HtmlHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextWidget extends BaseWidget {
    /**
     * Width threshold in raw pixels above which insertImage shrinks a bitmap; scaleImage itself
     * fits the bitmap into a 500 dp box instead.
     */
    private static final int IMAGE_SIZE = 500;
    private TextView tvSubmit;
    private EditText etEssayContent;
    private SelfReviewWithAssessment lLSelfReviewWithAssessment;
    private SelfReviewWithExercise lLSelfReviewWithExercise;
    private RecyclerView rvImages;
    /**
     * Holds the placeholder at position 0 followed by the attached images; getAnswerText and the
     * size limit both depend on that order.
     */
    ItemCardImageAdapter mImageAdapter;
    private TextView tvUserAnswer;
    private TextView tvRightAnswer;
    private BeanShowingTextView tvTextQuestionAnalysis;
    private ImageView ivAnswerResult;

    public RichTextWidget(Context context, ItemQuestion itemQuestion, int exerciseMode) {
        super(context, exerciseMode);
        this.mItemQuestion = itemQuestion;
    }

    public RichTextWidget(Context context) {
        super(context);
    }

    public RichTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_rich_text;
    }

    @Override
    public void initView() {
        this.tvSubmit = findViewById(R.id.tv_submit);
        this.llOneQuestionSubmit = findViewById(R.id.ll_one_question_submit);
        this.etEssayContent = findViewById(R.id.et_essay_content);
        this.lLSelfReviewWithAssessment = findViewById(R.id.ll_self_review_with_assessment);
        this.lLSelfReviewWithExercise = findViewById(R.id.ll_self_review_with_exercise);
        this.rvImages = findViewById(R.id.rv_images);
        this.ivAnswerResult = findViewById(R.id.iv_answer_result);
        this.tvUserAnswer = findViewById(R.id.tv_user_answer);
        this.tvRightAnswer = findViewById(R.id.tv_right_answer);
        this.tvTextQuestionAnalysis = findViewById(R.id.tv_question_analysis);
        // 相册
        rvImages.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mImageAdapter = new ItemCardImageAdapter();
        rvImages.setAdapter(mImageAdapter);
        mImageAdapter.addChildClickViewIds(
                R.id.iv_thread_take_photo,
                R.id.iv_thread_image,
                R.id.iv_thread_image_delete);
        mImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_thread_take_photo) {
                int size = mImageAdapter.getData().size();
                // Six entries means the placeholder plus five images, which is the limit. Trace:
                // with only the placeholder, size is 1 and the gallery is asked for 6 - 1 = 5
                // images.
                if (size == 6) {
                    ToastUtils.showShort("最多只能添加 5 张图片");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("size", 6 - size);
                // The gallery result comes back through addImageToEdit, which reads the picked
                // image from the "url" key of the returned map.
                Bridge.getInstance().dispatchEvent("OpenImageGalleryAction", bundle, (CallBackListener<Map>) this::addImageToEdit);
            } else if (view.getId() == R.id.iv_thread_image_delete) {
                // After the image is removed, the answer string is rebuilt from the current text
                // and the remaining images, so the saved response no longer contains that image.
                mImageAdapter.removeAt(position);
                // 设置变动
                mAnswers.clear();
                mAnswers.add(getAnswerText());
                setQuestionResponse(mAnswers);
                saveChangeAnswer(mAnswers);
            } else {
                // Any other registered child click is on an image cell. It opens the pager
                // activity with a single-element URL array and index 0, so only the tapped image
                // is shown.
                ImageEntity data = mImageAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                bundle.putStringArray("lottie_images", new String[]{data.getUrl()});
                Intent intent = new Intent();
                intent.putExtras(bundle);
                ComponentName comp = new ComponentName(mContext.getPackageName(), ItemCardViewPagerActivity.class.getName());
                intent.setComponent(comp);
                mContext.startActivity(intent);
            }
        });
        // Seeds the placeholder entry. Every later image is appended after it, so it stays at
        // position 0.
        mImageAdapter.addData(new ImageEntity());
    }

    @Override
    public void initData() {
        // The text watcher is attached before restoreResult runs, so the restored text also goes
        // through afterTextChanged and refills mAnswers.
        initSingleSubmit();
        this.etEssayContent.addTextChangedListener(onTextChangedListener);
        if (isContinueAnswerMode()) {
            //  练习
            if (mExerciseMode == 0) {
                restoreResult(mItemQuestion.getItemQuestionResponse().getResponse());
            } else {
                AssessmentSingleResponse singleResponse = getCurrentSingleResponse();
                if (singleResponse != null) {
                    llOneQuestionSubmit.setVisibility(GONE);
                    showSingleAnswerAnalysis(singleResponse);
                    initAnalysisAttachment();
                }
            }
        }
        if (isAnalysis()) {
            setAnalysisView();
        }
    }


    /**
     * Keeps the answer in sync with the editor. Each change replaces mAnswers with the combined
     * text-plus-images string.
     */
    private final TextWatcher onTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 设置变化
            mAnswers.clear();
            mAnswers.add(getAnswerText());

            RichTextWidget.this.setQuestionResponse(mAnswers);
            // Saving only happens while the editor has focus. Text set in code while the field is
            // unfocused, such as by restoreResult, updates the response but does not save it.
            if (etEssayContent.isFocused()) {
                RichTextWidget.this.saveChangeAnswer(mAnswers);
            }
        }
    };

    @Override
    protected void submitSingleAnswer() {
        // Pushes the current mAnswers into the response before the base class submits, so the
        // submitted value matches the editor.
        setQuestionResponse(mAnswers);
        super.submitSingleAnswer();
    }

    /**
     * Shows the per-question submit bar only outside analysis and outside mode 0. One click
     * handler serves two roles, chosen by the bar's current label.
     */
    private void initSingleSubmit() {
        if (!isAnalysis() && mExerciseMode != 0) {
            this.llOneQuestionSubmit.setVisibility(View.VISIBLE);
            this.llOneQuestionSubmit.setOnClickListener(v -> {
                // The bar carries the finish-review label only after showSingleAnswerAnalysis has
                // switched it for a manually marked answer still under review. In that case the
                // click submits the self-review status instead of an answer.
                if (StringUtils.equals("完成批阅", tvSubmit.getText().toString())) {
                    // Submitting while the self-review panel is still in the reviewing state is
                    // refused with a toast, so a status is always chosen first.
                    if (lLSelfReviewWithExercise.getStatus() == QuestionReportStatus.reviewing) {
                        ToastUtils.showShort("当前题目未批阅");
                        return;
                    }

                    reviewSingleAnswer(lLSelfReviewWithExercise.getStatus().toString());

                    llOneQuestionSubmit.setVisibility(GONE);
                } else {
                    // When there is no answer text and no images, the user must confirm through a
                    // dialog before submitting. Otherwise the answer is submitted at once. In both
                    // paths the bar is hidden afterwards.
                    if (this.mAnswers.isEmpty() || "".equals(this.mAnswers.get(0))) {
                        showConfirmDialog(dialog -> {
                            this.submitSingleAnswer();
                            llOneQuestionSubmit.setVisibility(GONE);
                            dialog.dismiss();
                        });
                    } else {
                        this.submitSingleAnswer();
                        llOneQuestionSubmit.setVisibility(GONE);
                    }
                }
            });
        } else {
            this.llOneQuestionSubmit.setVisibility(View.GONE);
        }
        if (this.llOneQuestionSubmit.getVisibility() == View.VISIBLE) {
            this.setOneQuestionSubmitLayout();
        }
    }

    /**
     * Anchors the bottom of the scroll view to the top of the submit bar, so the bar does not
     * cover the end of the content.
     */
    private void setOneQuestionSubmitLayout() {
        ScrollView svInside = findViewById(R.id.sv_inside);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) svInside.getLayoutParams();
        params.bottomToTop = R.id.ll_one_question_submit;
        svInside.setLayoutParams(params);
    }

    @Override
    protected void initFavoriteModeTitle() {
        super.initFavoriteModeTitle();
        // In favorite mode the user-answer label and its container are hidden; only the remaining
        // answer and analysis parts stay visible.
        if (this.mItem.isShowFavoriteMode()) {
            findViewById(R.id.tv_user_answer_label).setVisibility(View.GONE);
            findViewById(R.id.ll_tv_user_answer).setVisibility(View.GONE);
        }
    }

    @Override
    protected void showSingleAnswerAnalysis(AssessmentSingleResponse singleResponse) {
        etEssayContent.setVisibility(GONE);
        rvImages.setVisibility(View.GONE);
        includeAnswerAnalysis.setVisibility(View.VISIBLE);
        showSingleAnswer(singleResponse);
        showSingleAnalysis(singleResponse);
        // A manually marked answer that is still in the reviewing status brings back the submit
        // bar. It is relabelled and the exercise self-review panel is shown, so the learner can
        // grade the answer.
        if(singleResponse.getManualMarking()==1
                &&StringUtils.equals(QuestionReportStatus.reviewing.toString(),singleResponse.getStatus())
        ){
            llOneQuestionSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("完成批阅");
            lLSelfReviewWithExercise.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showItemQuestionAnalysis() {
        super.showItemQuestionAnalysis();
        findViewById(R.id.tv_user_answer_label).setVisibility(View.GONE);
        findViewById(R.id.ll_tv_user_answer).setVisibility(View.GONE);
        setQuestionRightAnswer(this.tvRightAnswer);
        // The analysis block is shown only when the question allows it; the right answer is filled
        // in either way.
        includeAnswerAnalysis.setVisibility(mItemQuestion.isShowAnalysis() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showSingleAnswer(AssessmentSingleResponse singleResponse) {
        int textColor;
        if ("wrong".equals(singleResponse.getStatus())) {
            ivAnswerResult.setImageResource(R.drawable.item_card_text_wrong);
            textColor = com.blankj.utilcode.util.ColorUtils.getColor(R.color.item_card_F53F3F);
        } else if ("right".equals(singleResponse.getStatus())) {
            ivAnswerResult.setImageResource(R.drawable.item_card_text_right);
            textColor = ColorUtils.getColor(R.color.item_card_00B42A);
        } else {
            textColor = ColorUtils.getColor(R.color.item_card_37393D);
            ivAnswerResult.setVisibility(GONE);
        }
        tvUserAnswer.setTextColor(textColor);
        SpannableStringBuilder textSpan;
        // Only the first response element is rendered, as HTML through HtmlHelper. A null or empty
        // response shows the no-answer text instead. The right answer is only set when one exists.
        if (singleResponse.getResponse() != null && singleResponse.getResponse().size() > 0) {
            textSpan = HtmlHelper.getHtmlTextSpan(mContext, (String) singleResponse.getResponse().get(0), tvUserAnswer);
            tvUserAnswer.setText(textSpan);
        } else {
            tvUserAnswer.setText(R.string.item_card_no_answer);
        }
        if (singleResponse.getAnswer() != null && singleResponse.getAnswer().size() > 0) {
            textSpan = HtmlHelper.getHtmlTextSpan(mContext, (String) singleResponse.getAnswer().get(0), tvRightAnswer);
            tvRightAnswer.setText(textSpan);
        }
    }

    @Override
    public void showSingleAnalysis(AssessmentSingleResponse singleResponse) {
        // An empty analysis shows the placeholder text. Otherwise p tags are stripped before the
        // HTML is rendered, and the image spans are made clickable.
        if (TextUtils.isEmpty(singleResponse.getQuestionAnalysis())) {
            tvTextQuestionAnalysis.setText(R.string.item_card_question_empty_analysis);
        } else {
            SpannableStringBuilder textSpan = HtmlHelper.getHtmlTextSpan(mContext, ConvertUtils.removePTag(singleResponse.getQuestionAnalysis()), tvTextQuestionAnalysis);
            tvTextQuestionAnalysis.setText(HtmlHelper.addImageClickListener(textSpan, this.tvTextQuestionAnalysis, mContext));
        }
    }

    @Override
    protected void setAnalysisView() {
        super.setAnalysisView();
        showFavoriteView(true);
        etEssayContent.setVisibility(GONE);
        rvImages.setVisibility(View.GONE);
        mImageAdapter.setAnalysis(true);
        initQuestionResultView(this);
    }

    /**
     * Copies the editable and replaces each ImageSpan's covered range with an img tag built from
     * the span's source. insertImage stores the image path as that source, so this turns inserted
     * images back into their tag text.
     */
    private SpannableStringBuilder getAnswerByImageSpanToText(Editable editable) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(editable);
        ImageSpan[] imageSpans = stringBuilder.getSpans(0, stringBuilder.length(), ImageSpan.class);
        for (ImageSpan imageSpan : imageSpans) {
            String imageSrc = String.format("<img src=\"%s\"/>", imageSpan.getSource());
            stringBuilder.replace(stringBuilder.getSpanStart(imageSpan), stringBuilder.getSpanEnd(imageSpan), imageSrc);
        }
        return stringBuilder;
    }

    /**
     * Serializes the answer as the editor text followed by one img tag per attached image. Index 0
     * is the placeholder and is skipped. Trace: text "abc" with images u1 and u2 gives abc<img
     * src="u1"/><img src="u2"/>.
     */
    private String getAnswerText() {
        StringBuilder sb = new StringBuilder();
        sb.append(etEssayContent.getText().toString());
        if (mImageAdapter.getData().size() > 1) {
            for (ImageEntity entity : mImageAdapter.getData().subList(1, mImageAdapter.getData().size())) {
                sb.append(String.format("<img src=\"%s\"/>", entity.getUrl()));
            }
        }
        return sb.toString();
    }

    @Override
    protected void restoreResult(List<String> responseList) {
        // An empty list leaves the editor and grid as they are. Otherwise the first element is
        // split back into images and text.
        if (!responseList.isEmpty()) {
            String richValue = responseList.get(0);
            List<String> imgSrc = getImgSrc(richValue);
            List<ImageEntity> imageEntities = new ArrayList<>();
            // Rebuilds the grid with the placeholder first, then one IMAGE entry per src found,
            // keeping the layout that getAnswerText expects.
            imageEntities.add(new ImageEntity());
            for (String src : imgSrc) {
                imageEntities.add(new ImageEntity(src, null));
            }
            mImageAdapter.setList(imageEntities);
            // Removes every img tag with a non-greedy match up to the next "/>", so only the typed
            // text goes back into the editor.
            richValue = RegexUtils.getReplaceAll(richValue, "<img.+?\\/>", "");
            etEssayContent.setText(richValue);
        }
    }

    /**
     * Fills the result section from the stored question report. Any exception here is caught and
     * its message is shown as a toast rather than propagated.
     */
    @Override
    protected void initQuestionResultView(View vResult) {
        try {
            this.lLSelfReviewWithAssessment.setItemQuestion(this.mItemQuestion);
            this.lLSelfReviewWithExercise.setItemQuestion(this.mItemQuestion);
            if (this.mItem.isShowFavoriteMode()) {
                this.hideAnalysisPartViewByIsShowFavoriteMode(vResult);
            }
            QuestionReport itemQuestionReport = this.mItemQuestion.getItemQuestionReport();
            restoreQuestionResponse(itemQuestionReport);
            String answerString = "";
            // A missing report or one still in review gets the neutral colour and no icon. Wrong
            // and part-right share the wrong icon. Right gets the right icon and green.
            if (itemQuestionReport == null || QuestionReportStatus.reviewing == itemQuestionReport.getStatus()) {
                this.ivAnswerResult.setVisibility(View.GONE);
                this.tvUserAnswer.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.item_card_37393D));
            } else if (QuestionReportStatus.wrong == itemQuestionReport.getStatus() || QuestionReportStatus.part_right == itemQuestionReport.getStatus()) {
                this.ivAnswerResult.setImageResource(R.drawable.item_card_text_wrong);
                this.tvUserAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
            } else if (QuestionReportStatus.right == itemQuestionReport.getStatus()) {
                this.ivAnswerResult.setImageResource(R.drawable.item_card_text_right);
                this.tvUserAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_00B42A));
            }
            if (itemQuestionReport != null) {
                List<String> response = coverResultAnswer(itemQuestionReport.getResponse());
                answerString = answerListToStr(response);
            }
            String responseString = answerString;
            // A report whose response list is empty, or whose status is no_answer, shows the
            // no-answer text instead of the converted answer.
            if ((itemQuestionReport != null && null != itemQuestionReport.getResponse() && itemQuestionReport.getResponse().isEmpty()) ||
                    (itemQuestionReport != null && QuestionReportStatus.no_answer == itemQuestionReport.getStatus())) {
                responseString = getResources().getString(R.string.item_card_no_answer);
            }
            SpannableStringBuilder textSpans = HtmlHelper.getHtmlTextSpan(mContext, responseString, this.tvUserAnswer);
            this.tvUserAnswer.setText(textSpans);
            setQuestionRightAnswer(this.tvRightAnswer);
            this.showAnalysisView(true);
            // Self-review questions, or reports still in review, hide the teacher comment. For a
            // manually marked self-review question the test type picks the panel: the assessment
            // panel for ASSESSMENT_EXERCISE, the exercise panel for CHAPTER_EXERCISE.
            if (this.mItemQuestion.isSelfReview() || itemQuestionReport != null && QuestionReportStatus.reviewing == itemQuestionReport.getStatus()) {
                tvQuestionComment.setVisibility(View.GONE);
                if (this.mItemQuestion.getManualMarking() && this.mItemQuestion.isSelfReview()) {
                    if (null != this.mItemQuestion.getAnswerScene() && this.mItemQuestion.getAnswerScene().getTestType() == TestType.ASSESSMENT_EXERCISE) {
                        lLSelfReviewWithAssessment.setVisibility(View.VISIBLE);
                    }
                    if (null != this.mItemQuestion.getAnswerScene() && this.mItemQuestion.getAnswerScene().getTestType() == TestType.CHAPTER_EXERCISE) {
                        lLSelfReviewWithExercise.setVisibility(View.VISIBLE);
                    }
                }
            } else if (itemQuestionReport != null && !mItemQuestion.isSelfReview()) {
                tvQuestionComment.setVisibility(View.VISIBLE);
            }
            // Marker mode stops before the comment text is filled in.
            if (this.mItem.isQuestionMarkerMode()) {
                return;
            }
            // The comment line is the comment label followed by either the rendered teacher
            // comment or the no-comment text.
            if (itemQuestionReport != null && !ItemCardStringUtils.isEmpty(itemQuestionReport.getComment())) {
                SpannableStringBuilder spannableStringCommon = HtmlHelper.getHtmlTextSpan(mContext, itemQuestionReport.getComment(), tvQuestionComment);
                tvQuestionComment.setText(new SpannableStringBuilder(StringUtils.getString(R.string.item_card_question_comment)).append(spannableStringCommon));
            } else {
                tvQuestionComment.setText(StringUtils.getString(R.string.item_card_question_comment) + StringUtils.getString(R.string.item_card_no_teacher_comments));
            }
        } catch (Exception exception) {
            ToastUtils.showShort(exception.getMessage());
        }

    }

    @Override
    public void setQuestionRightAnswer(TextView answerTextView) {
        // Joins the expected answers into one string, renders it as HTML and colours the whole
        // text with the primary colour.
        String strAnswer = answerListToStr(mItemQuestion.getAnswer());
        SpannableStringBuilder spanText = HtmlHelper.getHtmlTextSpan(mContext, strAnswer, answerTextView);
        int typeFaceColor = mContext.getResources().getColor(R.color.primary_color);
        // SPAN_EXCLUSIVE_INCLUSIVE lets text later appended at the end take on the same colour.
        spanText.setSpan(new ForegroundColorSpan(typeFaceColor), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        answerTextView.setText(spanText);
    }

    /**
     * Gallery callback. It appends the picked URL as a new IMAGE entry after the existing ones and
     * then rebuilds and saves the answer, the same way the text watcher does.
     */
    private void addImageToEdit(Map<String, String> map) {
        String url = map.get("url");
        mImageAdapter.addData(new ImageEntity(url, null));
        // 设置变化
        mAnswers.clear();
        mAnswers.add(getAnswerText());

        setQuestionResponse(mAnswers);
        saveChangeAnswer(mAnswers);
    }

    private void insertImage(EditText editText, String url, Bitmap imageUrl, String path) {
        Editable editable = editText.getEditableText();
        // getSelectionStart is -1 when the field has no selection. Clamping it to 0 inserts at the
        // start instead of passing a negative index.
        int start = editText.getSelectionStart();
        if (start < 0) {
            start = 0;
        }
        // The inserted text is the img tag itself, with the image drawn over it. If the span is
        // dropped, the tag text remains, and the span's source holds the same path.
        String spanPath = String.format("<img src=\"%s\"/>", path);
        //用来存放图片的地址
        SpannableString spanStr = new SpannableString(spanPath);
        //压缩处理
        if (IMAGE_SIZE < imageUrl.getWidth()) {
            imageUrl = scaleImage(imageUrl);
        }
        BitmapDrawable drawable = new BitmapDrawable(imageUrl);
        // The bounds are shifted 2 px right and down from the drawable's own size, which leaves a
        // small margin around the drawn image.
        drawable.setBounds(2, 0, drawable.getIntrinsicWidth() + 2, drawable.getIntrinsicHeight() + 2);
        //这里就是设置图片了
        ImageSpan span = new ImageSpan(drawable, path);
        //这里设置图片显示的起始坐标和结束坐标，以至于让SpannableString知道你这个图片是起作用于那个区间的文字上面
        spanStr.setSpan(span, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //在光标位置插入图片
        editable.insert(start, spanStr);
    }

    /**
     * 压缩图片
     */
    private Bitmap scaleImage(final Bitmap bitmap) {
        // Scales by the smaller of the two ratios, keeping the aspect ratio, so the bitmap fits a
        // square of 500 dp. Trace: at a density where 500 dp is 1000 px, a 2000x1000 bitmap gives
        // ratios 0.5 and 1.0. Scale 0.5 makes it 1000x500.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float fixWidth = ConvertUtils.dp2px(500.0F);
        float fixHeight = ConvertUtils.dp2px(500.0F);
        float widthScale = fixWidth / (float) width;
        float heightScale = fixHeight / (float) height;
        float scale = Math.min(widthScale, heightScale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Finds img tags without regard to case and collects the text captured by the src pattern. The
     * capture stops at a quote, > or whitespace. Trace: <img src="a.png"/> yields a.png, because
     * the optional opening quote is consumed and the lazy group ends at the closing quote.
     */
    public static List<String> getImgSrc(String inputStr) {
        List<String> list = new ArrayList<>();
        String img = "";
        Pattern p_image;
        Matcher m_image;
        //标签的正则表达式
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        //标签的src路径的正则表达式
        String regEx_src = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(inputStr);
        while (m_image.find())
        {
            img += "," + m_image.group();
            // 匹配<img>中的src数据
            Matcher m = Pattern.compile(regEx_src).matcher(img);
            while (m.find())
                list.add(m.group(1));
        }
        return list;
    }

    /**
     * Grid adapter with two view types: the placeholder cell and the image cell. Only image cells
     * need binding.
     */
    public static class ItemCardImageAdapter extends BaseMultiItemQuickAdapter<ImageEntity, BaseViewHolder> implements LoadMoreModule {
        private final RequestOptions mGlideOptions = new RequestOptions().centerCrop();
        private boolean isAnalysis;

        public ItemCardImageAdapter() {
            addItemType(ImageEntity.PHOTO, R.layout.item_card_photo);
            addItemType(ImageEntity.IMAGE, R.layout.item_card_image);
        }

        @Override
        protected void convert(BaseViewHolder holder, ImageEntity item) {
            // The placeholder layout is left as inflated. Image cells load their URL
            // center-cropped with Glide when a URL is present.
            if (item.getItemType() == ImageEntity.IMAGE) {
                ImageView imageView = holder.getView(R.id.iv_thread_image);
                if (item.getUrl() != null) {
                    Glide.with(getContext()).load(item.getUrl()).apply(mGlideOptions).into(imageView);
                }
                // In analysis mode the delete icon is hidden, so images can be viewed but not
                // removed.
                if (isAnalysis) {
                    holder.setGone(R.id.iv_thread_image_delete, true);
                }
            }
        }

        /**
         * Rebinds every cell so the delete-icon visibility follows the new flag.
         */
        public void setAnalysis(boolean analysis) {
            isAnalysis = analysis;
            notifyDataSetChanged();
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    /**
     * Grid entry. The no-argument constructor makes the placeholder type, and the two-argument one
     * makes an image entry with a URL and an optional bitmap.
     */
    public static class ImageEntity implements Serializable, MultiItemEntity {
        public static final int PHOTO = 0;
        public static final int IMAGE = 1;
        private int mType;
        private Bitmap bitmap;
        private String url;

        public ImageEntity() {
            this.mType = PHOTO;
        }

        public ImageEntity(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
            this.mType = IMAGE;
        }

        @Override
        public int getItemType() {
            return mType;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
