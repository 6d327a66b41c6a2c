/*
 * Form for writing a review of the item whose id is passed in the arguments. Publishing checks
 * that a star rating and some text are present, then sends the review with an empty captcha token.
 * If the server answers with error code 4030301, a captcha dialog is shown and its token is used
 * to send the same review again. On success the form is cleared, a type 63 event is posted and the
 * page closes.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.review.publish;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.databinding.FragmentCourseReviewBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

public class PublishReviewFragment extends BaseFragment<FragmentCourseReviewBinding, IBasePresenter> {

    /**
     * Id of the item being reviewed; it is 0 when the arguments do not contain it.
     */
    private int mId;
    private ICourseService mCourseService = new CourseServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    public static PublishReviewFragment newInstance(int id) {
        PublishReviewFragment fragment = new PublishReviewFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgumentsData() {
        mId = getInt("id", 0);
    }

    @Override
    protected void initView(View view) {
        // Returning true consumes every touch on the root, so touches do not reach views beneath
        // this page.
        getBinding().getRoot().setOnTouchListener((view1, motionEvent) -> true);
        getBinding().ivBack.setOnClickListener(view12 -> {
            // The soft keyboard is hidden first, and the back action is delayed by 100 ms.
            if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                KeyboardUtils.hideSoftInput(getBinding().etContent);
            }
            postDelayed(() -> onBackPressed(), 100);
        });

        getBinding().tvPublish.setOnClickListener(view1 -> {
            createReview();
        });
    }

    private void createReview() {
        // The cast drops the fraction, so a rating of 2.5 is sent as 2 and a rating of 0.5 becomes
        // 0 and is rejected.
        int star = (int) getBinding().reviewStar.getRating();
        String content = getBinding().etContent.getText().toString().trim();
        if (star <= 0 || StringUtils.isEmpty(content)) {
            showToast(R.string.item_bank_exercise_review_empty_tips);
            return;
        }

        // The first attempt carries an empty token; a captcha token is sent only after the server
        // asks for one.
        review(content, star, "");
    }

    private void showValidateDialog(String content, int star) {
        CaptchaValidateDialog dialog = CaptchaValidateDialog.newInstance("_dragCaptchaToken");
        // When the dialog is dismissed, its token triggers a new request with the same content and
        // star. If the server asks again, another dialog follows.
        dialog.setDismissListener(token -> {
            review(content, star, token);
        });
        dialog.show(mActivity.getSupportFragmentManager(), "CaptchaValidateDialog");
    }

    private void review(String content, int star, String dragCaptchaToken) {
        mCourseService.createReview(mId, content, star, dragCaptchaToken).subscribe(new BaseSubscriber<Review>(mSubscriptions) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onNext(Review review) {
                // The loading dialog is closed before the check, so a null review just leaves the
                // user on the form.
                dismissLoadingDialog();
                if (review != null) {
                    ToastUtils.showShort(R.string.label_review_success);
                    // The form is cleared before leaving, and the type 63 event tells any
                    // subscribers that a review was published.
                    getBinding().reviewStar.setRating(0);
                    getBinding().etContent.setText("");
                    EventBus.getDefault().post(new MessageEvent<>(63));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // 4030301: the server asks for a captcha before accepting the review
                if (error.code == 4030301) {
                    showValidateDialog(content, star);
                } else {
                    ToastUtils.showShort(error.message);
                }
                // Runs on both error branches, so the loading dialog never stays open after a
                // failure.
                dismissLoadingDialog();
            }
        });
    }
}
