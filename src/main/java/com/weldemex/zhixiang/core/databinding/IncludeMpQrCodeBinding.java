/*
 * Binds an MpQrCodeView root and its tv_tips TextView. Every inflate path goes through bind, which
 * requires tv_tips to be present under the root. When tv_tips is missing, bind throws
 * NullPointerException carrying its resource name.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.goods.widget.MpQrCodeView;

/**
 * Typed references to the views of R.layout.include_mp_qr_code.
 */
public final class IncludeMpQrCodeBinding implements ViewBinding {
  @NonNull
  private final MpQrCodeView rootView;

  @NonNull
  public final TextView tvTips;

  private IncludeMpQrCodeBinding(@NonNull MpQrCodeView rootView, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public MpQrCodeView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMpQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMpQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. Attachment is done separately by
    // addView, so bind always receives the inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.include_mp_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMpQrCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must itself be an MpQrCodeView; any other class throws ClassCastException even
      // when tv_tips was found.
      return new IncludeMpQrCodeBinding((MpQrCodeView) rootView, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
