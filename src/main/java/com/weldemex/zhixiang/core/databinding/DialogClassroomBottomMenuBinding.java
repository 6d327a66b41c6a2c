/*
 * Binds the classroom bottom-menu dialog layout. One child is an included layout, which is wrapped
 * in its own binding; the share view and three text views are kept as direct references. inflate
 * builds the tree and calls bind. bind looks up each id in order, wraps the included root as soon
 * as it is found, and then continues. Any missing id ends the search with an exception that names
 * it.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.itembank.databinding.AssessmentViewDividingLineBinding;
import com.weldemex.zhixiang.core.ui.widget.ESShareView;

/**
 * Typed references to the views of R.layout.dialog_classroom_bottom_menu.
 */
public final class DialogClassroomBottomMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds a nested binding, not a raw view. Callers reach the divider's inner views
   * through it.
   */
  @NonNull
  public final AssessmentViewDividingLineBinding shareDividing;

  @NonNull
  public final ESShareView shareView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvShareLabel;

  /**
   * Private, so instances exist only after bind has resolved every child and built the nested
   * binding.
   */
  private DialogClassroomBottomMenuBinding(@NonNull LinearLayout rootView, @NonNull AssessmentViewDividingLineBinding shareDividing, @NonNull ESShareView shareView, @NonNull TextView tvCancel, @NonNull TextView tvExit, @NonNull TextView tvShareLabel) {
    this.rootView = rootView;
    this.shareDividing = shareDividing;
    this.shareView = shareView;
    this.tvCancel = tvCancel;
    this.tvExit = tvExit;
    this.tvShareLabel = tvShareLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassroomBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassroomBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_classroom_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassroomBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_dividing;
      // The included root is first found as a plain View, because the nested binding, not this
      // class, decides how its contents are typed.
      View shareDividing = ViewBindings.findChildViewById(rootView, id);
      if (shareDividing == null) {
        break missingId;
      }
      // The included view is wrapped before the remaining ids are checked. Anything that nested
      // bind throws therefore happens before shareView is looked up.
      AssessmentViewDividingLineBinding binding_shareDividing = AssessmentViewDividingLineBinding.bind(shareDividing);

      id = R.id.shareView;
      // The lookup is cast to ESShareView, so the view with shareView must be of that class.
      ESShareView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_share_label;
      TextView tvShareLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLabel == null) {
        break missingId;
      }

      // The nested binding, not the included view, is passed to the constructor. The root must be
      // a LinearLayout.
      return new DialogClassroomBottomMenuBinding((LinearLayout) rootView, binding_shareDividing, shareView, tvCancel, tvExit, tvShareLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
