/*
 * Gives typed access to the bind-phone layout's two EditTexts and three TextViews, created through
 * inflate or by binding an existing view. Each path funnels into bind, which checks the five ids
 * in order and returns a binding only when every one resolves, so no field is ever null.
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

/**
 * Typed references to the views of R.layout.activity_bind_phone.
 */
public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvSend;

  private ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode, @NonNull EditText etMobile, @NonNull TextView tvJump, @NonNull TextView tvOk, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.tvJump = tvJump;
    this.tvOk = tvOk;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the new view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added to parent afterwards so that
    // bind still receives the layout root. A true flag needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run et_code, et_mobile, tv_jump, tv_ok, tv_send in that order; the first one missing
    // breaks out with its id still held in id.
    missingId: {
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      return new ActivityBindPhoneBinding((LinearLayout) rootView, etCode, etMobile, tvJump, tvOk, tvSend);
    }
    // Turns the failing id into its resource name for the message; that call itself throws if the
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
