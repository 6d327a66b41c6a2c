/*
 * Binds the LinearLayout root of include_my_certificate_my_info with an ImageView and two
 * TextViews found by ID. Both inflate overloads inflate the layout, optionally attach it with
 * addView, and pass the root to bind. bind looks up ivHead, tvName and tv_user_name in that order
 * and throws on the first one missing.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.include_my_certificate_my_info.
 */
public final class IncludeMyCertificateMyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUserName;

  private IncludeMyCertificateMyInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead, @NonNull TextView tvName, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMyCertificateMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMyCertificateMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_my_certificate_my_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMyCertificateMyInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks share one id variable, so the ID reported below is the one assigned just before
      // the failing lookup.
      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // All three children were found, so the binding is built; a root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new IncludeMyCertificateMyInfoBinding((LinearLayout) rootView, ivHead, tvName, tvUserName);
    }
    // Example: if ivHead and tvName exist but tv_user_name does not, the message names
    // R.id.tv_user_name in package:id/tv_user_name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
