/*
 * Binds R.layout.activity_fill_user_info to a form container and a submit text view. inflate
 * creates the tree and bind looks up ll_fill_form, then tv_submit, beneath the root. bind returns
 * a binding only when both are found, and otherwise throws a NullPointerException naming the first
 * absent id.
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

/**
 * Typed references to the views of R.layout.activity_fill_user_info.
 */
public final class ActivityFillUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFillForm;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFillUserInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFillForm, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.llFillForm = llFillForm;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFillUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFillUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params during inflation. The attach happens through addView and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_fill_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFillUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // ll_fill_form is checked first, so when both ids are absent the message names ll_fill_form,
    // not tv_submit.
    missingId: {
      id = R.id.ll_fill_form;
      LinearLayout llFillForm = ViewBindings.findChildViewById(rootView, id);
      if (llFillForm == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityFillUserInfoBinding((LinearLayout) rootView, llFillForm, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
