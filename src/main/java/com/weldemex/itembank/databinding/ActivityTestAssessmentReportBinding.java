/*
 * Wraps a layout with a RelativeLayout root and exposes each required child as a final field, so
 * callers reach views without repeated lookups. The inflate overloads build the view tree from the
 * layout resource and pass it to bind. bind resolves every child id in a fixed order and then
 * either constructs the holder or throws, naming the first id it could not find. The included
 * toolbar is exposed as its own nested binding rather than as a plain view. The fields are final,
 * so a holder stays tied to the one tree it was bound to.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ActivityTestAssessmentReportBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which is typed as RelativeLayout so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout assessmentCustomLayout;

  @NonNull
  public final TextView assessmentTotalScore;

  @NonNull
  public final TextView assessmentTotalScoreLabel;

  @NonNull
  public final BLButton btnExercisesReview;

  @NonNull
  public final BLTextView btnRedo;

  @NonNull
  public final BLTextView btnRedoCorner;

  @NonNull
  public final BLTextView btnShowAssessmentAnalysis;

  @NonNull
  public final BLTextView btnShowAssessmentAnalysisCorner;

  /**
   * Holds the nested binding for the included toolbar rather than the raw included view, so the
   * toolbar's children are reached through that object's own fields.
   */
  @NonNull
  public final ToolbarAssessmentBinding includeTbAssessmentReport;

  @NonNull
  public final BLLinearLayout llAssessmentQuestionList;

  @NonNull
  public final BLLinearLayout llAssessmentTotalScore;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llBottomCorner;

  @NonNull
  public final LinearLayout llBottomExercisesReview;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final ScrollView svAssessmentResult;

  @NonNull
  public final TextView tvTotalScoreLabel;

  /**
   * Private, so instances come only from bind, which passes every argument after finding it
   * non-null; the constructor itself checks nothing.
   */
  private ActivityTestAssessmentReportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout assessmentCustomLayout, @NonNull TextView assessmentTotalScore,
      @NonNull TextView assessmentTotalScoreLabel, @NonNull BLButton btnExercisesReview,
      @NonNull BLTextView btnRedo, @NonNull BLTextView btnRedoCorner,
      @NonNull BLTextView btnShowAssessmentAnalysis,
      @NonNull BLTextView btnShowAssessmentAnalysisCorner,
      @NonNull ToolbarAssessmentBinding includeTbAssessmentReport,
      @NonNull BLLinearLayout llAssessmentQuestionList, @NonNull BLLinearLayout llAssessmentTotalScore,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llBottomCorner,
      @NonNull LinearLayout llBottomExercisesReview, @NonNull LinearLayout llTips,
      @NonNull ScrollView svAssessmentResult, @NonNull TextView tvTotalScoreLabel) {
    this.rootView = rootView;
    this.assessmentCustomLayout = assessmentCustomLayout;
    this.assessmentTotalScore = assessmentTotalScore;
    this.assessmentTotalScoreLabel = assessmentTotalScoreLabel;
    this.btnExercisesReview = btnExercisesReview;
    this.btnRedo = btnRedo;
    this.btnRedoCorner = btnRedoCorner;
    this.btnShowAssessmentAnalysis = btnShowAssessmentAnalysis;
    this.btnShowAssessmentAnalysisCorner = btnShowAssessmentAnalysisCorner;
    this.includeTbAssessmentReport = includeTbAssessmentReport;
    this.llAssessmentQuestionList = llAssessmentQuestionList;
    this.llAssessmentTotalScore = llAssessmentTotalScore;
    this.llBottom = llBottom;
    this.llBottomCorner = llBottomCorner;
    this.llBottomExercisesReview = llBottomExercisesReview;
    this.llTips = llTips;
    this.svAssessmentResult = svAssessmentResult;
    this.tvTotalScoreLabel = tvTotalScoreLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's parent-dependent layout
   * parameters from the layout file are not applied; the caller must place getRoot into a
   * container itself.
   */
  @NonNull
  public static ActivityTestAssessmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestAssessmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root,
    // which bind needs; parent only supplies layout parameters here. Attaching is then done by
    // hand, so passing attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_test_assessment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the seventeen required children in alphabetical order of id and stops at the first
   * miss: if both btn_redo and ll_tips are absent, the message names only btn_redo. rootView must
   * itself be a RelativeLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityTestAssessmentReportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each id assignment must stay ahead of its lookup; otherwise, after a break, id would hold
    // the previous id and the error would name the wrong view.
    missingId: {
      id = R.id.assessment_custom_layout;
      LinearLayout assessmentCustomLayout = ViewBindings.findChildViewById(rootView, id);
      if (assessmentCustomLayout == null) {
        break missingId;
      }

      id = R.id.assessment_total_score;
      TextView assessmentTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (assessmentTotalScore == null) {
        break missingId;
      }

      id = R.id.assessment_total_score_label;
      TextView assessmentTotalScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (assessmentTotalScoreLabel == null) {
        break missingId;
      }

      id = R.id.btn_exercises_review;
      BLButton btnExercisesReview = ViewBindings.findChildViewById(rootView, id);
      if (btnExercisesReview == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      BLTextView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_redo_corner;
      BLTextView btnRedoCorner = ViewBindings.findChildViewById(rootView, id);
      if (btnRedoCorner == null) {
        break missingId;
      }

      id = R.id.btn_show_assessment_analysis;
      BLTextView btnShowAssessmentAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAssessmentAnalysis == null) {
        break missingId;
      }

      id = R.id.btn_show_assessment_analysis_corner;
      BLTextView btnShowAssessmentAnalysisCorner = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAssessmentAnalysisCorner == null) {
        break missingId;
      }

      id = R.id.include_tb_assessment_report;
      // Fetched as a plain View and only checked for presence here; ToolbarAssessmentBinding.bind
      // then builds the nested binding from it, so the toolbar's contents are handled by that
      // binding, not by this method.
      View includeTbAssessmentReport = ViewBindings.findChildViewById(rootView, id);
      if (includeTbAssessmentReport == null) {
        break missingId;
      }
      ToolbarAssessmentBinding binding_includeTbAssessmentReport = ToolbarAssessmentBinding.bind(includeTbAssessmentReport);

      id = R.id.ll_assessment_question_list;
      BLLinearLayout llAssessmentQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (llAssessmentQuestionList == null) {
        break missingId;
      }

      id = R.id.ll_assessment_total_score;
      BLLinearLayout llAssessmentTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (llAssessmentTotalScore == null) {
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

      id = R.id.ll_bottom_exercises_review;
      LinearLayout llBottomExercisesReview = ViewBindings.findChildViewById(rootView, id);
      if (llBottomExercisesReview == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.sv_assessment_result;
      ScrollView svAssessmentResult = ViewBindings.findChildViewById(rootView, id);
      if (svAssessmentResult == null) {
        break missingId;
      }

      id = R.id.tv_total_score_label;
      TextView tvTotalScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScoreLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ActivityTestAssessmentReportBinding((RelativeLayout) rootView,
          assessmentCustomLayout, assessmentTotalScore, assessmentTotalScoreLabel,
          btnExercisesReview, btnRedo, btnRedoCorner, btnShowAssessmentAnalysis,
          btnShowAssessmentAnalysisCorner, binding_includeTbAssessmentReport,
          llAssessmentQuestionList, llAssessmentTotalScore, llBottom, llBottomCorner,
          llBottomExercisesReview, llTips, svAssessmentResult, tvTotalScoreLabel);
    }
    // Converts the numeric id into its package:type/entry resource name, such as one ending in
    // id/ll_tips, so the message identifies the view rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so every value bind returns honours its @NonNull
    // contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
