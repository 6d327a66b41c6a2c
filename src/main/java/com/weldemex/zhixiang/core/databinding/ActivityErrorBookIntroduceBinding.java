/*
 * Turns R.layout.activity_error_book_introduce into eleven typed view fields. The fields cover two
 * ESNewIconView check marks, a number EditText with its delete icon, mode images, mode rows, an
 * input container and two text views. inflate builds the tree and delegates to bind, which looks
 * up each id under the root in a fixed order. bind passes the results positionally to the private
 * constructor. The first id that yields null aborts the chain with a NullPointerException naming
 * that resource, so a returned binding has every field non-null.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

/**
 * Typed handles to the views of R.layout.activity_error_book_introduce. The layout's root must be
 * a LinearLayout. Instances come only from inflate or bind, because the constructor is private.
 */
public final class ActivityErrorBookIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ESNewIconView esivNormalChecked;

  @NonNull
  public final ESNewIconView esivOneQuestionChecked;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final ImageView ivNormalMode;

  @NonNull
  public final ImageView ivNumDelete;

  @NonNull
  public final ImageView ivOneQuestionMode;

  @NonNull
  public final LinearLayout llNormalMode;

  @NonNull
  public final LinearLayout llOneQuestion;

  @NonNull
  public final RelativeLayout rlInputNum;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSelectMode;

  private ActivityErrorBookIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull ESNewIconView esivNormalChecked,
      @NonNull ESNewIconView esivOneQuestionChecked,
      @NonNull EditText etNum,
      @NonNull ImageView ivNormalMode,
      @NonNull ImageView ivNumDelete,
      @NonNull ImageView ivOneQuestionMode,
      @NonNull LinearLayout llNormalMode,
      @NonNull LinearLayout llOneQuestion,
      @NonNull RelativeLayout rlInputNum,
      @NonNull TextView tvNum,
      @NonNull TextView tvSelectMode) {
    this.rootView = rootView;
    this.esivNormalChecked = esivNormalChecked;
    this.esivOneQuestionChecked = esivOneQuestionChecked;
    this.etNum = etNum;
    this.ivNormalMode = ivNormalMode;
    this.ivNumDelete = ivNumDelete;
    this.ivOneQuestionMode = ivOneQuestionMode;
    this.llNormalMode = llNormalMode;
    this.llOneQuestion = llOneQuestion;
    this.rlInputNum = rlInputNum;
    this.tvNum = tvNum;
    this.tvSelectMode = tvSelectMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBookIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBookIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. When attachToParent is true, addView below attaches
    // the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_error_book_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBookIntroduceBinding bind(@NonNull View rootView) {
    // Lookups follow the field order. If iv_num_delete and tv_select_mode were both absent, the
    // check on iv_num_delete comes first and its name goes into the message.
    int id;
    missingId: {
      id = R.id.esiv_normal_checked;
      // The generic lookup is cast to ESNewIconView at this assignment. A view of a different
      // class carrying this id throws ClassCastException, not the missing-view error.
      ESNewIconView esivNormalChecked = ViewBindings.findChildViewById(rootView, id);
      if (esivNormalChecked == null) {
        break missingId;
      }

      id = R.id.esiv_one_question_checked;
      ESNewIconView esivOneQuestionChecked = ViewBindings.findChildViewById(rootView, id);
      if (esivOneQuestionChecked == null) {
        break missingId;
      }

      id = R.id.et_num;
      EditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.iv_normal_mode;
      ImageView ivNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalMode == null) {
        break missingId;
      }

      id = R.id.iv_num_delete;
      ImageView ivNumDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivNumDelete == null) {
        break missingId;
      }

      id = R.id.iv_one_question_mode;
      ImageView ivOneQuestionMode = ViewBindings.findChildViewById(rootView, id);
      if (ivOneQuestionMode == null) {
        break missingId;
      }

      id = R.id.ll_normal_mode;
      LinearLayout llNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (llNormalMode == null) {
        break missingId;
      }

      id = R.id.ll_one_question;
      LinearLayout llOneQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llOneQuestion == null) {
        break missingId;
      }

      id = R.id.rl_input_num;
      RelativeLayout rlInputNum = ViewBindings.findChildViewById(rootView, id);
      if (rlInputNum == null) {
        break missingId;
      }

      // This id is declared as tvNum rather than in the snake_case form of the other ids. The
      // constant must match the layout exactly, so renaming either side alone breaks the lookup.
      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_select_mode;
      TextView tvSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMode == null) {
        break missingId;
      }

      // Arguments are matched by position. Pairs and triples of the same type, such as the three
      // ImageViews, the two LinearLayouts and the two TextViews, mean a swapped argument would
      // still compile but bind the wrong view. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityErrorBookIntroduceBinding((LinearLayout) rootView, esivNormalChecked, esivOneQuestionChecked, etNum, ivNormalMode, ivNumDelete, ivOneQuestionMode, llNormalMode, llOneQuestion, rlInputNum, tvNum, tvSelectMode);
    }
    // id holds the constant that failed, and getResourceName turns it into the package:type/entry
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
