/*
 * Connects the layout item_image_preview to references for its image view, rotate image and
 * progress bar. inflate builds the tree and hands it to bind, which looks up the three children by
 * id and throws if any is missing. The root must be a RelativeLayout.
 */
package com.weldemex.itembank.databinding;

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

import com.weldemex.itembank.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ItemImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView ivImageView;

  @NonNull
  public final AppCompatImageView ivRotate90;

  @NonNull
  public final ProgressBar pptLessonProgress;

  /**
   * Private; bind only calls it once all three children are found, so no field is ever null.
   */
  private ItemImagePreviewBinding(@NonNull RelativeLayout rootView, @NonNull PhotoView ivImageView,
      @NonNull AppCompatImageView ivRotate90, @NonNull ProgressBar pptLessonProgress) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.ivRotate90 = ivRotate90;
    this.pptLessonProgress = pptLessonProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only gives layout parameters, and addView runs
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // Lookups run in the order iv_image_view, iv_rotate90, ppt_lesson_progress; the first one
    // missing is the one named in the exception.
    missingId: {
      id = R.id.iv_image_view;
      PhotoView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.iv_rotate90;
      AppCompatImageView ivRotate90 = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate90 == null) {
        break missingId;
      }

      id = R.id.ppt_lesson_progress;
      ProgressBar pptLessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (pptLessonProgress == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout, or it throws ClassCastException.
      return new ItemImagePreviewBinding((RelativeLayout) rootView, ivImageView, ivRotate90,
          pptLessonProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
