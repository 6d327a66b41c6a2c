/*
 * Lets the user post a star rating and a text review for an item bank exercise. The exercise id
 * and type come from the launching Intent. Clicking a star child of layoutStar sets mNum and
 * recolours the stars, and the confirm button submits through the exercise service. One error code
 * opens a drag captcha dialog, and closing that dialog retries the same submission with the token
 * it returns. On success the activity sets REVIEW_RESULT and finishes so the caller can refresh.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.review;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.databinding.ActivityItemBankExerciseStudyReviewBinding;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.user.captcha.widget.dialog.CaptchaValidateDialog;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Result code sent back to the caller after a review is created. The caller compares against it in
 * onActivityResult.
 */
public class ItemBankExerciseStudyCreateReviewActivity extends BaseActivity<ActivityItemBankExerciseStudyReviewBinding, IBasePresenter> {

  /**
   * 练习模块
   */
  public final static int TYPE_ITEM_BANK_EXERCISE = 1;

  /**
   * 评价结果
   */
  public final static int REVIEW_RESULT = 5;

  /**
   * id
   */
  private int mId;

  /**
   * 类型
   */
  private int mType;

  /**
   * 题库练习service
   */
  private IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();

  /**
   * 星级
   */
  private int mNum = 0;

  @Override
  protected void initView() {

    // A missing "id" extra leaves mId at 0. A missing "type" extra falls back to the exercise
    // type, so submit still works.
    Intent intent = getIntent();
    mId = intent.getIntExtra("id", 0);
    mType = intent.getIntExtra("type", TYPE_ITEM_BANK_EXERCISE);

    initToolBar(R.string.label_review_title);

    initEvent();

  }
  
  /**
   * initEvent(初始化评论事件)
   */
  private void initEvent() {
    // The child count is read once here, so stars added to layoutStar later are neither wired nor
    // recoloured.
    int count = getBinding().layoutStar.getChildCount();
    // Shared by every star. It walks the children in order and highlights each TextView up to and
    // including the clicked one, then greys the rest. The clicked child's index plus one becomes
    // mNum. Example: clicking the third child (i=2) highlights children 0 to 2, sets mNum to 3 and
    // greys the others.
    View.OnClickListener listener = view -> {
      //设置颜色和序号，选中后面恢复默认颜色
      boolean change = true;
      for (int i = 0; i < count; i++) {
        View v = getBinding().layoutStar.getChildAt(i);
        if (v instanceof TextView) {
          if (change) {
            ((TextView)v).setTextColor(getResources().getColor(R.color.secondary2_color));
          } else {
            ((TextView)v).setTextColor(getResources().getColor(R.color.disabled_hint_color));
          }
        }
        // The colour for v is chosen before this check, so the clicked star itself still gets the
        // highlight colour.
        if (v.equals(view)) {
          mNum = i + 1;
          change = false;
        }
      }
    };

    for (int i = 0; i < count; i++) {
      View v = getBinding().layoutStar.getChildAt(i);
      if (v != null) {
        v.setOnClickListener(listener);
      }
    }
    getBinding().tvSure.setOnClickListener(view -> onViewClick(view));
  }

  public void onViewClick(View view) {
    int viewId = view.getId();
    // Only the exercise type submits. For any other mType the click does nothing.
    if (viewId == R.id.tv_sure && mType == TYPE_ITEM_BANK_EXERCISE) {
      //已选星级且内容不为空时提交，否则提示
      if (mNum != 0 && !getBinding().etReview.getText().toString().isEmpty()) {
        review(getBinding().etReview.getText().toString(), mNum, "");
      } else {
        ToastUtils.showLong(getString(R.string.item_bank_exercise_review_empty_tips));
      }
    }
  }

  /**
   * 提交评论
   */
  private void review(String reviewContent, int rating, String dragCaptchaToken) {
    // Results are delivered through BaseSubscriber, which takes mSubscriptions.
    mItemBankExercisesService.createReview(mId, reviewContent, rating, dragCaptchaToken).subscribe(new BaseSubscriber<Review>(mSubscriptions) {
      @Override
      public void onStart() {
        super.onStart();
        showLoadingDialog();
      }

      @Override
      public void onNext(Review review) {
        // A null review neither finishes the screen nor shows a message.
        if (review != null) {
          ToastUtils.showShort("评价成功");
          setResult(REVIEW_RESULT);
          finish();
        }
      }

      @Override
      public void onError(ErrorResult.Error error) {
        // For this code the captcha dialog is shown with the current text and rating, so the
        // submission can be retried.
        if (error.code == 4030301) {
          showValidateDialog(getBinding().etReview.getText().toString(), mNum);
        } else {
          ToastUtils.showShort(error.message);
        }

        // The loading dialog is dismissed on every error path, including the captcha path.
        dismissLoadingDialog();
      }
    });
  }
  
  /**
   * showValidateDialog(展示验证弹窗)
   */
  private void showValidateDialog(String reviewContent, int rating) {
    CaptchaValidateDialog mDragCaptchaDialog = CaptchaValidateDialog.newInstance("_dragCaptchaToken");
    // The value returned when the dialog closes is passed as dragCaptchaToken, which resubmits the
    // same review.
    mDragCaptchaDialog.setDismissListener(value -> {
      review(reviewContent, rating, value);
    });
    mDragCaptchaDialog.show(getSupportFragmentManager(), "CaptchaValidateDialog");
  }

}
