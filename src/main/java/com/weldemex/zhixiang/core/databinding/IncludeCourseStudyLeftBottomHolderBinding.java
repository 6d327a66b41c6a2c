/*
 * Binds three buttons and a LinearLayout that inflation places straight into a caller's container,
 * so the binding's root is that container rather than a view of its own. The only inflate overload
 * requires the container, inflates the layout into it, and calls bind on the container. bind can
 * also be called on a container that already holds these views. Lookups run btnPublishQuestion,
 * btnPublishReview, btnPublishTopic, then ll_bottom_menu, and the first one missing ends bind with
 * a NullPointerException.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.include_course_study_left_bottom_holder, a merge layout: activity_course_study includes
 * it in flLeft, which bind() takes.
 */
public final class IncludeCourseStudyLeftBottomHolderBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the caller supplies, not a fixed layout
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnPublishQuestion;

  @NonNull
  public final Button btnPublishReview;

  @NonNull
  public final Button btnPublishTopic;

  @NonNull
  public final LinearLayout llBottomMenu;

  private IncludeCourseStudyLeftBottomHolderBinding(@NonNull View rootView, @NonNull Button btnPublishQuestion, @NonNull Button btnPublishReview, @NonNull Button btnPublishTopic, @NonNull LinearLayout llBottomMenu) {
    this.rootView = rootView;
    this.btnPublishQuestion = btnPublishQuestion;
    this.btnPublishReview = btnPublishReview;
    this.btnPublishTopic = btnPublishTopic;
    this.llBottomMenu = llBottomMenu;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent or with an attach flag: the views are always added to
   * the given container.
   */
  @NonNull
  public static IncludeCourseStudyLeftBottomHolderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this makes a null parent fail here with
    // the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the views become its children. Calling this
    // twice on one parent adds a second set.
    inflater.inflate(R.layout.include_course_study_left_bottom_holder, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeCourseStudyLeftBottomHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPublishQuestion;
      Button btnPublishQuestion = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishQuestion == null) {
        break missingId;
      }

      id = R.id.btnPublishReview;
      Button btnPublishReview = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishReview == null) {
        break missingId;
      }

      id = R.id.btnPublishTopic;
      Button btnPublishTopic = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishTopic == null) {
        break missingId;
      }

      id = R.id.ll_bottom_menu;
      LinearLayout llBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (llBottomMenu == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View that contains the four ids is accepted as
      // the root.
      return new IncludeCourseStudyLeftBottomHolderBinding(rootView, btnPublishQuestion, btnPublishReview, btnPublishTopic, llBottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
