/*
 * Wraps the layout holding the previous and next question buttons so callers get both TextViews as
 * fields. inflate creates the layout and passes its root to bind, which finds tv_next_question
 * first, then tv_previous_question. If either is absent, binding throws instead of returning a
 * binding with a null field.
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

/**
 * Binding for the previous / next question buttons under a question.
 */
public final class ItemCardLayoutQuestionPreviousNextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNextQuestion;

  @NonNull
  public final TextView tvPreviousQuestion;

  private ItemCardLayoutQuestionPreviousNextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNextQuestion,
      @NonNull TextView tvPreviousQuestion) {
    this.rootView = rootView;
    this.tvNextQuestion = tvNextQuestion;
    this.tvPreviousQuestion = tvPreviousQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardLayoutQuestionPreviousNextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes do not become LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardLayoutQuestionPreviousNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. With attachToParent true, parent must be
    // non-null for addView to succeed.
    View root = inflater.inflate(R.layout.item_card_layout_question_previous_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardLayoutQuestionPreviousNextBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // If tv_next_question is present but tv_previous_question is not, id is left at
    // R.id.tv_previous_question and the exception names it. A miss on the first lookup skips the
    // second.
    missingId: {
      id = R.id.tv_next_question;
      TextView tvNextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvNextQuestion == null) {
        break missingId;
      }

      id = R.id.tv_previous_question;
      TextView tvPreviousQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousQuestion == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise.
      return new ItemCardLayoutQuestionPreviousNextBinding((LinearLayout) rootView, tvNextQuestion, tvPreviousQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
