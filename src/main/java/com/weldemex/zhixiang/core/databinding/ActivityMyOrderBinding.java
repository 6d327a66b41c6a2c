/*
 * Gives typed access to the MyToolBar, the SmartRefreshLayout and the RecyclerView rvOrders of
 * activity_my_order, plus its LinearLayout root. inflate builds the tree and feeds it to bind,
 * which resolves toolBar, smartRefreshLayout and rv_orders in that order. The holder is created
 * only if all three are found; otherwise a NullPointerException names the first missing one.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;

/**
 * Typed references to the views of R.layout.activity_my_order.
 */
public final class ActivityMyOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyToolBar toolBar;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView rvOrders;

  private ActivityMyOrderBinding(@NonNull LinearLayout rootView, @NonNull MyToolBar toolBar, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView rvOrders) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.smartRefreshLayout = smartRefreshLayout;
    this.rvOrders = rvOrders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the explicit addView below does the attaching, so bind is
    // handed the layout root, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding that view's id. For example,
    // with toolBar and smartRefreshLayout present but rv_orders absent, the message ends with the
    // resource name of R.id.rv_orders.
    missingId: {
      id = R.id.toolBar;
      MyToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_orders;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException otherwise.
      return new ActivityMyOrderBinding((LinearLayout) rootView, toolBar, smartRefreshLayout, rvOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
