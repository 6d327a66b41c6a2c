/*
 * Wraps a layout made of a single ProgressBar root and exposes only that view through getRoot;
 * with no child fields, bind does nothing but check and cast the root.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldemex.itembank.R;

public final class AssessmentDialogLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private AssessmentDialogLoadingLayoutBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller has to place the returned ProgressBar into a
   * container.
   */
  @NonNull
  public static AssessmentDialogLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssessmentDialogLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assessment_dialog_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssessmentDialogLoadingLayoutBinding bind(@NonNull View rootView) {
    // The sole check before the cast; a non-null root that is not a ProgressBar throws
    // ClassCastException on the next line instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AssessmentDialogLoadingLayoutBinding((ProgressBar) rootView);
  }
}
