/*
 * Binds R.layout.activity_my_contract, whose LinearLayout root holds a RecyclerView and a
 * SwipeRefreshLayout, and exposes both as fields. inflate hands the new tree to bind. bind checks
 * rv_contracts and then swipe_refresh, and throws naming the first one not found.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class ActivityMyContractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvContracts;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityMyContractBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvContracts, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.rvContracts = rvContracts;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for it. Attaching happens
    // afterwards, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_my_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyContractBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out and report its ID.
    int id;
    // With two lookups in this order, a tree missing both views reports rv_contracts, since its
    // check comes first.
    missingId: {
      id = R.id.rv_contracts;
      RecyclerView rvContracts = ViewBindings.findChildViewById(rootView, id);
      if (rvContracts == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children are found.
      return new ActivityMyContractBinding((LinearLayout) rootView, rvContracts, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
