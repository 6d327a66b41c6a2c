/*
 * Wraps the phone-services dialog layout, exposing an inner linear layout and a cancel text view.
 * The inflate overloads inflate the layout, optionally attach it to a parent, and call bind. bind
 * looks up both ids and throws naming the first one that is missing.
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
 * Typed references to the views of R.layout.dialog_phone_services.
 */
public final class DialogPhoneServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a LinearLayout separate from the root, found by id inside the root's subtree. Callers
   * add child views to it themselves.
   */
  @NonNull
  public final LinearLayout llPhones;

  @NonNull
  public final TextView tvCancel;

  private DialogPhoneServicesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPhones, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.llPhones = llPhones;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_phone_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneServicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ll_phones is checked first. A layout missing both ids reports ll_phones.
      id = R.id.ll_phones;
      LinearLayout llPhones = ViewBindings.findChildViewById(rootView, id);
      if (llPhones == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the outer view and llPhones have the same type but
      // are different views.
      return new DialogPhoneServicesBinding((LinearLayout) rootView, llPhones, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
