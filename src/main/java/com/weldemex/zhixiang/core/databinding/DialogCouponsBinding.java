/*
 * Wraps the coupons dialog layout, exposing its recycler view and one text view as final fields.
 * The inflate overloads inflate the layout, optionally add it to a parent, and call bind. bind
 * checks both ids in order and throws a NullPointerException naming the first one that is missing.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_coupons.
 */
public final class DialogCouponsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view reference is held. The adapter and layout manager are left for the caller to
   * set.
   */
  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView tvNoUse;

  private DialogCouponsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCoupons, @NonNull TextView tvNoUse) {
    this.rootView = rootView;
    this.rvCoupons = rvCoupons;
    this.tvNoUse = tvNoUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv_coupons is checked before tv_no_use, so a layout lacking both reports rv_coupons.
      id = R.id.rv_coupons;
      RecyclerView rvCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rvCoupons == null) {
        break missingId;
      }

      id = R.id.tv_no_use;
      TextView tvNoUse = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUse == null) {
        break missingId;
      }

      // Both children are non-null here. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new DialogCouponsBinding((LinearLayout) rootView, rvCoupons, tvNoUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
