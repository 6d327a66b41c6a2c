/*
 * Binds the course-progress dialog layout's three text views and its progress bar to final fields.
 * inflate inflates the layout and passes the root to bind. bind resolves each id in turn and
 * either constructs the binding or throws with the first missing id's resource name.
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
 * Typed references to the views of R.layout.dialog_learn_course_progress.
 */
public final class DialogLearnCourseProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProgress;

  /**
   * The lookup result is cast to ProgressBar, so the view with pb_learn_progress must be of that
   * class.
   */
  @NonNull
  public final ProgressBar pbLearnProgress;

  @NonNull
  public final TextView tvFinishProgress;

  @NonNull
  public final TextView tvExpiryDate;

  /**
   * Private, so each field is assigned only after bind has found all four views.
   */
  private DialogLearnCourseProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView tvProgress, @NonNull ProgressBar pbLearnProgress, @NonNull TextView tvFinishProgress, @NonNull TextView tvExpiryDate) {
    this.rootView = rootView;
    this.tvProgress = tvProgress;
    this.pbLearnProgress = pbLearnProgress;
    this.tvFinishProgress = tvFinishProgress;
    this.tvExpiryDate = tvExpiryDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLearnCourseProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLearnCourseProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater uses it for the root's layout params but does not attach
    // the root. The attach check below decides that.
    View root = inflater.inflate(R.layout.dialog_learn_course_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLearnCourseProgressBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is tv_progress, pb_learn_progress, tv_finish_progress, tv_expiry_date. A
    // missing tv_finish_progress is reported even if tv_expiry_date is also absent, because the
    // search stops at the first miss.
    missingId: {
      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.pb_learn_progress;
      ProgressBar pbLearnProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbLearnProgress == null) {
        break missingId;
      }

      id = R.id.tv_finish_progress;
      TextView tvFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishProgress == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      // Every child is non-null here. The root must be a LinearLayout for the cast to pass.
      return new DialogLearnCourseProgressBinding((LinearLayout) rootView, tvProgress, pbLearnProgress, tvFinishProgress, tvExpiryDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
