/*
 * Holds typed references to the views of the item_bank_exercises_chapter_depth_two layout. The
 * inflate methods create the layout and pass its root to bind. bind resolves four required
 * children in order and throws NullPointerException naming the first missing ID. The root is
 * exposed both through getRoot and as clTaskInfo, and this view set matches the depth-one binding
 * field for field.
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

public final class ItemBankExercisesChapterDepthTwoBinding implements ViewBinding {
  /**
   * Same object as clTaskInfo; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  private ItemBankExercisesChapterDepthTwoBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemBankExercisesChapterDepthTwoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the new root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankExercisesChapterDepthTwoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout params from the parent, and the
    // explicit addView decides attachment. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_bank_exercises_chapter_depth_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankExercisesChapterDepthTwoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    missingId: {
      // A root of another class fails on this cast before any child lookup runs.
      ConstraintLayout clTaskInfo = (ConstraintLayout) rootView;

      // The order is fixed: tv_fold, tv_status, tv_title, then tv_to_exercises_btn. The first null
      // stops the rest.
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
      // The returned view is cast to this declared type, so a matching ID on another view class
      // throws ClassCastException.
      BLTextView tvToExercisesBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvToExercisesBtn == null) {
        break missingId;
      }

      // Passes rootView twice, as root and as clTaskInfo.
      return new ItemBankExercisesChapterDepthTwoBinding((ConstraintLayout) rootView, clTaskInfo,
          tvFold, tvStatus, tvTitle, tvToExercisesBtn);
    }
    // id keeps the ID whose lookup broke out. For example, a layout lacking tv_status but having
    // tv_fold reports tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
