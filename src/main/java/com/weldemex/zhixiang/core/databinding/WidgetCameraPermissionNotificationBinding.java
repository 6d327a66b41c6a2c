/*
 * Wraps the LinearLayout root of widget_camera_permission_notification; no child views are bound.
 * Whether the view comes from inflate or from the caller, it passes through bind, whose only work
 * is a null check and the cast to LinearLayout.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.widget_camera_permission_notification.
 */
public final class WidgetCameraPermissionNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WidgetCameraPermissionNotificationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCameraPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCameraPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the layout root; the optional addView below
    // performs the attach.
    View root = inflater.inflate(R.layout.widget_camera_permission_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCameraPermissionNotificationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Passing a view whose type is not LinearLayout throws ClassCastException at this cast.
    return new WidgetCameraPermissionNotificationBinding((LinearLayout) rootView);
  }
}
