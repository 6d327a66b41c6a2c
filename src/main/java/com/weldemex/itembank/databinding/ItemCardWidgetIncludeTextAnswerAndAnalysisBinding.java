/*
 * Gives typed access to a text-answer and analysis section: either inflate overload or a
 * caller-supplied root reaches bind, which finds nine children by id in a fixed order, wraps the
 * included AI sub-layout in its own binding, and passes them to the private constructor. Unlike
 * ItemCardWidgetIncludeAnswerAndAnalysisBinding, the root here must be a LinearLayout. A missing
 * id stops the lookups and throws with that id's name, so no partly built instance is returned.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.view.BeanShowingTextView;

public final class ItemCardWidgetIncludeTextAnswerAndAnalysisBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot as a LinearLayout; bind enforces that type with its cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the view under include_ai; its own bind has already checked that
   * layout's children.
   */
  @NonNull
  public final IncludeAiAnalysisGenerateBinding includeAi;

  @NonNull
  public final AppCompatImageView ivAnswerResult;

  @NonNull
  public final LinearLayout llTvUserAnswer;

  @NonNull
  public final BeanShowingTextView tvQuestionAnalysis;

  @NonNull
  public final TextView tvQuestionComment;

  @NonNull
  public final TextView tvQuestionScore;

  @NonNull
  public final TextView tvRightAnswer;

  @NonNull
  public final TextView tvUserAnswer;

  @NonNull
  public final TextView tvUserAnswerLabel;

  /**
   * Private, so bind is the only way to construct one, keeping every non-null field set.
   */
  private ItemCardWidgetIncludeTextAnswerAndAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeAiAnalysisGenerateBinding includeAi,
      @NonNull AppCompatImageView ivAnswerResult, @NonNull LinearLayout llTvUserAnswer,
      @NonNull BeanShowingTextView tvQuestionAnalysis, @NonNull TextView tvQuestionComment,
      @NonNull TextView tvQuestionScore, @NonNull TextView tvRightAnswer,
      @NonNull TextView tvUserAnswer, @NonNull TextView tvUserAnswerLabel) {
    this.rootView = rootView;
    this.includeAi = includeAi;
    this.ivAnswerResult = ivAnswerResult;
    this.llTvUserAnswer = llTvUserAnswer;
    this.tvQuestionAnalysis = tvQuestionAnalysis;
    this.tvQuestionComment = tvQuestionComment;
    this.tvQuestionScore = tvQuestionScore;
    this.tvRightAnswer = tvRightAnswer;
    this.tvUserAnswer = tvUserAnswer;
    this.tvUserAnswerLabel = tvUserAnswerLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardWidgetIncludeTextAnswerAndAnalysisBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The parent goes to the inflater only for
   * layout params; attaching happens afterwards by hand so the view handed to bind is this
   * layout's LinearLayout rather than the parent.
   */
  @NonNull
  public static ItemCardWidgetIncludeTextAnswerAndAnalysisBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_widget_include_text_answer_and_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardWidgetIncludeTextAnswerAndAnalysisBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // Each lookup assigns id first, so a failed check leaves id naming the missing view. For
    // example, if include_ai and iv_answer_result are found but ll_tv_user_answer is not, the
    // block exits with id equal to R.id.ll_tv_user_answer and the later six ids are never looked
    // up.
    missingId: {
      id = R.id.include_ai;
      View includeAi = ViewBindings.findChildViewById(rootView, id);
      if (includeAi == null) {
        break missingId;
      }
      // Happens before the other lookups, so a gap inside the included layout throws from that
      // inner bind with its own id.
      IncludeAiAnalysisGenerateBinding binding_includeAi = IncludeAiAnalysisGenerateBinding.bind(includeAi);

      id = R.id.iv_answer_result;
      AppCompatImageView ivAnswerResult = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerResult == null) {
        break missingId;
      }

      id = R.id.ll_tv_user_answer;
      LinearLayout llTvUserAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llTvUserAnswer == null) {
        break missingId;
      }

      id = R.id.tv_question_analysis;
      BeanShowingTextView tvQuestionAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_question_comment;
      TextView tvQuestionComment = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionComment == null) {
        break missingId;
      }

      id = R.id.tv_question_score;
      TextView tvQuestionScore = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionScore == null) {
        break missingId;
      }

      id = R.id.tv_right_answer;
      TextView tvRightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvRightAnswer == null) {
        break missingId;
      }

      id = R.id.tv_user_answer;
      TextView tvUserAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAnswer == null) {
        break missingId;
      }

      id = R.id.tv_user_answer_label;
      TextView tvUserAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAnswerLabel == null) {
        break missingId;
      }

      // Reached only after all nine checks pass; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ItemCardWidgetIncludeTextAnswerAndAnalysisBinding((LinearLayout) rootView,
          binding_includeAi, ivAnswerResult, llTvUserAnswer, tvQuestionAnalysis, tvQuestionComment,
          tvQuestionScore, tvRightAnswer, tvUserAnswer, tvUserAnswerLabel);
    }
    // getResourceName converts the numeric id to package:id/entry text; the resulting
    // NullPointerException is not caught and leaves bind and any inflate overload that called it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
