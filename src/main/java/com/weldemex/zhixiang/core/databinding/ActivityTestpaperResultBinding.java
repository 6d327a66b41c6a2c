/*
 * Gives typed access to fourteen views of the test-paper result screen and to its LinearLayout
 * root. Both inflate overloads end in bind. bind looks up each id under the root in field order
 * and returns a binding only when every lookup succeeds. The first id not found stops the search
 * and is reported by resource name in a NullPointerException. Callers then read the public final
 * fields directly and use getRoot as the view to display.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;

/**
 * Typed references to the views of R.layout.activity_testpaper_result.
 */
public final class ActivityTestpaperResultBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout. It is private and reached only through getRoot, which
   * narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as TextView, so only TextView methods are reachable through it. A Button
   * under this id would still pass bind, because Button extends TextView.
   */
  @NonNull
  public final TextView btnRedo;

  @NonNull
  public final Button btnRedoCorner;

  @NonNull
  public final Button btnShowTestpaperAnalysis;

  @NonNull
  public final Button btnShowTestpaperAnalysisCorner;

  /**
   * This field is declared as TextView. If the layout puts a view that is not a TextView under
   * this id, bind fails with ClassCastException at the assignment, not with the missing-view
   * message.
   */
  @NonNull
  public final TextView ivResult;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llBottomCorner;

  @NonNull
  public final LinearLayout llTestpaperQuestionList;

  @NonNull
  public final ESContentLoadingLayout loading;

  /**
   * This field is kept as a plain View, so any behaviour of a subclass needs a cast by the caller.
   */
  @NonNull
  public final View svTestpaperResult;

  @NonNull
  public final TextView tvTeacherComment;

  @NonNull
  public final TextView tvTeacherCommentLabel;

  @NonNull
  public final TextView tvTestpaperFullScore;

  @NonNull
  public final TextView tvTestpaperResultState;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so each
   * field is set once and is never null.
   */
  private ActivityTestpaperResultBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRedo, @NonNull Button btnRedoCorner, @NonNull Button btnShowTestpaperAnalysis, @NonNull Button btnShowTestpaperAnalysisCorner, @NonNull TextView ivResult, @NonNull LinearLayout llBottom, @NonNull LinearLayout llBottomCorner, @NonNull LinearLayout llTestpaperQuestionList, @NonNull ESContentLoadingLayout loading, @NonNull View svTestpaperResult, @NonNull TextView tvTeacherComment, @NonNull TextView tvTeacherCommentLabel, @NonNull TextView tvTestpaperFullScore, @NonNull TextView tvTestpaperResultState) {
    this.rootView = rootView;
    this.btnRedo = btnRedo;
    this.btnRedoCorner = btnRedoCorner;
    this.btnShowTestpaperAnalysis = btnShowTestpaperAnalysis;
    this.btnShowTestpaperAnalysisCorner = btnShowTestpaperAnalysisCorner;
    this.ivResult = ivResult;
    this.llBottom = llBottom;
    this.llBottomCorner = llBottomCorner;
    this.llTestpaperQuestionList = llTestpaperQuestionList;
    this.loading = loading;
    this.svTestpaperResult = svTestpaperResult;
    this.tvTeacherComment = tvTeacherComment;
    this.tvTeacherCommentLabel = tvTeacherCommentLabel;
    this.tvTestpaperFullScore = tvTestpaperFullScore;
    this.tvTestpaperResultState = tvTestpaperResultState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestpaperResultBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a container
    // and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestpaperResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout's own root rather than parent, and
    // bind needs that root. parent still supplies layout params to the root.
    View root = inflater.inflate(R.layout.activity_testpaper_result, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so a
    // caller passing true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestpaperResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that failed.
    // For example, if btn_redo is found but btn_redo_corner is not, id equals R.id.btn_redo_corner
    // when the block exits.
    missingId: {
      id = R.id.btn_redo;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches.
      TextView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_redo_corner;
      Button btnRedoCorner = ViewBindings.findChildViewById(rootView, id);
      if (btnRedoCorner == null) {
        break missingId;
      }

      id = R.id.btn_show_testpaper_analysis;
      Button btnShowTestpaperAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btnShowTestpaperAnalysis == null) {
        break missingId;
      }

      id = R.id.btn_show_testpaper_analysis_corner;
      Button btnShowTestpaperAnalysisCorner = ViewBindings.findChildViewById(rootView, id);
      if (btnShowTestpaperAnalysisCorner == null) {
        break missingId;
      }

      id = R.id.iv_result;
      TextView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_bottom_corner;
      LinearLayout llBottomCorner = ViewBindings.findChildViewById(rootView, id);
      if (llBottomCorner == null) {
        break missingId;
      }

      id = R.id.ll_testpaper_question_list;
      LinearLayout llTestpaperQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (llTestpaperQuestionList == null) {
        break missingId;
      }

      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sv_testpaper_result;
      View svTestpaperResult = ViewBindings.findChildViewById(rootView, id);
      if (svTestpaperResult == null) {
        break missingId;
      }

      id = R.id.tv_teacher_comment;
      TextView tvTeacherComment = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherComment == null) {
        break missingId;
      }

      id = R.id.tv_teacher_comment_label;
      TextView tvTeacherCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherCommentLabel == null) {
        break missingId;
      }

      id = R.id.tv_testpaper_full_score;
      TextView tvTestpaperFullScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTestpaperFullScore == null) {
        break missingId;
      }

      id = R.id.tv_testpaper_result_state;
      TextView tvTestpaperResultState = ViewBindings.findChildViewById(rootView, id);
      if (tvTestpaperResultState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after all fourteen lookups have succeeded.
      return new ActivityTestpaperResultBinding((LinearLayout) rootView, btnRedo, btnRedoCorner, btnShowTestpaperAnalysis, btnShowTestpaperAnalysisCorner, ivResult, llBottom, llBottomCorner, llTestpaperQuestionList, loading, svTestpaperResult, tvTeacherComment, tvTeacherCommentLabel, tvTestpaperFullScore, tvTestpaperResultState);
    }
    // This point is reached only through a break, so id is the first missing view in field order.
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
