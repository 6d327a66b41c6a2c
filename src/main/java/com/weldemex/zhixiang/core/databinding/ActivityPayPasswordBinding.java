/*
 * Binds the MyToolBar, three EditTexts and the TextView tvSubmit of activity_pay_password to final
 * fields next to the LinearLayout root. Construction happens only in bind, reached directly or
 * through inflate. bind resolves the five ids in a fixed order and aborts at the first missing
 * one, so no field is ever null.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;

/**
 * Typed references to the views of R.layout.activity_pay_password.
 */
public final class ActivityPayPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyToolBar toolBar;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etPayPassword;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final TextView tvSubmit;

  private ActivityPayPasswordBinding(@NonNull LinearLayout rootView, @NonNull MyToolBar toolBar, @NonNull EditText etLoginPassword, @NonNull EditText etPayPassword, @NonNull EditText etConfirmPassword, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.etLoginPassword = etLoginPassword;
    this.etPayPassword = etPayPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false so it returns this layout's root. Attaching, when
    // requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayPasswordBinding bind(@NonNull View rootView) {
    int id;
    // All five lookups share one failure path, and id is overwritten before each. So if
    // et_pay_password is missing, the message names R.id.et_pay_password, and et_confirm_password
    // and tv_submit are never looked up.
    missingId: {
      id = R.id.toolBar;
      MyToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_pay_password;
      EditText etPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPayPassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Argument order must match the constructor. The three EditTexts share a type, so swapping
      // etPayPassword and etConfirmPassword would still compile but fill the wrong fields.
      return new ActivityPayPasswordBinding((LinearLayout) rootView, toolBar, etLoginPassword, etPayPassword, etConfirmPassword, tvSubmit);
    }
    // getResourceName turns the integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
