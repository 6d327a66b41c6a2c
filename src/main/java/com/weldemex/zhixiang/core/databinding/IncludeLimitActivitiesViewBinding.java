/*
 * Wraps an inflated or existing LimitActivitiesView so callers get it back typed from getRoot.
 * Both inflate overloads end in bind. Because the layout exposes no child views by ID, bind only
 * null-checks and casts the root.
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
import com.weldemex.zhixiang.core.ui.study.goods.widget.LimitActivitiesView;

/**
 * Typed references to the views of R.layout.include_limit_activities_view.
 */
public final class IncludeLimitActivitiesViewBinding implements ViewBinding {
  @NonNull
  private final LimitActivitiesView rootView;

  private IncludeLimitActivitiesViewBinding(@NonNull LimitActivitiesView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LimitActivitiesView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLimitActivitiesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLimitActivitiesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attachToParent false, so the parent only supplies layout params and
    // the inflater returns the layout's own root. Attaching happens below through addView, and a
    // null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.include_limit_activities_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLimitActivitiesViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class fails this cast with ClassCastException.
    return new IncludeLimitActivitiesViewBinding((LimitActivitiesView) rootView);
  }
}
