/*
 * Binds one row of item_course_cache_manager_content: a LinearLayout root plus eight children,
 * mostly TextViews, along with a nested LinearLayout and a ProgressBar. The inflate overloads
 * inflate the row and pass its root to bind. bind resolves the children by ID in a fixed order and
 * throws on the first one missing. One field, llCourseItemRoot, is not looked up at all but is the
 * root itself, so it and getRoot return the same object.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.item_course_cache_manager_content.
 */
public final class ItemCourseCacheManagerContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evTaskStatus;

  @NonNull
  public final TextView evTaskType;

  @NonNull
  public final TextView ivDownloadSelected;

  /**
   * Holds the same LinearLayout instance as rootView; bind sets it from the root rather than
   * finding it by ID.
   */
  @NonNull
  public final LinearLayout llCourseItemRoot;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskStatusInfo;

  private ItemCourseCacheManagerContentBinding(@NonNull LinearLayout rootView, @NonNull TextView evTaskStatus, @NonNull TextView evTaskType, @NonNull TextView ivDownloadSelected, @NonNull LinearLayout llCourseItemRoot, @NonNull LinearLayout llStatus, @NonNull ProgressBar progressBar, @NonNull TextView tvFileSize, @NonNull TextView tvTaskName, @NonNull TextView tvTaskStatusInfo) {
    this.rootView = rootView;
    this.evTaskStatus = evTaskStatus;
    this.evTaskType = evTaskType;
    this.ivDownloadSelected = ivDownloadSelected;
    this.llCourseItemRoot = llCourseItemRoot;
    this.llStatus = llStatus;
    this.progressBar = progressBar;
    this.tvFileSize = tvFileSize;
    this.tvTaskName = tvTaskName;
    this.tvTaskStatusInfo = tvTaskStatusInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseCacheManagerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseCacheManagerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_cache_manager_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseCacheManagerContentBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it still holds the ID that returned null.
    int id;
    missingId: {
      id = R.id.ev_task_status;
      TextView evTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (evTaskStatus == null) {
        break missingId;
      }

      id = R.id.ev_task_type;
      TextView evTaskType = ViewBindings.findChildViewById(rootView, id);
      if (evTaskType == null) {
        break missingId;
      }

      id = R.id.iv_download_selected;
      TextView ivDownloadSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadSelected == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing, so id is not updated here and this step
      // never breaks out of the block.
      LinearLayout llCourseItemRoot = (LinearLayout) rootView;

      // Example: if ev_task_status, ev_task_type and iv_download_selected are found but ll_status
      // is not, the block exits here with id equal to R.id.ll_status.
      id = R.id.ll_status;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_status_info;
      TextView tvTaskStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatusInfo == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root is cast twice, once above and once
      // here, and both casts yield the same object. A root of another class has therefore already
      // failed with ClassCastException at the earlier cast.
      return new ItemCourseCacheManagerContentBinding((LinearLayout) rootView, evTaskStatus, evTaskType, ivDownloadSelected, llCourseItemRoot, llStatus, progressBar, tvFileSize, tvTaskName, tvTaskStatusInfo);
    }
    // The failing ID is converted to its package:id/entry form so the message names the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
