/*
 * Holds typed references to the views of the item_bank_exercises_chapter_depth_one layout. Callers
 * either inflate the layout, which then delegates to bind, or call bind on a root they already
 * have. bind checks the required children in a fixed order and stops with an exception naming the
 * first ID it cannot find. The root is stored twice: once as the binding root and once as
 * clTaskInfo.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.noober.background.view.BLTextView;

public final class ItemBankExercisesChapterDepthOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares its object with clTaskInfo; getRoot hands it out for the ViewBinding contract.
   */
  @NonNull
  public final ConstraintLayout clTaskInfo;

  @NonNull
  public final ESNewIconView tvFold;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BLTextView tvToExercisesBtn;

  private ItemBankExercisesChapterDepthOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTaskInfo, @NonNull ESNewIconView tvFold,
      @NonNull TextView tvStatus, @NonNull TextView tvTitle,
      @NonNull BLTextView tvToExercisesBtn) {
    this.rootView = rootView;
    this.clTaskInfo = clTaskInfo;
    this.tvFold = tvFold;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.tvToExercisesBtn = tvToExercisesBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankExercisesChapterDepthOneBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankExercisesChapterDepthOneBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, because attachment is done by addView
    // below. A null parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.item_bank_exercises_chapter_depth_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankExercisesChapterDepthOneBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    missingId: {
      // The root is cast before any lookup. A root of another type therefore fails with
      // ClassCastException instead of the missing-view message.
      ConstraintLayout clTaskInfo = (ConstraintLayout) rootView;

      // Lookups run in this order and the first null ends them. If tv_fold is absent, the later
      // three IDs are never searched.
      id = R.id.tv_fold;
      ESNewIconView tvFold = ViewBindings.findChildViewById(rootView, id);
      if (tvFold == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_exercises_btn;
      // The result is cast to the declared type, so a view with this ID but of another class
      // throws ClassCastException rather than returning null.
      BLTextView tvToExercisesBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvToExercisesBtn == null) {
        break missingId;
      }

      // Both the root argument and clTaskInfo receive the same rootView object.
      return new ItemBankExercisesChapterDepthOneBinding((ConstraintLayout) rootView, clTaskInfo,
          tvFold, tvStatus, tvTitle, tvToExercisesBtn);
    }
    // id still holds the lookup that broke out. If tv_fold, tv_status and tv_title are found but
    // tv_to_exercises_btn is not, the message names tv_to_exercises_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
