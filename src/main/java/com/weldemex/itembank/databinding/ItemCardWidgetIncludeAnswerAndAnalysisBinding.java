/*
 * Gives typed access to an answer and analysis section: either inflate overload or a
 * caller-supplied ConstraintLayout root goes through bind, which looks up nine children by id in
 * order, wraps the included AI sub-layout in its own binding, and passes the results to the
 * private constructor. The first missing id aborts with an exception naming it, so an instance
 * always has every field set. ItemCardWidgetEmptyBinding obtains one of these by calling bind on
 * its included view.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.view.BeanShowingTextView;

public final class ItemCardWidgetIncludeAnswerAndAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the layout found under include_ai, so its children are reached through this
   * field rather than by id.
   */
  @NonNull
  public final IncludeAiAnalysisGenerateBinding includeAi;

  @NonNull
  public final RelativeLayout llAnswer;

  @NonNull
  public final BeanShowingTextView tvQuestionAnalysis;

  @NonNull
  public final TextView tvQuestionComment;

  @NonNull
  public final TextView tvQuestionScore;

  @NonNull
  public final TextView tvReferenceAnswer;

  @NonNull
  public final TextView tvReferenceAnswerText;

  @NonNull
  public final TextView tvSelectedAnswer;

  @NonNull
  public final TextView tvSelectedAnswerText;

  /**
   * Private, so bind is the only entry point and no field can be left null.
   */
  private ItemCardWidgetIncludeAnswerAndAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeAiAnalysisGenerateBinding includeAi, @NonNull RelativeLayout llAnswer,
      @NonNull BeanShowingTextView tvQuestionAnalysis, @NonNull TextView tvQuestionComment,
      @NonNull TextView tvQuestionScore, @NonNull TextView tvReferenceAnswer,
      @NonNull TextView tvReferenceAnswerText, @NonNull TextView tvSelectedAnswer,
      @NonNull TextView tvSelectedAnswerText) {
    this.rootView = rootView;
    this.includeAi = includeAi;
    this.llAnswer = llAnswer;
    this.tvQuestionAnalysis = tvQuestionAnalysis;
    this.tvQuestionComment = tvQuestionComment;
    this.tvQuestionScore = tvQuestionScore;
    this.tvReferenceAnswer = tvReferenceAnswer;
    this.tvReferenceAnswerText = tvReferenceAnswerText;
    this.tvSelectedAnswer = tvSelectedAnswer;
    this.tvSelectedAnswerText = tvSelectedAnswerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardWidgetIncludeAnswerAndAnalysisBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the inflater gets the parent only for layout
   * params and never attaches, so the returned view is this layout's own ConstraintLayout, which
   * bind casts.
   */
  @NonNull
  public static ItemCardWidgetIncludeAnswerAndAnalysisBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_widget_include_answer_and_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search within rootView, so ids such as tv_question_analysis that other layouts also
   * use resolve to this section's views only.
   */
  @NonNull
  public static ItemCardWidgetIncludeAnswerAndAnalysisBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.include_ai;
      View includeAi = ViewBindings.findChildViewById(rootView, id);
      if (includeAi == null) {
        break missingId;
      }
      // Runs before the later lookups; if a child is missing inside the included layout, that
      // inner bind throws with its own id first.
      IncludeAiAnalysisGenerateBinding binding_includeAi = IncludeAiAnalysisGenerateBinding.bind(includeAi);

      id = R.id.ll_answer;
      RelativeLayout llAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswer == null) {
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

      id = R.id.tv_reference_answer;
      TextView tvReferenceAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceAnswer == null) {
        break missingId;
      }

      id = R.id.tv_reference_answer_text;
      TextView tvReferenceAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceAnswerText == null) {
        break missingId;
      }

      id = R.id.tv_selected_answer;
      TextView tvSelectedAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAnswer == null) {
        break missingId;
      }

      id = R.id.tv_selected_answer_text;
      TextView tvSelectedAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAnswerText == null) {
        break missingId;
      }

      // All nine lookups succeeded; the cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      return new ItemCardWidgetIncludeAnswerAndAnalysisBinding((ConstraintLayout) rootView,
          binding_includeAi, llAnswer, tvQuestionAnalysis, tvQuestionComment, tvQuestionScore,
          tvReferenceAnswer, tvReferenceAnswerText, tvSelectedAnswer, tvSelectedAnswerText);
    }
    // Here id holds the first id not found, e.g. R.id.tv_question_score if the first four lookups
    // succeed and the fifth fails; getResourceName turns it into package:id/entry text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
