/*
 * Wraps the login screen's layout so callers reach its 31 child views through typed final fields
 * instead of repeated lookups. Callers either call inflate, which builds the view tree from
 * R.layout.activity_login and hands the root to bind, or call bind directly on a tree they already
 * have. bind looks up every child by ID in a fixed order and throws, naming the first ID it cannot
 * find. Only when every view is found does it call the private constructor, so a binding never
 * exists with a missing view.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.user.login.widget.ESLoginTextSwitch;
import com.weldemex.zhixiang.core.ui.widget.ESClearEditText;
import com.weldemex.zhixiang.core.ui.widget.ESConfirmButton;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the tree. It is typed RelativeLayout because bind casts the given view to that type,
   * and it is private so callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so it points at the same
   * child view for the life of this binding. All are non-null because bind builds no instance
   * while any lookup fails.
   */
  @NonNull
  public final AppCompatCheckBox cbProtocol;

  @NonNull
  public final AppCompatCheckBox cbPwdSwitch;

  /**
   * The four ESClearEditText fields share one type, so swapping two of them in the constructor
   * call would still compile; the argument order in bind must match the parameter order.
   */
  @NonNull
  public final ESClearEditText etAccountName;

  @NonNull
  public final ESClearEditText etCode;

  @NonNull
  public final ESClearEditText etMobile;

  @NonNull
  public final ESClearEditText etPassword;

  @NonNull
  public final LinearLayout inputEmailLayout;

  @NonNull
  public final ESNewIconView ivBack;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivWeibo;

  @NonNull
  public final ImageView ivWeixin;

  @NonNull
  public final RelativeLayout layoutThirdPartyLogin;

  @NonNull
  public final RelativeLayout lineRlayout;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final ESLoginTextSwitch ltsAccountLogin;

  @NonNull
  public final ESLoginTextSwitch ltsMobileLogin;

  @NonNull
  public final RelativeLayout rlLoginInfo;

  @NonNull
  public final RelativeLayout rlMobileCode;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final RelativeLayout rlRegister;

  @NonNull
  public final LinearLayout threeRlayout;

  @NonNull
  public final ESConfirmButton tvAccountLogin;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final ESConfirmButton tvMobileLogin;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvRegisterHint;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final View v1;

  /**
   * Private, so bind is the only way to create a binding. Arguments are stored without checks
   * because bind has already rejected nulls. Many parameters share a type (six RelativeLayouts
   * besides the root, seven TextViews), so the order is not checked by the compiler.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbProtocol, @NonNull AppCompatCheckBox cbPwdSwitch,
      @NonNull ESClearEditText etAccountName, @NonNull ESClearEditText etCode,
      @NonNull ESClearEditText etMobile, @NonNull ESClearEditText etPassword,
      @NonNull LinearLayout inputEmailLayout, @NonNull ESNewIconView ivBack, @NonNull ImageView ivQq,
      @NonNull ImageView ivWeibo, @NonNull ImageView ivWeixin,
      @NonNull RelativeLayout layoutThirdPartyLogin, @NonNull RelativeLayout lineRlayout,
      @NonNull LinearLayout llPrivacy, @NonNull ESLoginTextSwitch ltsAccountLogin,
      @NonNull ESLoginTextSwitch ltsMobileLogin, @NonNull RelativeLayout rlLoginInfo,
      @NonNull RelativeLayout rlMobileCode, @NonNull RelativeLayout rlPassword,
      @NonNull RelativeLayout rlRegister, @NonNull LinearLayout threeRlayout,
      @NonNull ESConfirmButton tvAccountLogin, @NonNull TextView tvForget,
      @NonNull ESConfirmButton tvMobileLogin, @NonNull TextView tvMore,
      @NonNull TextView tvProtocol, @NonNull TextView tvRegister, @NonNull TextView tvRegisterHint,
      @NonNull TextView tvSend, @NonNull TextView tvThree, @NonNull View v1) {
    this.rootView = rootView;
    this.cbProtocol = cbProtocol;
    this.cbPwdSwitch = cbPwdSwitch;
    this.etAccountName = etAccountName;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.inputEmailLayout = inputEmailLayout;
    this.ivBack = ivBack;
    this.ivQq = ivQq;
    this.ivWeibo = ivWeibo;
    this.ivWeixin = ivWeixin;
    this.layoutThirdPartyLogin = layoutThirdPartyLogin;
    this.lineRlayout = lineRlayout;
    this.llPrivacy = llPrivacy;
    this.ltsAccountLogin = ltsAccountLogin;
    this.ltsMobileLogin = ltsMobileLogin;
    this.rlLoginInfo = rlLoginInfo;
    this.rlMobileCode = rlMobileCode;
    this.rlPassword = rlPassword;
    this.rlRegister = rlRegister;
    this.threeRlayout = threeRlayout;
    this.tvAccountLogin = tvAccountLogin;
    this.tvForget = tvForget;
    this.tvMobileLogin = tvMobileLogin;
    this.tvMore = tvMore;
    this.tvProtocol = tvProtocol;
    this.tvRegister = tvRegister;
    this.tvRegisterHint = tvRegisterHint;
    this.tvSend = tvSend;
    this.tvThree = tvThree;
    this.v1 = v1;
  }

  /**
   * Returns the same RelativeLayout that bind received, narrowed from the View type the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: no parent is passed, so the returned root has no parent until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. With true, LayoutInflater returns the parent
    // instead of the layout's own root, and bind would then search the wrong view. Passing parent
    // still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the login layout's IDs. The view itself must be a
   * RelativeLayout, or the cast at the end throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out and report its ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below. id is
    // assigned before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      // Lookups run in this fixed order, so only the first missing ID is reported. If both et_code
      // and tv_send were absent, the message would name et_code, and tv_send would never be
      // checked.
      id = R.id.cb_protocol;
      // findChildViewById searches rootView's descendants and returns null when nothing matches,
      // which is what each check tests. Its generic result is cast to the local variable's type,
      // so a view of the wrong class under this ID throws ClassCastException rather than giving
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

      id = R.id.et_account_name;
      ESClearEditText etAccountName = ViewBindings.findChildViewById(rootView, id);
      if (etAccountName == null) {
        break missingId;
      }

      id = R.id.et_code;
      ESClearEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      ESClearEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_password;
      ESClearEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.input_email_layout;
      LinearLayout inputEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_weibo;
      ImageView ivWeibo = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibo == null) {
        break missingId;
      }

      id = R.id.iv_weixin;
      ImageView ivWeixin = ViewBindings.findChildViewById(rootView, id);
      if (ivWeixin == null) {
        break missingId;
      }

      id = R.id.layout_third_party_login;
      RelativeLayout layoutThirdPartyLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutThirdPartyLogin == null) {
        break missingId;
      }

      id = R.id.line_rlayout;
      RelativeLayout lineRlayout = ViewBindings.findChildViewById(rootView, id);
      if (lineRlayout == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.lts_account_login;
      ESLoginTextSwitch ltsAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (ltsAccountLogin == null) {
        break missingId;
      }

      id = R.id.lts_mobile_login;
      ESLoginTextSwitch ltsMobileLogin = ViewBindings.findChildViewById(rootView, id);
      if (ltsMobileLogin == null) {
        break missingId;
      }

      id = R.id.rl_login_info;
      RelativeLayout rlLoginInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginInfo == null) {
        break missingId;
      }

      id = R.id.rl_mobile_code;
      RelativeLayout rlMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (rlMobileCode == null) {
        break missingId;
      }

      id = R.id.rl_password;
      RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.rl_register;
      RelativeLayout rlRegister = ViewBindings.findChildViewById(rootView, id);
      if (rlRegister == null) {
        break missingId;
      }

      id = R.id.three_rlayout;
      LinearLayout threeRlayout = ViewBindings.findChildViewById(rootView, id);
      if (threeRlayout == null) {
        break missingId;
      }

      id = R.id.tv_account_login;
      ESConfirmButton tvAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLogin == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_mobile_login;
      ESConfirmButton tvMobileLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileLogin == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_register_hint;
      TextView tvRegisterHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterHint == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_three;
      TextView tvThree = ViewBindings.findChildViewById(rootView, id);
      if (tvThree == null) {
        break missingId;
      }

      // v1 is looked up as a plain View, so any view class with that ID is accepted, unlike the
      // typed lookups above.
      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // Reached only after all 31 lookups found a view. The cast of rootView runs here, last, so a
      // wrongly typed root is noticed only once every child exists.
      return new ActivityLoginBinding((RelativeLayout) rootView, cbProtocol, cbPwdSwitch,
          etAccountName, etCode, etMobile, etPassword, inputEmailLayout, ivBack, ivQq, ivWeibo,
          ivWeixin, layoutThirdPartyLogin, lineRlayout, llPrivacy, ltsAccountLogin, ltsMobileLogin,
          rlLoginInfo, rlMobileCode, rlPassword, rlRegister, threeRlayout, tvAccountLogin, tvForget,
          tvMobileLogin, tvMore, tvProtocol, tvRegister, tvRegisterHint, tvSend, tvThree, v1);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, such as a string ending in id/tv_send, so the message names the view
    // as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, and inflate passes it on unchanged to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
