/*
 * Binds the activity_change_login_password layout: three password inputs of type ESClearEditText,
 * each paired with an AppCompatCheckBox, plus a rule text and a confirm text. bind looks up all
 * eight ids and either returns a binding holding them or throws a NullPointerException with the
 * resource name of the first one missing. This class never reads the text or checked state of
 * these views; it only exposes them.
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

public final class ActivityChangeLoginPasswordBinding implements ViewBinding {
  /**
   * rootView stays private and is handed out only through getRoot, typed LinearLayout to match the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three checkboxes and three inputs pair up by their new, old and repeat names; nothing in
   * this class links a checkbox to its input.
   */
  @NonNull
  public final AppCompatCheckBox cbNewPwdSwitch;

  @NonNull
  public final AppCompatCheckBox cbOldPwdSwitch;

  @NonNull
  public final AppCompatCheckBox cbRepeatPwdSwitch;

  @NonNull
  public final ESClearEditText etNewPwd;

  @NonNull
  public final ESClearEditText etOldPwd;

  @NonNull
  public final ESClearEditText etRepeatPwd;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPwdRule;

  private ActivityChangeLoginPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbNewPwdSwitch, @NonNull AppCompatCheckBox cbOldPwdSwitch,
      @NonNull AppCompatCheckBox cbRepeatPwdSwitch, @NonNull ESClearEditText etNewPwd,
      @NonNull ESClearEditText etOldPwd, @NonNull ESClearEditText etRepeatPwd,
      @NonNull TextView tvConfirm, @NonNull TextView tvPwdRule) {
    this.rootView = rootView;
    this.cbNewPwdSwitch = cbNewPwdSwitch;
    this.cbOldPwdSwitch = cbOldPwdSwitch;
    this.cbRepeatPwdSwitch = cbRepeatPwdSwitch;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.etRepeatPwd = etRepeatPwd;
    this.tvConfirm = tvConfirm;
    this.tvPwdRule = tvPwdRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the inflated LinearLayout itself, which bind
    // requires.
    View root = inflater.inflate(R.layout.activity_change_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeLoginPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked as all checkboxes first, then all inputs, then the two texts, each group as
    // new, old, repeat; if cb_new_pwd_switch and et_old_pwd are both absent, the message names
    // cb_new_pwd_switch because it comes first.
    missingId: {
      id = R.id.cb_new_pwd_switch;
      AppCompatCheckBox cbNewPwdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbNewPwdSwitch == null) {
        break missingId;
      }

      id = R.id.cb_old_pwd_switch;
      AppCompatCheckBox cbOldPwdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbOldPwdSwitch == null) {
        break missingId;
      }

      id = R.id.cb_repeat_pwd_switch;
      AppCompatCheckBox cbRepeatPwdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbRepeatPwdSwitch == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      ESClearEditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_old_pwd;
      ESClearEditText etOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOldPwd == null) {
        break missingId;
      }

      id = R.id.et_repeat_pwd;
      ESClearEditText etRepeatPwd = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPwd == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_pwd_rule;
      TextView tvPwdRule = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdRule == null) {
        break missingId;
      }

      // Constructor arguments are matched by position, and the three checkboxes share one type, as
      // do the three inputs, so swapping cbNewPwdSwitch and cbOldPwdSwitch here would compile yet
      // wire each field to the other's view.
      return new ActivityChangeLoginPasswordBinding((LinearLayout) rootView, cbNewPwdSwitch,
          cbOldPwdSwitch, cbRepeatPwdSwitch, etNewPwd, etOldPwd, etRepeatPwd, tvConfirm, tvPwdRule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
