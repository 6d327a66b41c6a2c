/*
 * Binds the include_contract_detail layout, whose root is a LinearLayout, to typed references for
 * eight of its descendant views. inflate creates the view tree and passes its root to bind, and
 * bind can also be called on a tree that already exists. bind looks each view up once, in field
 * order, and builds the object only after all eight are found, so no field of a built instance is
 * null.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class IncludeContractDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSeal;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvCompanySignDate;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserHandWrite;

  @NonNull
  public final TextView tvUserSignDate;

  private IncludeContractDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSeal, @NonNull TextView tvCode, @NonNull TextView tvCompany,
      @NonNull TextView tvCompanySignDate, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull TextView tvUserHandWrite, @NonNull TextView tvUserSignDate) {
    this.rootView = rootView;
    this.ivSeal = ivSeal;
    this.tvCode = tvCode;
    this.tvCompany = tvCompany;
    this.tvCompanySignDate = tvCompanySignDate;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvUserHandWrite = tvUserHandWrite;
    this.tvUserSignDate = tvUserSignDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeContractDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeContractDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent, which is what bind needs; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.include_contract_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeContractDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.iv_seal;
      // findChildViewById searches below rootView; when several views are absent, the error names
      // the first one in this order.
      AppCompatImageView ivSeal = ViewBindings.findChildViewById(rootView, id);
      if (ivSeal == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_company_sign_date;
      TextView tvCompanySignDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanySignDate == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_hand_write;
      TextView tvUserHandWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvUserHandWrite == null) {
        break missingId;
      }

      id = R.id.tv_user_sign_date;
      TextView tvUserSignDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUserSignDate == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing view is reported before a wrong root type
      // could raise ClassCastException.
      return new IncludeContractDetailBinding((LinearLayout) rootView, ivSeal, tvCode, tvCompany,
          tvCompanySignDate, tvContent, tvTitle, tvUserHandWrite, tvUserSignDate);
    }
    // Turns the numeric id into its full resource name: if tv_code is absent, id still holds
    // R.id.tv_code and the message ends with that view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
