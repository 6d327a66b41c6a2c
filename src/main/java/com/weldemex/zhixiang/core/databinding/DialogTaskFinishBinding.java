/*
 * Gives typed access to the views of the dialog_task_finish layout: a RelativeLayout root, three
 * ESNewIconView icons, an ESProgressBar and six TextViews. Both inflate overloads end in bind,
 * which finds every child by id and only then calls the private constructor, so an instance exists
 * only when all ten were found. A missing child makes bind throw a NullPointerException naming the
 * first absent id. A root that is not a RelativeLayout fails on the cast instead.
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
import com.weldemex.zhixiang.core.ui.widget.ESProgressBar;

public final class DialogTaskFinishBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ESNewIconView iconShare;

  @NonNull
  public final ESNewIconView ivClose;

  @NonNull
  public final ESNewIconView ivClose1;

  @NonNull
  public final ESProgressBar pbProgress;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvNextTask;

  @NonNull
  public final TextView tvRedo;

  @NonNull
  public final TextView tvShareCourse;

  @NonNull
  public final TextView tvTaskComment;

  @NonNull
  public final TextView tvTitle;

  private DialogTaskFinishBinding(@NonNull RelativeLayout rootView, @NonNull ESNewIconView iconShare,
      @NonNull ESNewIconView ivClose, @NonNull ESNewIconView ivClose1,
      @NonNull ESProgressBar pbProgress, @NonNull TextView tvCourseTitle,
      @NonNull TextView tvNextTask, @NonNull TextView tvRedo, @NonNull TextView tvShareCourse,
      @NonNull TextView tvTaskComment, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iconShare = iconShare;
    this.ivClose = ivClose;
    this.ivClose1 = ivClose1;
    this.pbProgress = pbProgress;
    this.tvCourseTitle = tvCourseTitle;
    this.tvNextTask = tvNextTask;
    this.tvRedo = tvRedo;
    this.tvShareCourse = tvShareCourse;
    this.tvTaskComment = tvTaskComment;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no LayoutParams from a parent and the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attaching stays
    // false here because inflating with attach true would return the parent rather than the
    // layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_task_finish, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskFinishBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if several views are absent the error names the earliest
      // one: a layout lacking both icon_share and tv_title reports icon_share.
      id = R.id.icon_share;
      ESNewIconView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ESNewIconView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_close1;
      ESNewIconView ivClose1 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose1 == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ESProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tv_next_task;
      TextView tvNextTask = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTask == null) {
        break missingId;
      }

      id = R.id.tv_redo;
      TextView tvRedo = ViewBindings.findChildViewById(rootView, id);
      if (tvRedo == null) {
        break missingId;
      }

      id = R.id.tv_share_course;
      TextView tvShareCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCourse == null) {
        break missingId;
      }

      id = R.id.tv_task_comment;
      TextView tvTaskComment = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskComment == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view message.
      return new DialogTaskFinishBinding((RelativeLayout) rootView, iconShare, ivClose, ivClose1,
          pbProgress, tvCourseTitle, tvNextTask, tvRedo, tvShareCourse, tvTaskComment, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
