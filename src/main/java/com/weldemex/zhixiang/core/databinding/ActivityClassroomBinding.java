/*
 * Wraps the activity_classroom layout: a LinearLayout root with ten required descendants, among
 * them a Material TabLayout, a RecyclerView, a FrameLayout and several image and text views.
 * inflate creates the tree, optionally attaches it, and hands it to bind. bind resolves each id in
 * turn and either returns a fully populated instance or throws naming the first id it could not
 * find. After construction the instance only reads its fields, so one binding stays tied to one
 * view tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_classroom.
 */
public final class ActivityClassroomBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, which satisfies ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvClassroomTitle;

  @NonNull
  public final TextView tvClassroomInfo;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RecyclerView rvCourses;

  @NonNull
  public final FrameLayout flQa;

  @NonNull
  public final TextView tvJoin;

  private ActivityClassroomBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull ImageView ivMore, @NonNull ImageView ivCover, @NonNull TextView tvClassroomTitle, @NonNull TextView tvClassroomInfo, @NonNull TabLayout tabLayout, @NonNull RecyclerView rvCourses, @NonNull FrameLayout flQa, @NonNull TextView tvJoin) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivMore = ivMore;
    this.ivCover = ivCover;
    this.tvClassroomTitle = tvClassroomTitle;
    this.tvClassroomInfo = tvClassroomInfo;
    this.tabLayout = tabLayout;
    this.rvCourses = rvCourses;
    this.flQa = flQa;
    this.tvJoin = tvJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the LinearLayout from the layout rather than the
    // parent. That is the view bind expects to cast.
    View root = inflater.inflate(R.layout.activity_classroom, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps a single code path for both values of
      // attachToParent; parent must be non-null on this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassroomBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // of the view that returned null.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_classroom_title;
      TextView tvClassroomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClassroomTitle == null) {
        break missingId;
      }

      id = R.id.tv_classroom_info;
      TextView tvClassroomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvClassroomInfo == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // The Material TabLayout comes from the layout by id like any other view; a missing
      // tab_layout stops binding here before rv_courses, fl_qa and tv_join are looked up.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.rv_courses;
      RecyclerView rvCourses = ViewBindings.findChildViewById(rootView, id);
      if (rvCourses == null) {
        break missingId;
      }

      id = R.id.fl_qa;
      FrameLayout flQa = ViewBindings.findChildViewById(rootView, id);
      if (flQa == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root cast assumes a LinearLayout
      // root.
      return new ActivityClassroomBinding((LinearLayout) rootView, ivBack, tvTitle, ivMore, ivCover, tvClassroomTitle, tvClassroomInfo, tabLayout, rvCourses, flQa, tvJoin);
    }
    // Converts the id to its full resource name, such as package:id/tv_join, so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
