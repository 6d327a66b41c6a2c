/*
 * Turns the ppt_lesson_item layout into a holder of typed references: an AppCompatImageView
 * iv_rotate90, a PhotoView ppt_lesson_image and a ProgressBar ppt_lesson_progress under a
 * RelativeLayout root. inflate builds the tree and passes its root to bind. bind resolves the
 * three children in that order and either returns the holder or throws with the first missing ID.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class PptLessonItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivRotate90;

  /**
   * PhotoView comes from the chrisbanes photoview library, so the layout element must be that
   * class for the lookup's implicit cast to succeed.
   */
  @NonNull
  public final PhotoView pptLessonImage;

  @NonNull
  public final ProgressBar pptLessonProgress;

  private PptLessonItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivRotate90, @NonNull PhotoView pptLessonImage,
      @NonNull ProgressBar pptLessonProgress) {
    this.rootView = rootView;
    this.ivRotate90 = ivRotate90;
    this.pptLessonImage = pptLessonImage;
    this.pptLessonProgress = pptLessonProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PptLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; addView does that when attachToParent is true, so that
   * case requires a non-null parent.
   */
  @NonNull
  public static PptLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ppt_lesson_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PptLessonItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before each search, so after a break it still names the lookup that returned
      // null.
      id = R.id.iv_rotate90;
      AppCompatImageView ivRotate90 = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate90 == null) {
        break missingId;
      }

      id = R.id.ppt_lesson_image;
      PhotoView pptLessonImage = ViewBindings.findChildViewById(rootView, id);
      if (pptLessonImage == null) {
        break missingId;
      }

      id = R.id.ppt_lesson_progress;
      ProgressBar pptLessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (pptLessonProgress == null) {
        break missingId;
      }

      return new PptLessonItemBinding((RelativeLayout) rootView, ivRotate90, pptLessonImage,
          pptLessonProgress);
    }
    // The int ID is turned into its resource name, so the thrown NullPointerException names the
    // first of the three views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
