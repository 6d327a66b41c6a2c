/*
 * Wraps the LinearLayout root of include_toolbar_view with no typed children, so callers reach
 * inner views through getRoot. The one-argument inflate passes a null parent and no attachment.
 * Every path ends in bind, which null-checks and casts the root.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.include_toolbar_view.
 */
public final class IncludeToolbarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludeToolbarViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as in the one-argument overload, there is no parent to build layout
    // params from the root's layout attributes.
    View root = inflater.inflate(R.layout.include_toolbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a LinearLayout.
    return new IncludeToolbarViewBinding((LinearLayout) rootView);
  }
}
