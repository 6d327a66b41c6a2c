/*
 * Holds typed references to the views of the include_toolbar_open_course_list layout, so callers
 * look each one up only once. Both inflate methods build the layout and pass its root to bind.
 * bind fetches each required child by ID and throws on the first one it cannot find. Once built,
 * the object never changes its references, and toolBarContent is the root itself.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class IncludeToolbarOpenCourseListBinding implements ViewBinding {
  /**
   * The same object as toolBarContent; getRoot returns it for the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ESNewIconView ivBack;

  @NonNull
  public final ESNewIconView ivShare;

  /**
   * Not looked up by ID: bind casts the root view into this field.
   */
  @NonNull
  public final RelativeLayout toolBarContent;

  @NonNull
  public final TextView tvTitle;

  private IncludeToolbarOpenCourseListBinding(@NonNull RelativeLayout rootView,
      @NonNull ESNewIconView ivBack, @NonNull ESNewIconView ivShare,
      @NonNull RelativeLayout toolBarContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.toolBarContent = toolBarContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarOpenCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarOpenCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. Attaching happens on the next lines only when requested, so attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.include_toolbar_open_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarOpenCourseListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_back;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ESNewIconView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, and only after the two
      // icon lookups have succeeded.
      RelativeLayout toolBarContent = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new IncludeToolbarOpenCourseListBinding((RelativeLayout) rootView, ivBack, ivShare,
          toolBarContent, tvTitle);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, if both
    // icons are found but tv_title is not, the message ends with tv_title's resource name in
    // package:id/tv_title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
