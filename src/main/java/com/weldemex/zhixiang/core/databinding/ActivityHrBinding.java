/*
 * Binds the activity_hr layout: a FrameLayout root holding a container plus error and loading
 * views. bind finds the three children and fails with a NullPointerException naming the first
 * missing id. Both inflate overloads route through bind, so every returned instance has all three
 * fields set.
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

public final class ActivityHrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout hrContainer;

  /**
   * Typed as plain View, so any view class under hr_error satisfies the lookup, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View hrError;

  @NonNull
  public final View hrLoading;

  private ActivityHrBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout hrContainer,
      @NonNull View hrError, @NonNull View hrLoading) {
    this.rootView = rootView;
    this.hrContainer = hrContainer;
    this.hrError = hrError;
    this.hrLoading = hrLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout itself comes back for bind. Attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_hr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHrBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.hr_container;
      FrameLayout hrContainer = ViewBindings.findChildViewById(rootView, id);
      if (hrContainer == null) {
        break missingId;
      }

      id = R.id.hr_error;
      View hrError = ViewBindings.findChildViewById(rootView, id);
      if (hrError == null) {
        break missingId;
      }

      id = R.id.hr_loading;
      View hrLoading = ViewBindings.findChildViewById(rootView, id);
      if (hrLoading == null) {
        break missingId;
      }

      return new ActivityHrBinding((FrameLayout) rootView, hrContainer, hrError, hrLoading);
    }
    // id here is the one whose lookup broke out of the block, for example hr_error when the
    // container exists but the error view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
