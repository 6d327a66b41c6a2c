/*
 * Holds typed references to the views of the item_bank_exercises_chapter_depth_three layout.
 * Either inflate method builds the layout and hands the root to bind. bind resolves five child IDs
 * in order and fails at the first missing one, naming its resource. Unlike the other chapter-depth
 * bindings, this layout needs a title panel and a separator view but no fold icon.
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
import com.noober.background.view.BLTextView;

public final class ItemBankExercisesChapterDepthThreeBinding implements ViewBinding {
  /**
   * Same object as clTaskInfo, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTaskInfo;

  @NonNull
  public final ConstraintLayout clTitlePanel;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BLTextView tvToExercisesBtn;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View vSeparateLine;

  private ItemBankExercisesChapterDepthThreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTaskInfo, @NonNull ConstraintLayout clTitlePanel,
      @NonNull TextView tvStatus, @NonNull TextView tvTitle,
      @NonNull BLTextView tvToExercisesBtn, @NonNull View vSeparateLine) {
    this.rootView = rootView;
    this.clTaskInfo = clTaskInfo;
    this.clTitlePanel = clTitlePanel;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.tvToExercisesBtn = tvToExercisesBtn;
    this.vSeparateLine = vSeparateLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankExercisesChapterDepthThreeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankExercisesChapterDepthThreeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, and only if asked for. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_bank_exercises_chapter_depth_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankExercisesChapterDepthThreeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any ID is checked.
      ConstraintLayout clTaskInfo = (ConstraintLayout) rootView;

      // The search starts below the root. A root that happened to carry this ID itself would not
      // satisfy the lookup.
      id = R.id.cl_title_panel;
      ConstraintLayout clTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (clTitlePanel == null) {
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
      // A matching view of the wrong class throws ClassCastException at this assignment instead of
      // reaching the missing-ID path.
      BLTextView tvToExercisesBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvToExercisesBtn == null) {
        break missingId;
      }

      // Last of the five lookups, so this ID is reported only when the four before it were all
      // found.
      id = R.id.v_separate_line;
      View vSeparateLine = ViewBindings.findChildViewById(rootView, id);
      if (vSeparateLine == null) {
        break missingId;
      }

      // rootView fills both the root and the clTaskInfo slot.
      return new ItemBankExercisesChapterDepthThreeBinding((ConstraintLayout) rootView, clTaskInfo,
          clTitlePanel, tvStatus, tvTitle, tvToExercisesBtn, vSeparateLine);
    }
    // For example, with cl_title_panel missing, id still equals R.id.cl_title_panel and the
    // message names that resource. The other four IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
