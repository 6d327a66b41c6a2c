/*
 * Binds the activity_course_study layout, a ConstraintLayout root with fourteen required children.
 * These are several FrameLayouts, icon and image views, text views, a plain Toolbar, an
 * AIFloatingWidget and one nested LayoutBackStudyBinding. inflate only turns the layout into views
 * and delegates to bind. bind checks each id in a fixed order and either returns a fully populated
 * instance or throws naming the first id it could not find. The ids mix camelCase and snake_case
 * names, and each lookup uses the id exactly as written.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.widget.AIFloatingWidget;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.noober.background.view.BLConstraintLayout;

/**
 * Immutable holder: the private constructor is reached only through bind, so every public field is
 * non-null once an instance exists.
 */
public final class ActivityCourseStudyBinding implements ViewBinding {
  /**
   * ConstraintLayout here, unlike the RelativeLayout roots of the sibling bindings, because bind
   * casts the root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLConstraintLayout clCourseCloseInfo;

  @NonNull
  public final FrameLayout flLeft;

  @NonNull
  public final FrameLayout flLeftFragmentContainer;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final FrameLayout flRightCatalogueContainer;

  @NonNull
  public final FrameLayout flRightFragmentContainer;

  @NonNull
  public final ESNewIconView ivBack;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * A nested binding for the view found at ll_back_study, so its contents are reached through that
   * object's fields.
   */
  @NonNull
  public final LayoutBackStudyBinding llBackStudy;

  /**
   * A plain androidx Toolbar found directly by id, not a nested binding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCourseCloseInfo;

  @NonNull
  public final TextView tvHomeworkHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AIFloatingWidget widgetAiFloat;

  private ActivityCourseStudyBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLConstraintLayout clCourseCloseInfo, @NonNull FrameLayout flLeft,
      @NonNull FrameLayout flLeftFragmentContainer, @NonNull FrameLayout flRight,
      @NonNull FrameLayout flRightCatalogueContainer,
      @NonNull FrameLayout flRightFragmentContainer, @NonNull ESNewIconView ivBack,
      @NonNull AppCompatImageView ivClose, @NonNull LayoutBackStudyBinding llBackStudy,
      @NonNull Toolbar toolbar, @NonNull TextView tvCourseCloseInfo,
      @NonNull TextView tvHomeworkHint, @NonNull TextView tvTitle,
      @NonNull AIFloatingWidget widgetAiFloat) {
    this.rootView = rootView;
    this.clCourseCloseInfo = clCourseCloseInfo;
    this.flLeft = flLeft;
    this.flLeftFragmentContainer = flLeftFragmentContainer;
    this.flRight = flRight;
    this.flRightCatalogueContainer = flRightCatalogueContainer;
    this.flRightFragmentContainer = flRightFragmentContainer;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llBackStudy = llBackStudy;
    this.toolbar = toolbar;
    this.tvCourseCloseInfo = tvCourseCloseInfo;
    this.tvHomeworkHint = tvHomeworkHint;
    this.tvTitle = tvTitle;
    this.widgetAiFloat = widgetAiFloat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's root rather than the
    // parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_course_study, parent, false);
    // parent must be non-null when this flag is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fourteen ids in order; if, say, ivBack and tvTitle are both missing, ivBack is reported
   * because it is looked up first. A view whose type differs from its declared local fails with
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  public static ActivityCourseStudyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cl_course_close_info;
      BLConstraintLayout clCourseCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (clCourseCloseInfo == null) {
        break missingId;
      }

      // Ids from here to ivBack are camelCase, so renaming them in the layout must be matched in
      // these R.id references.
      id = R.id.flLeft;
      FrameLayout flLeft = ViewBindings.findChildViewById(rootView, id);
      if (flLeft == null) {
        break missingId;
      }

      id = R.id.flLeftFragmentContainer;
      FrameLayout flLeftFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLeftFragmentContainer == null) {
        break missingId;
      }

      id = R.id.flRight;
      FrameLayout flRight = ViewBindings.findChildViewById(rootView, id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.flRightCatalogueContainer;
      FrameLayout flRightCatalogueContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRightCatalogueContainer == null) {
        break missingId;
      }

      id = R.id.flRightFragmentContainer;
      FrameLayout flRightFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRightFragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_back_study;
      View llBackStudy = ViewBindings.findChildViewById(rootView, id);
      if (llBackStudy == null) {
        break missingId;
      }
      // Created only after the null check; an exception thrown inside the nested bind skips the
      // missing-id message below.
      LayoutBackStudyBinding binding_llBackStudy = LayoutBackStudyBinding.bind(llBackStudy);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.widget_ai_float;
      AIFloatingWidget widgetAiFloat = ViewBindings.findChildViewById(rootView, id);
      if (widgetAiFloat == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityCourseStudyBinding((ConstraintLayout) rootView, clCourseCloseInfo, flLeft,
          flLeftFragmentContainer, flRight, flRightCatalogueContainer, flRightFragmentContainer,
          ivBack, ivClose, binding_llBackStudy, toolbar, tvCourseCloseInfo, tvHomeworkHint,
          tvTitle, widgetAiFloat);
    }
    // Turns the failed id into its full resource name so the exception text identifies the layout
    // entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
