/*
 * Wraps the FrameLayout root of hw_fragment_summary without any child fields. Each inflate path
 * ends in bind, which only rejects a null root and casts it.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.hw_fragment_summary.
 */
public final class HwFragmentSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private HwFragmentSummaryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HwFragmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HwFragmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hw_fragment_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HwFragmentSummaryBinding bind(@NonNull View rootView) {
    // Rejects null before the cast, since casting null would quietly store a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any non-null view that is not a FrameLayout makes this cast throw ClassCastException.
    return new HwFragmentSummaryBinding((FrameLayout) rootView);
  }
}
