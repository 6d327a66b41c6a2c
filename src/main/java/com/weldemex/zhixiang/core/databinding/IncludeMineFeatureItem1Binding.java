/*
 * Binds the include_mine_feature_item1 layout, which has a LinearLayout root, to typed references
 * for twelve descendant views: six ImageView and six ConstraintLayout. inflate builds the view
 * tree and hands its root to bind, which can also wrap a tree created elsewhere. bind resolves
 * each view once in field order and constructs the object only when all twelve exist; otherwise it
 * throws, naming the first absent view. Instances hold no state beyond these final references.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class IncludeMineFeatureItem1Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCache;

  @NonNull
  public final ImageView ivCertificate;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivContract;

  @NonNull
  public final ImageView ivExchange;

  @NonNull
  public final ImageView ivOrder;

  /**
   * The six ConstraintLayout fields come from camelCase ids such as R.id.llMineCache, while the
   * ImageView fields come from snake_case ids such as R.id.iv_cache. Each field name is camelCase
   * either way, so the R.id constant used in bind follows the layout id, not the field name.
   */
  @NonNull
  public final ConstraintLayout llExchangeCardVoucher;

  @NonNull
  public final ConstraintLayout llMineCache;

  @NonNull
  public final ConstraintLayout llMineCollection;

  @NonNull
  public final ConstraintLayout llMineOrder;

  @NonNull
  public final ConstraintLayout llMyCertificate;

  @NonNull
  public final ConstraintLayout llMyContract;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private IncludeMineFeatureItem1Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivCache,
      @NonNull ImageView ivCertificate, @NonNull ImageView ivCollection,
      @NonNull ImageView ivContract, @NonNull ImageView ivExchange, @NonNull ImageView ivOrder,
      @NonNull ConstraintLayout llExchangeCardVoucher, @NonNull ConstraintLayout llMineCache,
      @NonNull ConstraintLayout llMineCollection, @NonNull ConstraintLayout llMineOrder,
      @NonNull ConstraintLayout llMyCertificate, @NonNull ConstraintLayout llMyContract) {
    this.rootView = rootView;
    this.ivCache = ivCache;
    this.ivCertificate = ivCertificate;
    this.ivCollection = ivCollection;
    this.ivContract = ivContract;
    this.ivExchange = ivExchange;
    this.ivOrder = ivOrder;
    this.llExchangeCardVoucher = llExchangeCardVoucher;
    this.llMineCache = llMineCache;
    this.llMineCollection = llMineCollection;
    this.llMineOrder = llMineOrder;
    this.llMyCertificate = llMyCertificate;
    this.llMyContract = llMyContract;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMineFeatureItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMineFeatureItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is this layout's root rather
    // than the parent; the parent, if any, only provides layout params here.
    View root = inflater.inflate(R.layout.include_mine_feature_item1, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMineFeatureItem1Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.iv_cache;
      // Lookups run in field order, so the ImageView ids are checked before any ConstraintLayout
      // id.
      ImageView ivCache = ViewBindings.findChildViewById(rootView, id);
      if (ivCache == null) {
        break missingId;
      }

      id = R.id.iv_certificate;
      ImageView ivCertificate = ViewBindings.findChildViewById(rootView, id);
      if (ivCertificate == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_contract;
      ImageView ivContract = ViewBindings.findChildViewById(rootView, id);
      if (ivContract == null) {
        break missingId;
      }

      id = R.id.iv_exchange;
      ImageView ivExchange = ViewBindings.findChildViewById(rootView, id);
      if (ivExchange == null) {
        break missingId;
      }

      id = R.id.iv_order;
      ImageView ivOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivOrder == null) {
        break missingId;
      }

      id = R.id.llExchangeCardVoucher;
      ConstraintLayout llExchangeCardVoucher = ViewBindings.findChildViewById(rootView, id);
      if (llExchangeCardVoucher == null) {
        break missingId;
      }

      // As with the others, a null result jumps past the return with id left at R.id.llMineCache,
      // and the message below then reports that id.
      id = R.id.llMineCache;
      ConstraintLayout llMineCache = ViewBindings.findChildViewById(rootView, id);
      if (llMineCache == null) {
        break missingId;
      }

      id = R.id.llMineCollection;
      ConstraintLayout llMineCollection = ViewBindings.findChildViewById(rootView, id);
      if (llMineCollection == null) {
        break missingId;
      }

      id = R.id.llMineOrder;
      ConstraintLayout llMineOrder = ViewBindings.findChildViewById(rootView, id);
      if (llMineOrder == null) {
        break missingId;
      }

      id = R.id.llMyCertificate;
      ConstraintLayout llMyCertificate = ViewBindings.findChildViewById(rootView, id);
      if (llMyCertificate == null) {
        break missingId;
      }

      id = R.id.llMyContract;
      ConstraintLayout llMyContract = ViewBindings.findChildViewById(rootView, id);
      if (llMyContract == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all twelve views were found, so an absent view is
      // reported ahead of a wrong root type.
      return new IncludeMineFeatureItem1Binding((LinearLayout) rootView, ivCache, ivCertificate,
          ivCollection, ivContract, ivExchange, ivOrder, llExchangeCardVoucher, llMineCache,
          llMineCollection, llMineOrder, llMyCertificate, llMyContract);
    }
    // getResourceName maps the stored id to its package:type/entry name, so the message points at
    // the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
