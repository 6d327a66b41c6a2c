/*
 * Holds typed references to the activity_course_project layout: a LinearLayout root with a cover
 * ImageView, a SlidingTabLayout, a ViewPager, a FrameLayout and four TextViews. inflate produces
 * the tree and calls bind. bind resolves the eight ids in a fixed order and returns an instance
 * only when none is missing. The fields are final and assigned once, so the binding always points
 * at the tree it was made from.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_course_project.
 */
public final class ActivityCourseProjectBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final SlidingTabLayout tabs;

  @NonNull
  public final FrameLayout taskContainer;

  @NonNull
  public final TextView tvAudioMode;

  @NonNull
  public final TextView tvBackStudy;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvLearn;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Private, so a binding exists only after bind has found all eight views.
   */
  private ActivityCourseProjectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull SlidingTabLayout tabs, @NonNull FrameLayout taskContainer, @NonNull TextView tvAudioMode, @NonNull TextView tvBackStudy, @NonNull TextView tvCache, @NonNull TextView tvLearn, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tabs = tabs;
    this.taskContainer = taskContainer;
    this.tvAudioMode = tvAudioMode;
    this.tvBackStudy = tvBackStudy;
    this.tvCache = tvCache;
    this.tvLearn = tvLearn;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attaching; the caller must add getRoot() to a window
    // or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned because attachToRoot is false. The explicit addView below
    // attaches it only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_course_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseProjectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id first, so a break carries the failing id to the code after this
    // block.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tabs;
      // The third-party SlidingTabLayout is resolved and null-checked the same way as the platform
      // views; a missing tabs view stops binding before task_container.
      SlidingTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.task_container;
      FrameLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.tv_audio_mode;
      TextView tvAudioMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioMode == null) {
        break missingId;
      }

      id = R.id.tv_back_study;
      TextView tvBackStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvBackStudy == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_learn;
      TextView tvLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvLearn == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // All eight views are non-null at this point; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityCourseProjectBinding((LinearLayout) rootView, ivCover, tabs, taskContainer, tvAudioMode, tvBackStudy, tvCache, tvLearn, vpContent);
    }
    // Resolves the failing id to its package:id/entry name so the exception identifies the view,
    // for example id/vp_content when the pager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
