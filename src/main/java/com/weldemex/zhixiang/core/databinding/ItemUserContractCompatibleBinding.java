/*
 * Turns the item_user_contract_compatible layout into a holder of typed view references. Both
 * inflate overloads build the view tree and hand its root to bind. bind looks up the five required
 * children by ID and either returns a holder with all of them or throws. Callers then read the
 * public final fields instead of repeating findViewById calls. The root must be a
 * BLConstraintLayout, and each child must have the type of its field, or an assignment cast fails
 * with ClassCastException.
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

public final class ItemUserContractCompatibleBinding implements ViewBinding {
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

  private ItemUserContractCompatibleBinding(@NonNull BLConstraintLayout rootView,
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

  /**
   * Inflates with a null parent, so the root gets no layout params from a container, and the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ItemUserContractCompatibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so that the root's layout attributes become params for
   * that parent. Attaching is a separate addView call, so attachToParent true with a null parent
   * throws a NullPointerException at parent.addView.
   */
  @NonNull
  public static ItemUserContractCompatibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_contract_compatible, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching. A break therefore leaves id holding the
   * first missing view in this order: if both tv_check_detail and tv_download are absent,
   * tv_check_detail is reported.
   */
  @NonNull
  public static ItemUserContractCompatibleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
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

      return new ItemUserContractCompatibleBinding((BLConstraintLayout) rootView, ivContractIcon,
          tvCheckDetail, tvContractName, tvContractRelated, tvDownload);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the error shows a
    // readable ID such as the tv_download entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
