/*
 * Binds the three text views of a question-list row layout to typed fields. Callers use either
 * inflate overload, which builds the view tree and passes its root to bind, or call bind directly
 * on a root that was inflated elsewhere. bind looks up each child by ID in a fixed order, then
 * either builds the immutable binding through the private constructor or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;

public final class AssessmentItemAssessmentQuestionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQuestionAnswer;

  @NonNull
  public final TextView tvQuestionScore;

  @NonNull
  public final TextView tvQuestionType;

  /**
   * Private, so every instance comes from bind, after all three children have been found.
   */
  private AssessmentItemAssessmentQuestionListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvQuestionAnswer, @NonNull TextView tvQuestionScore,
      @NonNull TextView tvQuestionType) {
    this.rootView = rootView;
    this.tvQuestionAnswer = tvQuestionAnswer;
    this.tvQuestionScore = tvQuestionScore;
    this.tvQuestionType = tvQuestionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentItemAssessmentQuestionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater even when the root is not attached, so the root still
   * gets layout parameters that fit that parent. When attachToParent is true, parent must not be
   * null, because addView is called on it.
   */
  @NonNull
  public static AssessmentItemAssessmentQuestionListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assessment_item_assessment_question_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssessmentItemAssessmentQuestionListBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // A break leaves this labelled block, skips the return and falls through to the throw. For
    // example, if tv_question_answer and tv_question_type are both absent, only tv_question_answer
    // is reported, because it is checked first.
    missingId: {
      id = R.id.tv_question_answer;
      TextView tvQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.tv_question_score;
      TextView tvQuestionScore = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionScore == null) {
        break missingId;
      }

      id = R.id.tv_question_type;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // LinearLayout fails here with a ClassCastException and not with the missing-ID message.
      return new AssessmentItemAssessmentQuestionListBinding((LinearLayout) rootView,
          tvQuestionAnswer, tvQuestionScore, tvQuestionType);
    }
    // id still holds the failed lookup, giving e.g. "com.weldemex.itembank:id/tv_question_score".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
