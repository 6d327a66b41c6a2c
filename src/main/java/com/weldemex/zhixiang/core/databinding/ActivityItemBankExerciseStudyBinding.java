/*
 * Keeps typed references to the views of the activity_item_bank_exercise_study layout so callers
 * reach each view without repeated id lookups. Both inflate overloads build the view tree from
 * that layout and hand its root to bind, which looks up each required view by id in a fixed order
 * and stops at the first one it cannot find. Only bind calls the private constructor, so an
 * instance exists only after every lookup has succeeded. The bottom-menu include is exposed as its
 * own nested binding rather than as a plain view.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.aiassistant.widget.AIFloatingWidget;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.ScrollableAppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLConstraintLayout;

/**
 * Every field is final and is assigned once in the constructor, so the references never change
 * after binding.
 */
public final class ActivityItemBankExerciseStudyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollableAppBarLayout appBar;

  @NonNull
  public final BLConstraintLayout clItemBankCloseInfo;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FloatingActionButton floatingButton;

  /**
   * Holds a binding object, not a View, because bind wraps the included layout's root with the
   * nested binding's own bind method.
   */
  @NonNull
  public final DialogItemBankExerciseBottomMenuBinding includeDialogItemBankExerciseBottomMenu;

  @NonNull
  public final ESNewIconView ivBack;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivExercisesCover;

  @NonNull
  public final LinearLayout layoutFragments;

  @NonNull
  public final View line;

  @NonNull
  public final ESContentLoadingLayout loading;

  @NonNull
  public final TabLayout tlTask;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvCourseCloseInfo;

  @NonNull
  public final TextView tvHomeworkHint;

  @NonNull
  public final ESNewIconView tvMore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewSkeleton;

  @NonNull
  public final ViewPager vpContent;

  @NonNull
  public final AIFloatingWidget widgetAiFloat;

  /**
   * Private so that bind is the only way in; bind passes the views in the same order as these
   * parameters.
   */
  private ActivityItemBankExerciseStudyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollableAppBarLayout appBar, @NonNull BLConstraintLayout clItemBankCloseInfo,
      @NonNull ConstraintLayout constraintLayout, @NonNull FloatingActionButton floatingButton,
      @NonNull DialogItemBankExerciseBottomMenuBinding includeDialogItemBankExerciseBottomMenu,
      @NonNull ESNewIconView ivBack, @NonNull AppCompatImageView ivClose,
      @NonNull ImageView ivExercisesCover, @NonNull LinearLayout layoutFragments,
      @NonNull View line, @NonNull ESContentLoadingLayout loading, @NonNull TabLayout tlTask,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull TextView tvCourseCloseInfo, @NonNull TextView tvHomeworkHint,
      @NonNull ESNewIconView tvMore, @NonNull TextView tvTitle, @NonNull View viewSkeleton,
      @NonNull ViewPager vpContent, @NonNull AIFloatingWidget widgetAiFloat) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clItemBankCloseInfo = clItemBankCloseInfo;
    this.constraintLayout = constraintLayout;
    this.floatingButton = floatingButton;
    this.includeDialogItemBankExerciseBottomMenu = includeDialogItemBankExerciseBottomMenu;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivExercisesCover = ivExercisesCover;
    this.layoutFragments = layoutFragments;
    this.line = line;
    this.loading = loading;
    this.tlTask = tlTask;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvCourseCloseInfo = tvCourseCloseInfo;
    this.tvHomeworkHint = tvHomeworkHint;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
    this.viewSkeleton = viewSkeleton;
    this.vpContent = vpContent;
    this.widgetAiFloat = widgetAiFloat;
  }

  /**
   * Returns the same object that was passed to bind, after the cast to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root is inflated without a parent to
   * resolve its layout params against.
   */
  @NonNull
  public static ActivityItemBankExerciseStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemBankExerciseStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply to the root, but attachment is left false
    // here and done by hand below.
    View root = inflater.inflate(R.layout.activity_item_bank_exercise_study, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a lookup failure still throws even though the root was
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityItemBankExerciseStudyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break anywhere in this block skips the return and falls through to the throw after it, so
    // the lookups need no nested ifs.
    missingId: {
      // id is reassigned before each lookup, so at a break it holds the id that just failed.
      id = R.id.app_bar;
      // The result is typed by the variable it is assigned to; a view of another class under this
      // id would fail with ClassCastException rather than break.
      ScrollableAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cl_item_bank_close_info;
      BLConstraintLayout clItemBankCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (clItemBankCloseInfo == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.floating_button;
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.include_dialog_item_bank_exercise_bottom_menu;
      // The include tag's id finds the root of the included layout, which is looked up like any
      // other view before it is wrapped.
      View includeDialogItemBankExerciseBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogItemBankExerciseBottomMenu == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the nested bind runs before the lookups
      // that follow it.
      DialogItemBankExerciseBottomMenuBinding binding_includeDialogItemBankExerciseBottomMenu = DialogItemBankExerciseBottomMenuBinding.bind(includeDialogItemBankExerciseBottomMenu);

      id = R.id.iv_back;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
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

      id = R.id.tv_homework_hint;
      TextView tvHomeworkHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeworkHint == null) {
        break missingId;
      }

      id = R.id.tv_more;
      ESNewIconView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      id = R.id.widget_ai_float;
      AIFloatingWidget widgetAiFloat = ViewBindings.findChildViewById(rootView, id);
      if (widgetAiFloat == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityItemBankExerciseStudyBinding((CoordinatorLayout) rootView, appBar,
          clItemBankCloseInfo, constraintLayout, floatingButton,
          binding_includeDialogItemBankExerciseBottomMenu, ivBack, ivClose, ivExercisesCover,
          layoutFragments, line, loading, tlTask, toolbar, toolbarLayout, tvCourseCloseInfo,
          tvHomeworkHint, tvMore, tvTitle, viewSkeleton, vpContent, widgetAiFloat);
    }
    // Reached only through a break. For example, if iv_back is absent, id still holds
    // R.id.iv_back, and getResourceName turns it into a fully qualified name ending in id/iv_back
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absent view as a NullPointerException carrying its resource name, not as a null
    // field left for later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
