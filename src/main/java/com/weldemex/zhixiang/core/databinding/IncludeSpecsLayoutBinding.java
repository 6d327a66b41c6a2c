/*
 * Wraps the SimpleInfoView that forms the root of include_specs_layout and hands it back typed
 * from getRoot. Inflation with or without a parent ends in bind. bind needs no child lookups, so
 * it only null-checks and casts the root.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.goods.widget.SimpleInfoView;

/**
 * Typed references to the views of R.layout.include_specs_layout.
 */
public final class IncludeSpecsLayoutBinding implements ViewBinding {
  @NonNull
  private final SimpleInfoView rootView;

  private IncludeSpecsLayoutBinding(@NonNull SimpleInfoView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SimpleInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSpecsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSpecsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. A true attachToParent then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.include_specs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSpecsLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Null was rejected above because a cast of null would pass; a view of another class fails
    // here with ClassCastException.
    return new IncludeSpecsLayoutBinding((SimpleInfoView) rootView);
  }
}
