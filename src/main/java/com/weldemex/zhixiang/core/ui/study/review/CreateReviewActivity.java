/*
 * Collects a text review and a star score for a target whose type and id come from the launching
 * intent. The TextView children of layoutStar work as a rating picker, and the chosen score is
 * kept in mNum. The confirm button submits only when both a score and text are present. The review
 * service receives the first request with an empty token. On success the activity sets
 * REVIEW_RESULT and finishes. On one specific error code it opens a drag-captcha dialog, and the
 * string that dialog returns is used as the token to resubmit.
 */
package com.weldemex.zhixiang.core.ui.study.review;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.bean.study.review.ReviewType;
import com.weldemex.zhixiang.core.databinding.ActivityItemBankExerciseStudyReviewBinding;
import com.weldemex.zhixiang.core.module.study.review.service.IReviewService;
import com.weldemex.zhixiang.core.module.study.review.service.ReviewServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

public class CreateReviewActivity extends BaseActivity<ActivityItemBankExerciseStudyReviewBinding, IBasePresenter> {

    public static final int REVIEW_RESULT = 5;
    private IReviewService mReviewService = new ReviewServiceImpl();

    private String mTargetType;

    private int mTargetId;

    /**
     * 0 means no star chosen yet; otherwise this holds the 1-based index of the tapped child.
     */
    private int mNum = 0;

    @Override
    protected void initIntentData(Intent intent) {
        // The id defaults to 0 when the extra is absent.
        mTargetId = intent.getIntExtra(ReviewActivity.EXTRA_TARGET_ID, 0);
        mTargetType = intent.getStringExtra(ReviewActivity.EXTRA_TARGET_TYPE);
    }

    @Override
    protected void initView() {
        initToolBar(R.string.label_review_title);
        initTitle();
        initEvent();
    }

    private void initTitle() {
        // The display name of the target's review type fills both the title and hint format
        // strings.
        getBinding().tvTitle.setText(String.format(getString(R.string.review_title_by_review_type), ReviewType.getType(mTargetType).name));
        getBinding().etReview.setHint(String.format(getString(R.string.review_hint_by_review_type), ReviewType.getType(mTargetType).name));
    }

    private void initEvent() {
        // The child count is read once, so only children present at this point get the listener.
        final int childCount = getBinding().layoutStar.getChildCount();
        // 点击的星及其之前的星高亮，之后的置灰
        View.OnClickListener listener = view -> {
            // Children up to and including the tapped one are highlighted, because the colour is
            // set before the match check. Tapping the third of five stars highlights indices 0 to
            // 2, greys 3 and 4, and sets mNum to 3. The index counts every child, including any
            // that are not TextViews.
            boolean isSelected = true;
            for (int i = 0; i < childCount; i++) {
                View v = getBinding().layoutStar.getChildAt(i);
                if (v instanceof TextView) {
                    if (isSelected) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.secondary2_color));
                    } else {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.disabled_hint_color));
                    }
                }
                if (v.equals(view)) {
                    isSelected = false;
                    mNum = i + 1;
                }
            }
        };
        for (int i = 0; i < childCount; i++) {
            View v = getBinding().layoutStar.getChildAt(i);
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
        getBinding().tvSure.setOnClickListener(view -> onViewClick(view));
    }

    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure) {
            // The text is not trimmed, so whitespace-only text passes this check.
            if (mNum != 0 && !getBinding().etReview.getText().toString().isEmpty()) {
                // The first attempt sends an empty captcha token.
                review(getBinding().etReview.getText().toString(), mNum, "");
            } else {
                ToastUtils.showLong(getString(R.string.item_bank_exercise_review_empty_tips));
            }
        }

    }

    private void review(String content, int num, String token) {
        mReviewService.createReview(mTargetType, mTargetId, content, num, token)
                .subscribe(new BaseSubscriber<Review>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Review review) {
                        if (review != null) {
                            ToastUtils.showShort(R.string.label_review_success);
                            setResult(REVIEW_RESULT);
                            finish();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // 需要滑动验证码校验
                        if (error.code == 4030301) {
                            // The retry re-reads the current field text rather than reusing the
                            // content argument.
                            showValidateDialog(getBinding().etReview.getText().toString(), mNum);
                        } else {
                            ToastUtils.showShort(error.message);
                        }
                        // The loading dialog is dismissed on both error paths, including before
                        // the captcha dialog shows.
                        dismissLoadingDialog();
                    }
                });
    }

    private void showValidateDialog(String content, int num) {
        CaptchaValidateDialog dragCaptchaDialog = CaptchaValidateDialog.newInstance("_dragCaptchaToken");
        dragCaptchaDialog.setDismissListener((str) -> {
            // The string the dialog passes to its dismiss listener is sent back as the captcha
            // token, together with the content and score captured when the dialog was opened.
            review(content, num, str);
        });
        dragCaptchaDialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
    }

}
