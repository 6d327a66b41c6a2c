/*
 * Binds the LinearLayout root of include_my_certificate_show with the ImageView iv_certificate and
 * the TextView tv_certificate_load_status. Inflation always funnels into bind, which requires both
 * children under the root and checks the image first. bind either returns a binding holding the
 * three references or throws NullPointerException naming the missing ID.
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
 * Typed references to the views of R.layout.include_my_certificate_show.
 */
public final class IncludeMyCertificateShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCertificate;

  @NonNull
  public final TextView tvCertificateLoadStatus;

  private IncludeMyCertificateShowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCertificate, @NonNull TextView tvCertificateLoadStatus) {
    this.rootView = rootView;
    this.ivCertificate = ivCertificate;
    this.tvCertificateLoadStatus = tvCertificateLoadStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMyCertificateShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMyCertificateShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-derived layout params. Attaching with
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.include_my_certificate_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMyCertificateShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If iv_certificate is missing, the status TextView is never looked up, so only
      // iv_certificate is reported even when both are absent.
      id = R.id.iv_certificate;
      ImageView ivCertificate = ViewBindings.findChildViewById(rootView, id);
      if (ivCertificate == null) {
        break missingId;
      }

      id = R.id.tv_certificate_load_status;
      TextView tvCertificateLoadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateLoadStatus == null) {
        break missingId;
      }

      return new IncludeMyCertificateShowBinding((LinearLayout) rootView, ivCertificate, tvCertificateLoadStatus);
    }
    // getResourceName turns the numeric id back into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
