/*
 * Wraps a layout whose root is a single TextView, so the holder needs no child lookups and the
 * root is the only view it exposes; inflate builds the view and bind wraps it.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldemex.itembank.R;

public final class AssessmentCardGridviewItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AssessmentCardGridviewItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentCardGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssessmentCardGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assessment_card_gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssessmentCardGridviewItemBinding bind(@NonNull View rootView) {
    // With no children to find, this is the only check before the cast; a root of another class
    // fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AssessmentCardGridviewItemBinding((TextView) rootView);
  }
}
