/*
 * Gathers twenty-one views that inflation places into a caller's container, and uses that
 * container as the root. inflate(inflater, parent) inflates into parent and then binds parent.
 * bind looks up each id in a fixed order and throws a NullPointerException naming the first one
 * absent, so every field of a returned instance is non-null. Six of the fields are typed plain
 * View and carry no type check beyond that.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.StatusView;

/**
 * Typed references to the views of R.layout.include_course_study_left_content, a merge layout: activity_course_study includes
 * it in flLeft, which bind() takes.
 */
public final class IncludeCourseStudyLeftContentBinding implements ViewBinding {
  /**
   * This is the container passed to bind, so getRoot returns the caller's own view, not one
   * created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout flPlayerContainer;

  /**
   * iconAudio, iconDoc and iconMore are held as plain View. bind accepts any view class under
   * these ids, and callers that need a subtype must cast.
   */
  @NonNull
  public final View iconAudio;

  @NonNull
  public final View iconDoc;

  @NonNull
  public final View iconMore;

  @NonNull
  public final ImageView ivCourseCover;

  @NonNull
  public final ImageView ivPortraitBack;

  @NonNull
  public final ImageView ivQuestionMarker;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llVideoTopBar;

  @NonNull
  public final RelativeLayout rlPlayLayout;

  @NonNull
  public final StatusView statusView;

  /**
   * taskContainer, toolbarLayout and viewSkeleton are also plain View, so nothing about their
   * class is checked when binding.
   */
  @NonNull
  public final View taskContainer;

  @NonNull
  public final SlidingTabLayout tlTask;

  @NonNull
  public final View toolbarLayout;

  @NonNull
  public final TextView tvFinishTask;

  @NonNull
  public final TextView tvImmediateLearn;

  @NonNull
  public final TextView tvLatestTaskTitle;

  @NonNull
  public final View viewSkeleton;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Only bind calls this constructor, passing views by position. Many parameters share a type, so
   * swapping two of them, such as iconAudio and iconDoc, would still compile; the call in bind
   * must keep the same order.
   */
  private IncludeCourseStudyLeftContentBinding(@NonNull View rootView, @NonNull AppBarLayout appBar, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout flPlayerContainer, @NonNull View iconAudio, @NonNull View iconDoc, @NonNull View iconMore, @NonNull ImageView ivCourseCover, @NonNull ImageView ivPortraitBack, @NonNull ImageView ivQuestionMarker, @NonNull LinearLayout llTab, @NonNull LinearLayout llVideoTopBar, @NonNull RelativeLayout rlPlayLayout, @NonNull StatusView statusView, @NonNull View taskContainer, @NonNull SlidingTabLayout tlTask, @NonNull View toolbarLayout, @NonNull TextView tvFinishTask, @NonNull TextView tvImmediateLearn, @NonNull TextView tvLatestTaskTitle, @NonNull View viewSkeleton, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.constraintLayout = constraintLayout;
    this.flPlayerContainer = flPlayerContainer;
    this.iconAudio = iconAudio;
    this.iconDoc = iconDoc;
    this.iconMore = iconMore;
    this.ivCourseCover = ivCourseCover;
    this.ivPortraitBack = ivPortraitBack;
    this.ivQuestionMarker = ivQuestionMarker;
    this.llTab = llTab;
    this.llVideoTopBar = llVideoTopBar;
    this.rlPlayLayout = rlPlayLayout;
    this.statusView = statusView;
    this.taskContainer = taskContainer;
    this.tlTask = tlTask;
    this.toolbarLayout = toolbarLayout;
    this.tvFinishTask = tvFinishTask;
    this.tvImmediateLearn = tvImmediateLearn;
    this.tvLatestTaskTitle = tvLatestTaskTitle;
    this.viewSkeleton = viewSkeleton;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the container given to bind, not a view created by this class.
    return rootView;
  }

  @NonNull
  public static IncludeCourseStudyLeftContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message parent instead of handing the inflater no container to add the
    // views to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent,
    // which is why parent itself is then bound.
    inflater.inflate(R.layout.include_course_study_left_content, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeCourseStudyLeftContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the order of the fields, so when several ids are absent, the earliest in
      // this sequence is the one reported.
      id = R.id.app_bar;
      // For typed fields like this one, a view with the right id but a different class fails with
      // ClassCastException at the assignment, not with the missing-view message below.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.fl_player_container;
      FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayerContainer == null) {
        break missingId;
      }

      id = R.id.icon_audio;
      View iconAudio = ViewBindings.findChildViewById(rootView, id);
      if (iconAudio == null) {
        break missingId;
      }

      id = R.id.icon_doc;
      View iconDoc = ViewBindings.findChildViewById(rootView, id);
      if (iconDoc == null) {
        break missingId;
      }

      id = R.id.icon_more;
      View iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.iv_course_cover;
      ImageView ivCourseCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseCover == null) {
        break missingId;
      }

      id = R.id.ivPortraitBack;
      ImageView ivPortraitBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPortraitBack == null) {
        break missingId;
      }

      id = R.id.iv_question_marker;
      ImageView ivQuestionMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionMarker == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_video_top_bar;
      LinearLayout llVideoTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llVideoTopBar == null) {
        break missingId;
      }

      id = R.id.rl_play_layout;
      RelativeLayout rlPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayLayout == null) {
        break missingId;
      }

      // R.id values are shared across layouts by name, so this is the same integer that
      // FragmentStudyTypeListBinding looks up for its StatusView.
      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.task_container;
      View taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.tl_task;
      SlidingTabLayout tlTask = ViewBindings.findChildViewById(rootView, id);
      if (tlTask == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_finish_task;
      TextView tvFinishTask = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishTask == null) {
        break missingId;
      }

      id = R.id.tv_immediate_learn;
      TextView tvImmediateLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvImmediateLearn == null) {
        break missingId;
      }

      id = R.id.tv_latest_task_title;
      TextView tvLatestTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestTaskTitle == null) {
        break missingId;
      }

      id = R.id.view_skeleton;
      View viewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeleton == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // All twenty-one views are passed in the constructor's parameter order, and rootView is
      // passed uncast, so the container can be any View.
      return new IncludeCourseStudyLeftContentBinding(rootView, appBar, constraintLayout, flPlayerContainer, iconAudio, iconDoc, iconMore, ivCourseCover, ivPortraitBack, ivQuestionMarker, llTab, llVideoTopBar, rlPlayLayout, statusView, taskContainer, tlTask, toolbarLayout, tvFinishTask, tvImmediateLearn, tvLatestTaskTitle, viewSkeleton, vpContent);
    }
    // For example, if only vp_content is missing, the twenty earlier lookups pass, id remains
    // R.id.vp_content, and the message ends in id/vp_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
