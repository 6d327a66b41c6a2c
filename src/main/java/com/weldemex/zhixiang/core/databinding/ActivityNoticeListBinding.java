/*
 * Wraps activity_notice_list so the MyToolBar and the RecyclerView rvNotices are reachable as
 * final fields. The one-argument inflate forwards to the three-argument one, which inflates,
 * optionally adds the root to parent and ends in bind. bind is the only path that constructs the
 * holder.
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

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;

/**
 * Typed references to the views of R.layout.activity_notice_list.
 */
public final class ActivityNoticeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyToolBar toolBar;

  @NonNull
  public final RecyclerView rvNotices;

  private ActivityNoticeListBinding(@NonNull LinearLayout rootView, @NonNull MyToolBar toolBar, @NonNull RecyclerView rvNotices) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.rvNotices = rvNotices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to the parent without
    // adding it; addView then attaches only on request.
    View root = inflater.inflate(R.layout.activity_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null result, whose id is left in id
    // for the error message.
    missingId: {
      id = R.id.toolBar;
      MyToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.rv_notices;
      RecyclerView rvNotices = ViewBindings.findChildViewById(rootView, id);
      if (rvNotices == null) {
        break missingId;
      }

      // Every field is non-null at this point because each lookup was checked above.
      return new ActivityNoticeListBinding((LinearLayout) rootView, toolBar, rvNotices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
