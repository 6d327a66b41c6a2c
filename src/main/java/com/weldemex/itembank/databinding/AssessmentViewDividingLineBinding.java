/*
 * Binds a layout whose root view is itself the dividing line, so no child lookup is done, and
 * rootView and llDividingLine hold the same View object.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldemex.itembank.R;

public final class AssessmentViewDividingLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View llDividingLine;

  private AssessmentViewDividingLineBinding(@NonNull View rootView,
      @NonNull View llDividingLine) {
    this.rootView = rootView;
    this.llDividingLine = llDividingLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentViewDividingLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since it receives addView.
   */
  @NonNull
  public static AssessmentViewDividingLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assessment_view_dividing_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssessmentViewDividingLineBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this explicit test is what makes a null argument fail
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is used as the line, so this cast only widens the type and can never fail.
    View ll_dividing_line = (View) rootView;

    return new AssessmentViewDividingLineBinding(rootView, ll_dividing_line);
  }
}
