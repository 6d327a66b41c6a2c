/*
 * Gives typed access to the activity_redeem_code layout: an EditText, an ImageView and two
 * TextViews under a LinearLayout root. inflate builds the tree and hands it to bind. bind checks
 * each required id in turn and either returns a fully populated binding or throws, so no partly
 * filled instance exists.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_redeem_code.
 */
public final class ActivityRedeemCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageView ivClearCode;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvCodeError;

  /**
   * Private, so every instance comes from bind, and only after all four views have been found
   * non-null.
   */
  private ActivityRedeemCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode, @NonNull ImageView ivClearCode, @NonNull TextView tvApply, @NonNull TextView tvCodeError) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.ivClearCode = ivClearCode;
    this.tvApply = tvApply;
    this.tvCodeError = tvCodeError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree. With a null parent the root gets no layout parameters from a
    // parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedeemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_redeem_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedeemCodeBinding bind(@NonNull View rootView) {
    // The lookups run et_code, iv_clear_code, tv_apply, then tv_code_error, and stop at the first
    // null. Because id is reassigned before each lookup, a layout that lacks both tv_apply and
    // tv_code_error reports only tv_apply.
    int id;
    missingId: {
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.iv_clear_code;
      ImageView ivClearCode = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCode == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tv_code_error;
      TextView tvCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeError == null) {
        break missingId;
      }

      // The cast assumes the given root is a LinearLayout. Any other root type fails here with
      // ClassCastException, even after all four lookups have succeeded.
      return new ActivityRedeemCodeBinding((LinearLayout) rootView, etCode, ivClearCode, tvApply, tvCodeError);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
