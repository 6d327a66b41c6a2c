/*
 * Binds R.layout.activity_open_course_list, exposing an ImageView, a RecyclerView and a plain View
 * under a LinearLayout root through final fields. Instances come only from inflate or bind. bind
 * resolves iv_cover, rv_content and toolBarDivider in that order and throws on the first one
 * absent, so a returned binding holds all three.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class ActivityOpenCourseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Held as a plain View, so any view class carrying the toolBarDivider ID satisfies the lookup.
   */
  @NonNull
  public final View toolBarDivider;

  private ActivityOpenCourseListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
      @NonNull RecyclerView rvContent, @NonNull View toolBarDivider) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.rvContent = rvContent;
    this.toolBarDivider = toolBarDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards, so that bind receives the layout root rather than
    // the parent. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_open_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenCourseListBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out and report its ID.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // rv_content is also an ID in the material lesson layout. Each binding searches only below
      // its own rootView, so the shared name does not reach across screens.
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.toolBarDivider;
      View toolBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolBarDivider == null) {
        break missingId;
      }

      return new ActivityOpenCourseListBinding((LinearLayout) rootView, ivCover, rvContent,
          toolBarDivider);
    }
    // Turns the failed ID into its resource name for the message; when iv_cover is absent, the
    // message ends in id/iv_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
