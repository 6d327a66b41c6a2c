/*
 * Binds view_empty_visible, whose two TextViews are looked up under the root in bind. inflate only
 * creates the view hierarchy and forwards the root there. So any caller, whether inflating or
 * reusing an existing view, gets the same check that both children exist before a binding is
 * returned.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.view_empty_visible.
 */
public final class ViewEmptyVisibleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvProceed;

  private ViewEmptyVisibleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmptyText, @NonNull TextView tvProceed) {
    this.rootView = rootView;
    this.tvEmptyText = tvEmptyText;
    this.tvProceed = tvProceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyVisibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyVisibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflating detached, keeping root as the inflated layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.view_empty_visible, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyVisibleBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in order, tv_empty_text then tv_proceed; if both are absent the
    // exception names tv_empty_text, because the first failed lookup breaks out with id still
    // holding its value.
    missingId: {
      id = R.id.tv_empty_text;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tv_proceed;
      TextView tvProceed = ViewBindings.findChildViewById(rootView, id);
      if (tvProceed == null) {
        break missingId;
      }

      return new ViewEmptyVisibleBinding((LinearLayout) rootView, tvEmptyText, tvProceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
