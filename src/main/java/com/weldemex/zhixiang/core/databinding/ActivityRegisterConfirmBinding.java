/*
 * Binds the twelve child views of the activity_register_confirm layout: two check boxes, two
 * ESClearEditText fields, a LinearLayout and seven TextViews. Both inflate overloads inflate the
 * layout without attaching it, optionally add it to the parent, then hand the root to bind. bind
 * finds each view by id in a fixed order and passes all of them to the private constructor. A
 * NullPointerException naming the first id with no matching view replaces the binding when any
 * lookup fails. There is no included layout here, so every field is a direct view reference.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESClearEditText;

public final class ActivityRegisterConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbProtocol;

  @NonNull
  public final AppCompatCheckBox cbPwdSwitch;

  @NonNull
  public final ESClearEditText etAuth;

  @NonNull
  public final ESClearEditText etPwd;

  /**
   * Typed as LinearLayout; bind looks it up under rl_auth and returns it with that type.
   */
  @NonNull
  public final LinearLayout rlAuth;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvPwdRule;

  @NonNull
  public final TextView tvRegMailWarn;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvShow;

  /**
   * Takes the root and the twelve views in the order bind finds them; private so that no binding
   * exists with any view null.
   */
  private ActivityRegisterConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbProtocol, @NonNull AppCompatCheckBox cbPwdSwitch,
      @NonNull ESClearEditText etAuth, @NonNull ESClearEditText etPwd,
      @NonNull LinearLayout rlAuth, @NonNull TextView tvConfirm, @NonNull TextView tvInfo,
      @NonNull TextView tvProtocol, @NonNull TextView tvPwdRule, @NonNull TextView tvRegMailWarn,
      @NonNull TextView tvSend, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.cbProtocol = cbProtocol;
    this.cbPwdSwitch = cbPwdSwitch;
    this.etAuth = etAuth;
    this.etPwd = etPwd;
    this.rlAuth = rlAuth;
    this.tvConfirm = tvConfirm;
    this.tvInfo = tvInfo;
    this.tvProtocol = tvProtocol;
    this.tvPwdRule = tvPwdRule;
    this.tvRegMailWarn = tvRegMailWarn;
    this.tvSend = tvSend;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching.
   */
  @NonNull
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; if attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.activity_register_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Ids are tried in this order. A layout missing tv_info and tv_show fails on tv_info, and
    // tv_show is never looked up.
    missingId: {
      id = R.id.cb_protocol;
      // findChildViewById is generic, so its result is cast to the local's declared type; a view
      // of another class under cb_protocol would throw ClassCastException here rather than return
      // null.
      AppCompatCheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
      if (cbProtocol == null) {
        break missingId;
      }

      id = R.id.cb_pwd_switch;
      AppCompatCheckBox cbPwdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbPwdSwitch == null) {
        break missingId;
      }

      id = R.id.et_auth;
      ESClearEditText etAuth = ViewBindings.findChildViewById(rootView, id);
      if (etAuth == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      ESClearEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.rl_auth;
      LinearLayout rlAuth = ViewBindings.findChildViewById(rootView, id);
      if (rlAuth == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_pwd_rule;
      TextView tvPwdRule = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdRule == null) {
        break missingId;
      }

      id = R.id.tv_reg_mail_warn;
      TextView tvRegMailWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvRegMailWarn == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; the twelve views follow in constructor
      // order.
      return new ActivityRegisterConfirmBinding((LinearLayout) rootView, cbProtocol, cbPwdSwitch,
          etAuth, etPwd, rlAuth, tvConfirm, tvInfo, tvProtocol, tvPwdRule, tvRegMailWarn, tvSend,
          tvShow);
    }
    // id is the first view that was not found, turned into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it and a layout
    // lacking a view fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
