/*
 * Binds the "more rights" layout. inflate builds it and passes the root to bind. bind requires
 * three child views and the LinearLayout root, and throws NullPointerException naming the first id
 * it cannot find.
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
 * Typed references to the views of R.layout.activity_vip_more_rights.
 */
public final class ActivityVipMoreRightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * MyToolBar is used as the exact declared type, so the layout must use this class or a subclass
   * of it under R.id.toolBar.
   */
  @NonNull
  public final MyToolBar toolBar;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView rvRights;

  private ActivityVipMoreRightsBinding(@NonNull LinearLayout rootView, @NonNull MyToolBar toolBar, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView rvRights) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.smartRefreshLayout = smartRefreshLayout;
    this.rvRights = rvRights;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipMoreRightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipMoreRightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind. Passing
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_more_rights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipMoreRightsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolBar, smartRefreshLayout, rv_rights, not alphabetically. If both toolBar and
    // rv_rights are missing, only toolBar is reported.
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

      id = R.id.rv_rights;
      RecyclerView rvRights = ViewBindings.findChildViewById(rootView, id);
      if (rvRights == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ActivityVipMoreRightsBinding((LinearLayout) rootView, toolBar, smartRefreshLayout, rvRights);
    }
    // id is the first missing view, because each failure breaks out right after id is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
