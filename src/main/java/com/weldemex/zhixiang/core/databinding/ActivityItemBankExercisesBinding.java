/*
 * Binds the activity_item_bank_exercises layout's views to final, typed fields in one pass. The
 * inflate overloads inflate that layout, attach it to a parent if asked, and pass the root to
 * bind. bind checks sixteen ids in a fixed order, then builds the object through the private
 * constructor. The first absent id ends binding with an exception that names its resource.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.ScrollableAppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLLinearLayout;

/**
 * Fields are final and set only in the constructor, so an instance is a fixed snapshot of one
 * inflated tree.
 */
public final class ActivityItemBankExercisesBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollableAppBarLayout appBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ESNewIconView ivBack;

  @NonNull
  public final ImageView ivExercisesCover;

  @NonNull
  public final LinearLayout layoutFragments;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final BLLinearLayout llCourseCloseInfo;

  @NonNull
  public final ESContentLoadingLayout loading;

  @NonNull
  public final FrameLayout taskContainer;

  @NonNull
  public final TabLayout tlTask;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvCourseCloseInfo;

  /**
   * Declared as a Button, so a view under tv_join must be a Button or subclass or the lookup fails
   * with a cast error.
   */
  @NonNull
  public final Button tvJoin;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Only bind calls this, and only after all sixteen lookups return non-null views.
   */
  private ActivityItemBankExercisesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollableAppBarLayout appBar, @NonNull ConstraintLayout constraintLayout,
      @NonNull ESNewIconView ivBack, @NonNull ImageView ivExercisesCover,
      @NonNull LinearLayout layoutFragments, @NonNull View line,
      @NonNull LinearLayout llBottomLayout, @NonNull BLLinearLayout llCourseCloseInfo,
      @NonNull ESContentLoadingLayout loading, @NonNull FrameLayout taskContainer,
      @NonNull TabLayout tlTask, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvCourseCloseInfo,
      @NonNull Button tvJoin, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.constraintLayout = constraintLayout;
    this.ivBack = ivBack;
    this.ivExercisesCover = ivExercisesCover;
    this.layoutFragments = layoutFragments;
    this.line = line;
    this.llBottomLayout = llBottomLayout;
    this.llCourseCloseInfo = llCourseCloseInfo;
    this.loading = loading;
    this.taskContainer = taskContainer;
    this.tlTask = tlTask;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvCourseCloseInfo = tvCourseCloseInfo;
    this.tvJoin = tvJoin;
    this.vpContent = vpContent;
  }

  /**
   * Gives back the root that bind received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attach.
   */
  @NonNull
  public static ActivityItemBankExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemBankExercisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false so the root can be added separately below, while the parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_item_bank_exercises, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityItemBankExercisesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Failed lookups break out of this block to the throw after it; success returns from inside
    // it.
    missingId: {
      // Each lookup first stores its id in id, which the error message reads if the lookup fails.
      id = R.id.app_bar;
      // The generic lookup's result is cast to ScrollableAppBarLayout through the assignment.
      ScrollableAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_exercises_cover;
      ImageView ivExercisesCover = ViewBindings.findChildViewById(rootView, id);
      if (ivExercisesCover == null) {
        break missingId;
      }

      id = R.id.layout_fragments;
      LinearLayout layoutFragments = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragments == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_course_close_info;
      BLLinearLayout llCourseCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCourseCloseInfo == null) {
        break missingId;
      }

      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.task_container;
      FrameLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.tl_task;
      TabLayout tlTask = ViewBindings.findChildViewById(rootView, id);
      if (tlTask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_course_close_info;
      TextView tvCourseCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseCloseInfo == null) {
        break missingId;
      }

      // The order of lookups decides which absent id is reported when several are absent; here
      // tv_join is checked before vp_content.
      id = R.id.tv_join;
      Button tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Casting rootView assumes the inflated layout's root is a CoordinatorLayout.
      return new ActivityItemBankExercisesBinding((CoordinatorLayout) rootView, appBar,
          constraintLayout, ivBack, ivExercisesCover, layoutFragments, line, llBottomLayout,
          llCourseCloseInfo, loading, taskContainer, tlTask, toolbar, toolbarLayout,
          tvCourseCloseInfo, tvJoin, vpContent);
    }
    // id holds the last id tried. If ll_bottom_layout is absent, say, the message ends with
    // id/ll_bottom_layout, even if later views are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
