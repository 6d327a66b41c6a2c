/*
 * Binds a layout with a RelativeLayout root to typed final fields for its eight required children,
 * including the app's IconView and a BLButton. inflate turns the layout resource into a view tree
 * and hands it to bind. bind resolves the children in order and then either builds the holder or
 * throws, naming the first missing id.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.widget.IconView;
import com.noober.background.view.BLButton;

public final class AssessmentCardFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout assessmentCardLayout;

  @NonNull
  public final BLButton assessmentCardSubmit;

  @NonNull
  public final IconView ivBack;

  @NonNull
  public final LinearLayout llBtnLayout;

  @NonNull
  public final LinearLayout llQuestionStatus;

  @NonNull
  public final RelativeLayout rlToolbarLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private AssessmentCardFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout assessmentCardLayout, @NonNull BLButton assessmentCardSubmit,
      @NonNull IconView ivBack, @NonNull LinearLayout llBtnLayout,
      @NonNull LinearLayout llQuestionStatus, @NonNull RelativeLayout rlToolbarLayout,
      @NonNull ScrollView scrollView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.assessmentCardLayout = assessmentCardLayout;
    this.assessmentCardSubmit = assessmentCardSubmit;
    this.ivBack = ivBack;
    this.llBtnLayout = llBtnLayout;
    this.llQuestionStatus = llQuestionStatus;
    this.rlToolbarLayout = rlToolbarLayout;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the caller has to place getRoot into a container.
   */
  @NonNull
  public static AssessmentCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssessmentCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout root rather than parent; because
    // attaching happens afterwards by hand, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.assessment_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first child absent from rootView: if both iv_back and tv_title are missing,
   * iv_back is looked up first, so the message names iv_back. The root must be a RelativeLayout
   * for the cast at construction.
   */
  @NonNull
  public static AssessmentCardFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.assessment_card_layout;
      LinearLayout assessmentCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (assessmentCardLayout == null) {
        break missingId;
      }

      id = R.id.assessment_card_submit;
      BLButton assessmentCardSubmit = ViewBindings.findChildViewById(rootView, id);
      if (assessmentCardSubmit == null) {
        break missingId;
      }

      // Assigned to the app's IconView type, so a view with this id but of another class fails
      // with ClassCastException at this assignment.
      id = R.id.iv_back;
      IconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_btn_layout;
      LinearLayout llBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBtnLayout == null) {
        break missingId;
      }

      id = R.id.ll_question_status;
      LinearLayout llQuestionStatus = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionStatus == null) {
        break missingId;
      }

      id = R.id.rl_toolbar_layout;
      RelativeLayout rlToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbarLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AssessmentCardFragmentBinding((RelativeLayout) rootView, assessmentCardLayout,
          assessmentCardSubmit, ivBack, llBtnLayout, llQuestionStatus, rlToolbarLayout, scrollView,
          tvTitle);
    }
    // Turns the failed id into its resource name, so the exception text ends in something like
    // id/scroll_view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
