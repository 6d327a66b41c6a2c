/*
 * Collects one EditText, one LinearLayout and the two TextViews tvSure and tvTitle of
 * activity_item_bank_exercise_study_review into an immutable holder. Callers either inflate
 * through an overload or bind an existing root. bind checks the four ids in a fixed order and
 * stops at the first one it cannot find, skipping the later lookups.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_item_bank_exercise_study_review.
 */
public final class ActivityItemBankExerciseStudyReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etReview;

  @NonNull
  public final LinearLayout layoutStar;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  private ActivityItemBankExerciseStudyReviewBinding(@NonNull LinearLayout rootView, @NonNull EditText etReview, @NonNull LinearLayout layoutStar, @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etReview = etReview;
    this.layoutStar = layoutStar;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemBankExerciseStudyReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemBankExerciseStudyReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the root take layout params suited to that
    // parent without being added to it. addView below attaches only when asked.
    View root = inflater.inflate(R.layout.activity_item_bank_exercise_study_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemBankExerciseStudyReviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides what gets reported. If both layout_star and tv_title are missing, the
    // exception names layout_star because its lookup breaks out first.
    missingId: {
      id = R.id.et_review;
      EditText etReview = ViewBindings.findChildViewById(rootView, id);
      if (etReview == null) {
        break missingId;
      }

      id = R.id.layout_star;
      LinearLayout layoutStar = ViewBindings.findChildViewById(rootView, id);
      if (layoutStar == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new ActivityItemBankExerciseStudyReviewBinding((LinearLayout) rootView, etReview, layoutStar, tvSure, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
