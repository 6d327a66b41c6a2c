/*
 * Binds the LinearLayout root of include_my_certificate_info and six children found by ID: one
 * ImageView and five TextViews. The two inflate overloads create the layout and pass its root to
 * bind, and bind can also be called on a view inflated elsewhere. bind checks the children in a
 * fixed order and stops at the first one missing. The exception therefore reports that single ID
 * even if later ones are absent too.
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
 * Typed references to the views of R.layout.include_my_certificate_info.
 */
public final class IncludeMyCertificateInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCertificateInfoQr;

  @NonNull
  public final TextView tvCertificateInfoCollectTime;

  @NonNull
  public final TextView tvCertificateInfoEffectiveTime;

  @NonNull
  public final TextView tvCertificateInfoName;

  @NonNull
  public final TextView tvCertificateInfoNo;

  @NonNull
  public final TextView tvCertificateInfoStatus;

  private IncludeMyCertificateInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCertificateInfoQr, @NonNull TextView tvCertificateInfoCollectTime, @NonNull TextView tvCertificateInfoEffectiveTime, @NonNull TextView tvCertificateInfoName, @NonNull TextView tvCertificateInfoNo, @NonNull TextView tvCertificateInfoStatus) {
    this.rootView = rootView;
    this.ivCertificateInfoQr = ivCertificateInfoQr;
    this.tvCertificateInfoCollectTime = tvCertificateInfoCollectTime;
    this.tvCertificateInfoEffectiveTime = tvCertificateInfoEffectiveTime;
    this.tvCertificateInfoName = tvCertificateInfoName;
    this.tvCertificateInfoNo = tvCertificateInfoNo;
    this.tvCertificateInfoStatus = tvCertificateInfoStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMyCertificateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMyCertificateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the layout params,
    // while the inflater returns the layout's own root for bind.
    View root = inflater.inflate(R.layout.include_my_certificate_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMyCertificateInfoBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the code after the labeled block knows which ID failed; it is
    // reassigned before every findChildViewById call.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. A missing ID ends the block
      // via break missingId and skips the constructor.
      id = R.id.iv_certificate_info_qr;
      ImageView ivCertificateInfoQr = ViewBindings.findChildViewById(rootView, id);
      if (ivCertificateInfoQr == null) {
        break missingId;
      }

      id = R.id.tv_certificate_info_collect_time;
      TextView tvCertificateInfoCollectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateInfoCollectTime == null) {
        break missingId;
      }

      id = R.id.tv_certificate_info_effective_time;
      TextView tvCertificateInfoEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateInfoEffectiveTime == null) {
        break missingId;
      }

      id = R.id.tv_certificate_info_name;
      TextView tvCertificateInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateInfoName == null) {
        break missingId;
      }

      id = R.id.tv_certificate_info_no;
      TextView tvCertificateInfoNo = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateInfoNo == null) {
        break missingId;
      }

      id = R.id.tv_certificate_info_status;
      TextView tvCertificateInfoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateInfoStatus == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which is what makes the @NonNull
      // fields hold. The root is cast here, so a non-LinearLayout root throws ClassCastException.
      return new IncludeMyCertificateInfoBinding((LinearLayout) rootView, ivCertificateInfoQr, tvCertificateInfoCollectTime, tvCertificateInfoEffectiveTime, tvCertificateInfoName, tvCertificateInfoNo, tvCertificateInfoStatus);
    }
    // Example: with the QR ImageView and the collect time present but the effective time missing,
    // the third lookup breaks. id then equals R.id.tv_certificate_info_effective_time, and that
    // name is what the NullPointerException reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
