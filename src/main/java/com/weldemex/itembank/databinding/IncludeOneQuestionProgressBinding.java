/*
 * Binds a one-question progress header under a ConstraintLayout root. It holds an info container,
 * a progress bar and three text views: answered count, total, and a card label. inflate builds the
 * tree and passes its root to bind. bind resolves the five children in a fixed order and builds
 * the binding, or throws a NullPointerException naming the first ID it could not find.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;

public final class IncludeOneQuestionProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOneQuestionInfo;

  @NonNull
  public final ProgressBar pbOneQuestionProgress;

  @NonNull
  public final TextView tvOneQuestionAnswerCount;

  @NonNull
  public final TextView tvOneQuestionAnswerTotal;

  @NonNull
  public final TextView tvOneQuestionCard;

  /**
   * Private, so instances exist only after bind has found all five children.
   */
  private IncludeOneQuestionProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llOneQuestionInfo, @NonNull ProgressBar pbOneQuestionProgress,
      @NonNull TextView tvOneQuestionAnswerCount, @NonNull TextView tvOneQuestionAnswerTotal,
      @NonNull TextView tvOneQuestionCard) {
    this.rootView = rootView;
    this.llOneQuestionInfo = llOneQuestionInfo;
    this.pbOneQuestionProgress = pbOneQuestionProgress;
    this.tvOneQuestionAnswerCount = tvOneQuestionAnswerCount;
    this.tvOneQuestionAnswerTotal = tvOneQuestionAnswerTotal;
    this.tvOneQuestionCard = tvOneQuestionCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeOneQuestionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The parent is always passed to the inflater so
   * that the root receives matching layout parameters.
   */
  @NonNull
  public static IncludeOneQuestionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_one_question_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeOneQuestionProgressBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // Order is info container, progress bar, answer count, answer total, then card. For example,
    // if pb_one_question_progress and tv_one_question_card are both missing, the message names
    // pb_one_question_progress.
    missingId: {
      id = R.id.ll_one_question_info;
      LinearLayout llOneQuestionInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOneQuestionInfo == null) {
        break missingId;
      }

      id = R.id.pb_one_question_progress;
      // The receiving type forces a ProgressBar. A different view class under this ID throws
      // ClassCastException instead of breaking out.
      ProgressBar pbOneQuestionProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbOneQuestionProgress == null) {
        break missingId;
      }

      id = R.id.tv_one_question_answer_count;
      TextView tvOneQuestionAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOneQuestionAnswerCount == null) {
        break missingId;
      }

      id = R.id.tv_one_question_answer_total;
      TextView tvOneQuestionAnswerTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvOneQuestionAnswerTotal == null) {
        break missingId;
      }

      id = R.id.tv_one_question_card;
      TextView tvOneQuestionCard = ViewBindings.findChildViewById(rootView, id);
      if (tvOneQuestionCard == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup. A root of another type in
      // include_one_question_progress therefore fails here only when all children are present.
      return new IncludeOneQuestionProgressBinding((ConstraintLayout) rootView, llOneQuestionInfo,
          pbOneQuestionProgress, tvOneQuestionAnswerCount, tvOneQuestionAnswerTotal,
          tvOneQuestionCard);
    }
    // getResourceName turns the numeric ID into package:type/entry form, e.g.
    // "com.weldemex.itembank:id/tv_one_question_card", so the message names the view as written in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
