/*
 * Wraps the LinearLayout root of fragment_item_bank_exercise_study_review together with the
 * RecyclerView and TextView found under it. Both inflate overloads end in bind, which looks up
 * each required child by id in a fixed order and throws as soon as one is absent, so any instance
 * handed out has every field set.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_item_bank_exercise_study_review.
 */
public final class FragmentItemBankExerciseStudyReviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as its concrete LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvReviews;

  @NonNull
  public final TextView tvEmpty;

  private FragmentItemBankExerciseStudyReviewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvReviews, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.rvReviews = rvReviews;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBankExerciseStudyReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes from the XML are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBankExerciseStudyReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent here only supplies layout params; attaching
    // is done by the addView below. When attachToParent is true the parent must not be null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_item_bank_exercise_study_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBankExerciseStudyReviewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that after a break it still holds the id that failed.
    // For example, if rv_reviews is found but tv_empty is not, id ends as R.id.tv_empty and the
    // message names that view.
    missingId: {
      id = R.id.rv_reviews;
      RecyclerView rvReviews = ViewBindings.findChildViewById(rootView, id);
      if (rvReviews == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root class throws
      // ClassCastException here.
      return new FragmentItemBankExerciseStudyReviewBinding((LinearLayout) rootView, rvReviews, tvEmpty);
    }
    // The numeric id is turned into its resource name only on this failure path, so the exception
    // message shows a name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
