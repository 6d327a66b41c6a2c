/*
 * Holds typed references to the views of the activity_contract_sign layout so callers need no
 * lookups of their own. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up each required child by id in a fixed order and stops at the first one not found,
 * throwing with that id's resource name. When every view is present, bind passes them all to the
 * private constructor, so a returned instance has no null fields. The toolbar entry is kept as its
 * own nested binding rather than a plain view.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.tencent.smtt.sdk.WebView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * every field is final and set once.
 */
public final class ActivityContractSignBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type; callers reach it through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BLEditText etId;

  @NonNull
  public final BLEditText etName;

  @NonNull
  public final BLEditText etPhone;

  @NonNull
  public final AppCompatImageView ivBase64Signature;

  @NonNull
  public final AppCompatImageView ivSignIcon;

  @NonNull
  public final BLLinearLayout llContractDetailClick;

  @NonNull
  public final LinearLayout llContractInfo;

  @NonNull
  public final BLLinearLayout llHandWrite;

  @NonNull
  public final LinearLayout llId;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llSign;

  @NonNull
  public final LinearLayout llSignRedo;

  @NonNull
  public final RelativeLayout rlHandWrite;

  /**
   * Nested binding built from the included toolbar view, so its children are reached through this
   * object instead of a raw View.
   */
  @NonNull
  public final IncludeToolbarViewBinding toolbar;

  @NonNull
  public final BLTextView tvHandSign;

  @NonNull
  public final BLTextView tvIdError;

  @NonNull
  public final BLTextView tvPhoneError;

  @NonNull
  public final BLTextView tvSubmit;

  /**
   * This WebView comes from the com.tencent.smtt.sdk package, not android.webkit, so code using
   * this field works against that library's API.
   */
  @NonNull
  public final WebView webview;

  /**
   * Only stores its arguments; bind, its one caller here, has already checked each of them for
   * null.
   */
  private ActivityContractSignBinding(@NonNull RelativeLayout rootView, @NonNull BLEditText etId,
      @NonNull BLEditText etName, @NonNull BLEditText etPhone,
      @NonNull AppCompatImageView ivBase64Signature, @NonNull AppCompatImageView ivSignIcon,
      @NonNull BLLinearLayout llContractDetailClick, @NonNull LinearLayout llContractInfo,
      @NonNull BLLinearLayout llHandWrite, @NonNull LinearLayout llId, @NonNull LinearLayout llPhone,
      @NonNull LinearLayout llSign, @NonNull LinearLayout llSignRedo,
      @NonNull RelativeLayout rlHandWrite, @NonNull IncludeToolbarViewBinding toolbar,
      @NonNull BLTextView tvHandSign, @NonNull BLTextView tvIdError, @NonNull BLTextView tvPhoneError,
      @NonNull BLTextView tvSubmit, @NonNull WebView webview) {
    this.rootView = rootView;
    this.etId = etId;
    this.etName = etName;
    this.etPhone = etPhone;
    this.ivBase64Signature = ivBase64Signature;
    this.ivSignIcon = ivSignIcon;
    this.llContractDetailClick = llContractDetailClick;
    this.llContractInfo = llContractInfo;
    this.llHandWrite = llHandWrite;
    this.llId = llId;
    this.llPhone = llPhone;
    this.llSign = llSign;
    this.llSignRedo = llSignRedo;
    this.rlHandWrite = rlHandWrite;
    this.toolbar = toolbar;
    this.tvHandSign = tvHandSign;
    this.tvIdError = tvIdError;
    this.tvPhoneError = tvPhoneError;
    this.tvSubmit = tvSubmit;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent;
   * the result still goes through every bind check.
   */
  @NonNull
  public static ActivityContractSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns the layout's own
    // root and not the parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_contract_sign, parent, false);
    // If attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing view wins: if both et_name and webview are absent, the error names et_name.
   * A view found under an id but of another type fails with a ClassCastException at its assignment
   * instead.
   */
  @NonNull
  public static ActivityContractSignBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.et_id;
      BLEditText etId = ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.et_name;
      BLEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      BLEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_base64_signature;
      AppCompatImageView ivBase64Signature = ViewBindings.findChildViewById(rootView, id);
      if (ivBase64Signature == null) {
        break missingId;
      }

      id = R.id.iv_sign_icon;
      AppCompatImageView ivSignIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSignIcon == null) {
        break missingId;
      }

      id = R.id.ll_contract_detail_click;
      BLLinearLayout llContractDetailClick = ViewBindings.findChildViewById(rootView, id);
      if (llContractDetailClick == null) {
        break missingId;
      }

      id = R.id.ll_contract_info;
      LinearLayout llContractInfo = ViewBindings.findChildViewById(rootView, id);
      if (llContractInfo == null) {
        break missingId;
      }

      id = R.id.ll_hand_write;
      BLLinearLayout llHandWrite = ViewBindings.findChildViewById(rootView, id);
      if (llHandWrite == null) {
        break missingId;
      }

      id = R.id.ll_id;
      LinearLayout llId = ViewBindings.findChildViewById(rootView, id);
      if (llId == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_sign;
      LinearLayout llSign = ViewBindings.findChildViewById(rootView, id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.ll_sign_redo;
      LinearLayout llSignRedo = ViewBindings.findChildViewById(rootView, id);
      if (llSignRedo == null) {
        break missingId;
      }

      id = R.id.rl_hand_write;
      RelativeLayout rlHandWrite = ViewBindings.findChildViewById(rootView, id);
      if (rlHandWrite == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null; an exception from
      // it leaves this method directly, bypassing the missing-id message below.
      IncludeToolbarViewBinding binding_toolbar = IncludeToolbarViewBinding.bind(toolbar);

      id = R.id.tv_hand_sign;
      BLTextView tvHandSign = ViewBindings.findChildViewById(rootView, id);
      if (tvHandSign == null) {
        break missingId;
      }

      id = R.id.tv_id_error;
      BLTextView tvIdError = ViewBindings.findChildViewById(rootView, id);
      if (tvIdError == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      BLTextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      BLTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the root itself must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new ActivityContractSignBinding((RelativeLayout) rootView, etId, etName, etPhone,
          ivBase64Signature, ivSignIcon, llContractDetailClick, llContractInfo, llHandWrite, llId,
          llPhone, llSign, llSignRedo, rlHandWrite, binding_toolbar, tvHandSign, tvIdError,
          tvPhoneError, tvSubmit, webview);
    }
    // id still holds the failed lookup's id because each step assigns it before searching;
    // getResourceName renders it in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
