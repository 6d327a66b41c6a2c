/*
 * Inflates or wraps the user contract item layout, whose BLConstraintLayout root holds an icon,
 * name and related texts, and check-detail and download texts, each exposed as a typed field. The
 * inflate overloads lead to bind, which finds the five children by id in a fixed order and throws
 * on the first miss, naming that view's resource. Callers use the fields once any entry point
 * returns, and the binding keeps no other state.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class ItemUserContractBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivContractIcon;

  @NonNull
  public final BLTextView tvCheckDetail;

  @NonNull
  public final TextView tvContractName;

  @NonNull
  public final TextView tvContractRelated;

  @NonNull
  public final BLTextView tvDownload;

  private ItemUserContractBinding(@NonNull BLConstraintLayout rootView,
      @NonNull AppCompatImageView ivContractIcon, @NonNull BLTextView tvCheckDetail,
      @NonNull TextView tvContractName, @NonNull TextView tvContractRelated,
      @NonNull BLTextView tvDownload) {
    this.rootView = rootView;
    this.ivContractIcon = ivContractIcon;
    this.tvCheckDetail = tvCheckDetail;
    this.tvContractName = tvContractName;
    this.tvContractRelated = tvContractRelated;
    this.tvDownload = tvDownload;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as this layout's root, which bind casts to
    // BLConstraintLayout; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.item_user_contract, parent, false);
    // attachToParent true needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserContractBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Lookups stop at the first miss. Example: with iv_contract_icon and tv_check_detail found but
    // tv_contract_name missing, the message names tv_contract_name and the last two ids are never
    // searched.
    missingId: {
      id = R.id.iv_contract_icon;
      AppCompatImageView ivContractIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivContractIcon == null) {
        break missingId;
      }

      id = R.id.tv_check_detail;
      BLTextView tvCheckDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckDetail == null) {
        break missingId;
      }

      id = R.id.tv_contract_name;
      TextView tvContractName = ViewBindings.findChildViewById(rootView, id);
      if (tvContractName == null) {
        break missingId;
      }

      id = R.id.tv_contract_related;
      TextView tvContractRelated = ViewBindings.findChildViewById(rootView, id);
      if (tvContractRelated == null) {
        break missingId;
      }

      id = R.id.tv_download;
      BLTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      return new ItemUserContractBinding((BLConstraintLayout) rootView, ivContractIcon,
          tvCheckDetail, tvContractName, tvContractRelated, tvDownload);
    }
    // This line is reached only through a break, and getResourceName makes the id readable in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
