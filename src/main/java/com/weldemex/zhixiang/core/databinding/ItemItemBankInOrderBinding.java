/*
 * Gives typed access to the four child views of the item_item_bank_in_order layout, which has a
 * BLConstraintLayout root. bind resolves iv_item_bank_ic, tv_original_price, tv_price and tv_title
 * in that order, and the first one missing ends it with a NullPointerException carrying that id's
 * resource name. The inflate overloads only create the view and delegate to bind.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.noober.background.view.BLConstraintLayout;

public final class ItemItemBankInOrderBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemBankIc;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  private ItemItemBankInOrderBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView ivItemBankIc, @NonNull TextView tvOriginalPrice,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivItemBankIc = ivItemBankIc;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemBankInOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemBankInOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_item_bank_in_order, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemBankInOrderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // If tv_price is absent, iv_item_bank_ic and tv_original_price are found first, then the block
    // is left and the message names tv_price.
    missingId: {
      id = R.id.iv_item_bank_ic;
      ImageView ivItemBankIc;
      ivItemBankIc = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBankIc == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice;
      tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice;
      tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle;
      tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvOriginalPrice and tvPrice have the same type, so only keeping them in constructor order
      // stops the two fields from trading places.
      return new ItemItemBankInOrderBinding((BLConstraintLayout) rootView, ivItemBankIc,
          tvOriginalPrice, tvPrice, tvTitle);
    }
    // id keeps the value of the lookup that failed, and getResourceName turns it into the name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
