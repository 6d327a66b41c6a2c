/*
 * Wraps R.layout.activity_destroy_account in typed handles. inflate creates the tree, and bind
 * resolves four ids beneath the root, in order, before the private constructor stores them. The
 * view found for the first id is not kept directly. It is passed to
 * ApplyDestroyAccountContentBinding.bind, and that nested binding is stored instead, so the
 * included layout's children are reached through applyAccountDestroyLayout. Any id that resolves
 * to null stops the chain and becomes a NullPointerException carrying the resource name.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESStepIndicatorView;

/**
 * Typed handles to the views of R.layout.activity_destroy_account, with a LinearLayout root. The
 * apply flow is the included apply_destroy_account_content layout.
 */
public final class ActivityDestroyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding object built from the include's root view, not the view itself.
   */
  @NonNull
  public final ApplyDestroyAccountContentBinding applyAccountDestroyLayout;

  @NonNull
  public final LinearLayout appliedAccountDestroyLayout;

  @NonNull
  public final TextView btnCancelAccountDestroy;

  @NonNull
  public final ESStepIndicatorView stepIndicator;

  private ActivityDestroyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ApplyDestroyAccountContentBinding applyAccountDestroyLayout,
      @NonNull LinearLayout appliedAccountDestroyLayout, @NonNull TextView btnCancelAccountDestroy,
      @NonNull ESStepIndicatorView stepIndicator) {
    this.rootView = rootView;
    this.applyAccountDestroyLayout = applyAccountDestroyLayout;
    this.appliedAccountDestroyLayout = appliedAccountDestroyLayout;
    this.btnCancelAccountDestroy = btnCancelAccountDestroy;
    this.stepIndicator = stepIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDestroyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDestroyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_destroy_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDestroyAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.apply_account_destroy_layout;
      View applyAccountDestroyLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyAccountDestroyLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from this nested bind surfaces ahead of
      // any check on applied_account_destroy_layout, btn_cancel_account_destroy or step_indicator.
      ApplyDestroyAccountContentBinding binding_applyAccountDestroyLayout = ApplyDestroyAccountContentBinding.bind(applyAccountDestroyLayout);

      id = R.id.applied_account_destroy_layout;
      LinearLayout appliedAccountDestroyLayout = ViewBindings.findChildViewById(rootView, id);
      if (appliedAccountDestroyLayout == null) {
        break missingId;
      }

      id = R.id.btn_cancel_account_destroy;
      TextView btnCancelAccountDestroy = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAccountDestroy == null) {
        break missingId;
      }

      id = R.id.step_indicator;
      ESStepIndicatorView stepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root passed to bind is some
      // other view type.
      return new ActivityDestroyAccountBinding((LinearLayout) rootView, binding_applyAccountDestroyLayout,
          appliedAccountDestroyLayout, btnCancelAccountDestroy, stepIndicator);
    }
    // id still holds the last value assigned before the break. For example, it is
    // R.id.step_indicator when only that view is absent, so the message names the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
