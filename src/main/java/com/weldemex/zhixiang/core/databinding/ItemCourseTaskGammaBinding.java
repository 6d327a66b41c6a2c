/*
 * Holds typed references to the views of the item_course_task_gamma layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up each required child by id
 * in a fixed order and passes the results to the private constructor. The root is kept twice, as
 * rootView and as llCourseItemRoot; the second is taken by a cast rather than a lookup. If any
 * looked-up child is missing, bind throws a NullPointerException that names the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.noober.background.view.BLTextView;

public final class ItemCourseTaskGammaBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot hands this back so callers can attach it to a parent or reuse
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRightMenu;

  @NonNull
  public final LinearLayout clTaskInfo;

  @NonNull
  public final ImageView evTaskStatus;

  @NonNull
  public final ESNewIconView evTaskType;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout llCourseItemRoot;

  @NonNull
  public final LinearLayout llSecondTitle;

  @NonNull
  public final BLTextView tvLastLearnTask;

  @NonNull
  public final TextView tvLiveStatus;

  @NonNull
  public final TextView tvOptional;

  @NonNull
  public final TextView tvTaskDuration;

  @NonNull
  public final TextView tvTaskIsFree;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvVideoMaxLevel;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private ItemCourseTaskGammaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRightMenu, @NonNull LinearLayout clTaskInfo,
      @NonNull ImageView evTaskStatus, @NonNull ESNewIconView evTaskType,
      @NonNull ConstraintLayout llCourseItemRoot, @NonNull LinearLayout llSecondTitle,
      @NonNull BLTextView tvLastLearnTask, @NonNull TextView tvLiveStatus,
      @NonNull TextView tvOptional, @NonNull TextView tvTaskDuration,
      @NonNull TextView tvTaskIsFree, @NonNull TextView tvTaskName,
      @NonNull TextView tvVideoMaxLevel) {
    this.rootView = rootView;
    this.clRightMenu = clRightMenu;
    this.clTaskInfo = clTaskInfo;
    this.evTaskStatus = evTaskStatus;
    this.evTaskType = evTaskType;
    this.llCourseItemRoot = llCourseItemRoot;
    this.llSecondTitle = llSecondTitle;
    this.tvLastLearnTask = tvLastLearnTask;
    this.tvLiveStatus = tvLiveStatus;
    this.tvOptional = tvOptional;
    this.tvTaskDuration = tvTaskDuration;
    this.tvTaskIsFree = tvTaskIsFree;
    this.tvTaskName = tvTaskName;
    this.tvVideoMaxLevel = tvVideoMaxLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no layout params are made for the root until it is added
   * somewhere.
   */
  @NonNull
  public static ItemCourseTaskGammaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so that bind receives the layout root and not the
   * parent, then adds the view by hand when asked. If parent is null while attachToParent is true,
   * the call fails at addView.
   */
  @NonNull
  public static ItemCourseTaskGammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_task_gamma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because it is cast twice below.
   */
  @NonNull
  public static ItemCourseTaskGammaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order only matters for the error. For example, with clRightMenu present and both
      // ev_task_type and tv_task_name missing, the message names ev_task_type, the earlier of the
      // two.
      id = R.id.clRightMenu;
      ConstraintLayout clRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (clRightMenu == null) {
        break missingId;
      }

      id = R.id.cl_task_info;
      LinearLayout clTaskInfo = ViewBindings.findChildViewById(rootView, id);
      if (clTaskInfo == null) {
        break missingId;
      }

      id = R.id.ev_task_status;
      ImageView evTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (evTaskStatus == null) {
        break missingId;
      }

      id = R.id.ev_task_type;
      ESNewIconView evTaskType = ViewBindings.findChildViewById(rootView, id);
      if (evTaskType == null) {
        break missingId;
      }

      // findChildViewById searches the root's children, not the root itself, so the root is taken
      // by a cast; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout llCourseItemRoot = (ConstraintLayout) rootView;

      id = R.id.ll_second_title;
      LinearLayout llSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSecondTitle == null) {
        break missingId;
      }

      id = R.id.tv_last_learn_task;
      BLTextView tvLastLearnTask = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLearnTask == null) {
        break missingId;
      }

      id = R.id.tv_live_status;
      TextView tvLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStatus == null) {
        break missingId;
      }

      id = R.id.tvOptional;
      TextView tvOptional = ViewBindings.findChildViewById(rootView, id);
      if (tvOptional == null) {
        break missingId;
      }

      id = R.id.tv_task_duration;
      TextView tvTaskDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDuration == null) {
        break missingId;
      }

      id = R.id.tv_task_is_free;
      TextView tvTaskIsFree = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskIsFree == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_video_max_level;
      TextView tvVideoMaxLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMaxLevel == null) {
        break missingId;
      }

      return new ItemCourseTaskGammaBinding((ConstraintLayout) rootView, clRightMenu, clTaskInfo,
          evTaskStatus, evTaskType, llCourseItemRoot, llSecondTitle, tvLastLearnTask, tvLiveStatus,
          tvOptional, tvTaskDuration, tvTaskIsFree, tvTaskName, tvVideoMaxLevel);
    }
    // Only reached by a break, so id is the first missing view, and the exception names it by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
