/*
 * Wraps a GoodsServicesView that is the whole of include_services and returns it typed from
 * getRoot. Both inflate overloads end in bind. Since no child is looked up by ID, bind only checks
 * the root for null and casts it.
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
import com.weldemex.zhixiang.core.ui.study.goods.widget.GoodsServicesView;

/**
 * Typed references to the views of R.layout.include_services.
 */
public final class IncludeServicesBinding implements ViewBinding {
  @NonNull
  private final GoodsServicesView rootView;

  private IncludeServicesBinding(@NonNull GoodsServicesView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GoodsServicesView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeServicesBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check keeps the @NonNull root from ever being
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a GoodsServicesView throws ClassCastException here.
    return new IncludeServicesBinding((GoodsServicesView) rootView);
  }
}
