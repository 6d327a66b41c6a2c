/*
 * Binds the include_setting_menu layout, whose root is a NestedScrollView, to typed references for
 * thirty descendant views, mixing platform widgets with the CleanCacheTextView, ESConfirmButton
 * and ESNewIconView types. inflate creates the view tree and passes its root to bind, and bind can
 * also be used on a tree already on screen. bind looks the views up one at a time in field order
 * and builds the object only once all of them are present, so every public field of an instance is
 * non-null. A layout lacking any one of these views makes bind throw instead of returning a
 * partial binding.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.setting.widget.CleanCacheTextView;
import com.weldemex.zhixiang.core.ui.widget.ESConfirmButton;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class IncludeSettingMenuBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a NestedScrollView, the concrete type bind casts to.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView cbMediacodecTxt;

  /**
   * Typed as CheckBox, so its checked state can be read and set directly without a cast.
   */
  @NonNull
  public final CheckBox cbMediacodecType;

  @NonNull
  public final ESNewIconView eivLangRightArrow;

  /**
   * These ESNewIconView fields run 1, 10, 11, 2, 3, 5, and bind checks them in that same order,
   * which decides which missing arrow the error names first.
   */
  @NonNull
  public final ESNewIconView eivRightArrow1;

  @NonNull
  public final ESNewIconView eivRightArrow10;

  @NonNull
  public final ESNewIconView eivRightArrow11;

  @NonNull
  public final ESNewIconView eivRightArrow2;

  @NonNull
  public final ESNewIconView eivRightArrow3;

  @NonNull
  public final ESNewIconView eivRightArrow5;

  /**
   * Each field from here to rlVideoCacheSetting is typed as RelativeLayout.
   */
  @NonNull
  public final RelativeLayout linearScan;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlAccountEquity;

  @NonNull
  public final RelativeLayout rlClearCache;

  @NonNull
  public final RelativeLayout rlLang;

  @NonNull
  public final RelativeLayout rlLoginPassword;

  @NonNull
  public final RelativeLayout rlMediacodec;

  @NonNull
  public final RelativeLayout rlMsgNotify;

  @NonNull
  public final RelativeLayout rlPayPassword;

  @NonNull
  public final RelativeLayout rlSyncSetting;

  @NonNull
  public final RelativeLayout rlVideoCacheSetting;

  /**
   * Typed as ESConfirmButton, so callers reach that class's members without casting.
   */
  @NonNull
  public final ESConfirmButton settingLogoutBtn;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAccountEquity;

  /**
   * The only text field with a custom type; the other text fields are plain TextView.
   */
  @NonNull
  public final CleanCacheTextView tvCleanCache;

  @NonNull
  public final TextView tvLang;

  @NonNull
  public final TextView tvMsgNotify;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvSyncSetting;

  /**
   * Plain View with no narrower type, so only View methods such as visibility are available on it.
   */
  @NonNull
  public final View vChangePasswordDivider;

  /**
   * The only LinearLayout field; viewPassword is also the last view bind checks.
   */
  @NonNull
  public final LinearLayout viewPassword;

  /**
   * Private; reached only from bind once all thirty lookups have returned non-null views.
   */
  private IncludeSettingMenuBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView cbMediacodecTxt, @NonNull CheckBox cbMediacodecType,
      @NonNull ESNewIconView eivLangRightArrow, @NonNull ESNewIconView eivRightArrow1,
      @NonNull ESNewIconView eivRightArrow10, @NonNull ESNewIconView eivRightArrow11,
      @NonNull ESNewIconView eivRightArrow2, @NonNull ESNewIconView eivRightArrow3,
      @NonNull ESNewIconView eivRightArrow5, @NonNull RelativeLayout linearScan,
      @NonNull RelativeLayout rlAbout, @NonNull RelativeLayout rlAccountEquity,
      @NonNull RelativeLayout rlClearCache, @NonNull RelativeLayout rlLang,
      @NonNull RelativeLayout rlLoginPassword, @NonNull RelativeLayout rlMediacodec,
      @NonNull RelativeLayout rlMsgNotify, @NonNull RelativeLayout rlPayPassword,
      @NonNull RelativeLayout rlSyncSetting, @NonNull RelativeLayout rlVideoCacheSetting,
      @NonNull ESConfirmButton settingLogoutBtn, @NonNull TextView tvAbout,
      @NonNull TextView tvAccountEquity, @NonNull CleanCacheTextView tvCleanCache,
      @NonNull TextView tvLang, @NonNull TextView tvMsgNotify, @NonNull TextView tvScan,
      @NonNull TextView tvSyncSetting, @NonNull View vChangePasswordDivider,
      @NonNull LinearLayout viewPassword) {
    this.rootView = rootView;
    this.cbMediacodecTxt = cbMediacodecTxt;
    this.cbMediacodecType = cbMediacodecType;
    this.eivLangRightArrow = eivLangRightArrow;
    this.eivRightArrow1 = eivRightArrow1;
    this.eivRightArrow10 = eivRightArrow10;
    this.eivRightArrow11 = eivRightArrow11;
    this.eivRightArrow2 = eivRightArrow2;
    this.eivRightArrow3 = eivRightArrow3;
    this.eivRightArrow5 = eivRightArrow5;
    this.linearScan = linearScan;
    this.rlAbout = rlAbout;
    this.rlAccountEquity = rlAccountEquity;
    this.rlClearCache = rlClearCache;
    this.rlLang = rlLang;
    this.rlLoginPassword = rlLoginPassword;
    this.rlMediacodec = rlMediacodec;
    this.rlMsgNotify = rlMsgNotify;
    this.rlPayPassword = rlPayPassword;
    this.rlSyncSetting = rlSyncSetting;
    this.rlVideoCacheSetting = rlVideoCacheSetting;
    this.settingLogoutBtn = settingLogoutBtn;
    this.tvAbout = tvAbout;
    this.tvAccountEquity = tvAccountEquity;
    this.tvCleanCache = tvCleanCache;
    this.tvLang = tvLang;
    this.tvMsgNotify = tvMsgNotify;
    this.tvScan = tvScan;
    this.tvSyncSetting = tvSyncSetting;
    this.vChangePasswordDivider = vChangePasswordDivider;
    this.viewPassword = viewPassword;
  }

  /**
   * Narrows the return type to NestedScrollView, so callers need no cast to use scroll methods.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSettingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the NestedScrollView root that bind needs
    // rather than the parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.include_setting_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSettingMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cb_mediacodec_txt;
      // findChildViewById searches the views under rootView; each of the thirty lookups that
      // follow repeats this step in field order.
      TextView cbMediacodecTxt = ViewBindings.findChildViewById(rootView, id);
      if (cbMediacodecTxt == null) {
        break missingId;
      }

      id = R.id.cb_mediacodec_type;
      // The lookup's generic result is assigned to CheckBox; a view of another class under this id
      // would fail here with ClassCastException, not with the missing-view error.
      CheckBox cbMediacodecType = ViewBindings.findChildViewById(rootView, id);
      if (cbMediacodecType == null) {
        break missingId;
      }

      id = R.id.eiv_lang_right_arrow;
      ESNewIconView eivLangRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (eivLangRightArrow == null) {
        break missingId;
      }

      id = R.id.eiv_right_arrow1;
      ESNewIconView eivRightArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (eivRightArrow1 == null) {
        break missingId;
      }

      id = R.id.eiv_right_arrow10;
      ESNewIconView eivRightArrow10 = ViewBindings.findChildViewById(rootView, id);
      if (eivRightArrow10 == null) {
        break missingId;
      }

      id = R.id.eiv_right_arrow11;
      ESNewIconView eivRightArrow11 = ViewBindings.findChildViewById(rootView, id);
      if (eivRightArrow11 == null) {
        break missingId;
      }

      id = R.id.eiv_right_arrow2;
      ESNewIconView eivRightArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (eivRightArrow2 == null) {
        break missingId;
      }

      id = R.id.eiv_right_arrow3;
      ESNewIconView eivRightArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (eivRightArrow3 == null) {
        break missingId;
      }

      id = R.id.eiv_right_arrow5;
      ESNewIconView eivRightArrow5 = ViewBindings.findChildViewById(rootView, id);
      if (eivRightArrow5 == null) {
        break missingId;
      }

      id = R.id.linear_scan;
      // Typed as RelativeLayout like the rl fields, so a change to this view's class in the layout
      // must be mirrored in the field type.
      RelativeLayout linearScan = ViewBindings.findChildViewById(rootView, id);
      if (linearScan == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_account_equity;
      RelativeLayout rlAccountEquity = ViewBindings.findChildViewById(rootView, id);
      if (rlAccountEquity == null) {
        break missingId;
      }

      id = R.id.rl_clear_cache;
      RelativeLayout rlClearCache = ViewBindings.findChildViewById(rootView, id);
      if (rlClearCache == null) {
        break missingId;
      }

      id = R.id.rl_lang;
      RelativeLayout rlLang = ViewBindings.findChildViewById(rootView, id);
      if (rlLang == null) {
        break missingId;
      }

      id = R.id.rl_login_password;
      RelativeLayout rlLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginPassword == null) {
        break missingId;
      }

      id = R.id.rl_mediacodec;
      RelativeLayout rlMediacodec = ViewBindings.findChildViewById(rootView, id);
      if (rlMediacodec == null) {
        break missingId;
      }

      id = R.id.rl_msg_notify;
      RelativeLayout rlMsgNotify = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgNotify == null) {
        break missingId;
      }

      id = R.id.rl_pay_password;
      RelativeLayout rlPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPayPassword == null) {
        break missingId;
      }

      id = R.id.rl_sync_setting;
      RelativeLayout rlSyncSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSyncSetting == null) {
        break missingId;
      }

      id = R.id.rl_video_cache_setting;
      RelativeLayout rlVideoCacheSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoCacheSetting == null) {
        break missingId;
      }

      id = R.id.setting_logout_btn;
      // The assignment requires the view under this id to be an ESConfirmButton.
      ESConfirmButton settingLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingLogoutBtn == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_account_equity;
      TextView tvAccountEquity = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountEquity == null) {
        break missingId;
      }

      id = R.id.tv_clean_cache;
      // A view with this id must be a CleanCacheTextView; a plain TextView under this id would
      // fail the typed assignment.
      CleanCacheTextView tvCleanCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanCache == null) {
        break missingId;
      }

      id = R.id.tv_lang;
      TextView tvLang = ViewBindings.findChildViewById(rootView, id);
      if (tvLang == null) {
        break missingId;
      }

      // This id is camelCase in the layout, unlike the snake_case ids around it, so the R.id
      // constant keeps that spelling while the field is tvMsgNotify either way.
      id = R.id.tvMsgNotify;
      TextView tvMsgNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNotify == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tv_sync_setting;
      TextView tvSyncSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncSetting == null) {
        break missingId;
      }

      id = R.id.v_change_password_divider;
      // Assigned as a plain View, so a view of any class under this id satisfies the lookup.
      View vChangePasswordDivider = ViewBindings.findChildViewById(rootView, id);
      if (vChangePasswordDivider == null) {
        break missingId;
      }

      id = R.id.view_password;
      // Last lookup; reaching the line after it means all thirty views were found.
      LinearLayout viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after every lookup succeeds, so a missing view is
      // reported before a root of the wrong type could raise ClassCastException.
      return new IncludeSettingMenuBinding((NestedScrollView) rootView, cbMediacodecTxt,
          cbMediacodecType, eivLangRightArrow, eivRightArrow1, eivRightArrow10, eivRightArrow11,
          eivRightArrow2, eivRightArrow3, eivRightArrow5, linearScan, rlAbout, rlAccountEquity,
          rlClearCache, rlLang, rlLoginPassword, rlMediacodec, rlMsgNotify, rlPayPassword,
          rlSyncSetting, rlVideoCacheSetting, settingLogoutBtn, tvAbout, tvAccountEquity,
          tvCleanCache, tvLang, tvMsgNotify, tvScan, tvSyncSetting, vChangePasswordDivider,
          viewPassword);
    }
    // id still holds the constant set just before the failing lookup; for example, if rl_lang is
    // absent, id equals R.id.rl_lang and getResourceName returns that view's full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported as a NullPointerException whose message carries the resource
    // name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
