/*
 * Binds the item_open_course_list layout, rooted in a BLConstraintLayout, to nine typed fields:
 * two ImageViews, a LinearLayout, a plain View, three TextViews, an ESNewIconView and a field
 * named root. bind searches for eight of them under the root in a fixed order, while root is the
 * root view itself. The first id not found makes bind throw a NullPointerException naming it;
 * otherwise the private constructor stores every reference.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.noober.background.view.BLConstraintLayout;

public final class ItemOpenCourseListBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivStatusDoing;

  @NonNull
  public final LinearLayout llOpenCourseLessonInfo;

  /**
   * The same object as the private rootView, so this field and getRoot() return one view.
   */
  @NonNull
  public final BLConstraintLayout root;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View toolBarDivider;

  @NonNull
  public final TextView tvLessonTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ESNewIconView tvTimeIcon;

  private ItemOpenCourseListBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView ivStatus, @NonNull ImageView ivStatusDoing,
      @NonNull LinearLayout llOpenCourseLessonInfo, @NonNull BLConstraintLayout root,
      @NonNull View toolBarDivider, @NonNull TextView tvLessonTitle, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull ESNewIconView tvTimeIcon) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.ivStatusDoing = ivStatusDoing;
    this.llOpenCourseLessonInfo = llOpenCourseLessonInfo;
    this.root = root;
    this.toolBarDivider = toolBarDivider;
    this.tvLessonTitle = tvLessonTitle;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTimeIcon = tvTimeIcon;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpenCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpenCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false supplies the root's layout params and still returns the
    // root itself for bind.
    View root = inflater.inflate(R.layout.item_open_course_list, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpenCourseListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups go iv_status, iv_status_doing and ll_open_course_lesson_info, then toolBarDivider
    // onward; if tv_status and tv_time are both absent, tv_status is the one reported.
    missingId: {
      id = R.id.iv_status;
      ImageView ivStatus;
      ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_status_doing;
      ImageView ivStatusDoing;
      ivStatusDoing = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusDoing == null) {
        break missingId;
      }

      id = R.id.ll_open_course_lesson_info;
      LinearLayout llOpenCourseLessonInfo;
      llOpenCourseLessonInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOpenCourseLessonInfo == null) {
        break missingId;
      }

      // Cast from rootView rather than found by id; a root of another type throws
      // ClassCastException here, after the first three lookups but before the rest.
      BLConstraintLayout root = (BLConstraintLayout) rootView;

      id = R.id.toolBarDivider;
      View toolBarDivider;
      toolBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolBarDivider == null) {
        break missingId;
      }

      id = R.id.tv_lesson_title;
      TextView tvLessonTitle;
      tvLessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus;
      tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime;
      tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_icon;
      ESNewIconView tvTimeIcon;
      tvTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeIcon == null) {
        break missingId;
      }

      // rootView appears twice in the arguments, once as the root and once as the root field, so
      // both refer to one view.
      return new ItemOpenCourseListBinding((BLConstraintLayout) rootView, ivStatus, ivStatusDoing,
          llOpenCourseLessonInfo, root, toolBarDivider, tvLessonTitle, tvStatus, tvTime, tvTimeIcon);
    }
    // id is never an id for the root, because the root is cast rather than looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
