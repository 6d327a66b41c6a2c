/*
 * Wraps the toolbar_error_book_report layout in a holder with typed references to a close icon, a
 * Toolbar and a title label inside a LinearLayout root. Either inflate overload creates the tree
 * and passes it to bind, which resolves the three children once and keeps them in final fields.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.widget.IconView;
import com.weldemex.zhixiang.core.R;

public final class ToolbarErrorBookReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconView ivClose;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ToolbarErrorBookReportBinding(@NonNull LinearLayout rootView, @NonNull IconView ivClose,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarErrorBookReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarErrorBookReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes the inflater return the layout root itself, which bind needs,
    // while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.toolbar_error_book_report, parent, false);
    // Attaching is done here by hand, so parent must not be null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarErrorBookReportBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_close;
      IconView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Lookups run in declaration order, so the error always names the first absent view. With a
      // missing toolbar and a missing tv_title, only the toolbar is reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the bound view to be a LinearLayout; any other root type fails this cast.
      return new ToolbarErrorBookReportBinding((LinearLayout) rootView, ivClose, toolbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:id/name form, which makes the message point at the
    // exact layout ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
