/*
 * Gives typed access to the views of the activity_assessment_report layout. The layout has a
 * RelativeLayout root holding score text, a question-list container, bottom button rows and a
 * nested toolbar binding. inflate builds the tree from the layout and passes it to bind, while
 * bind alone works on a tree that already exists. bind resolves seventeen required lookups by ID
 * in a fixed order and only then calls the private constructor, so an instance always has every
 * field set and non-null. The object holds view references and no other state.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;

public final class ActivityAssessmentReportBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type; getRoot returns it
   * unchanged.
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
  public final Button btnExercisesReview;

  @NonNull
  public final Button btnRedo;

  @NonNull
  public final Button btnRedoCorner;

  @NonNull
  public final Button btnShowAssessmentAnalysis;

  @NonNull
  public final Button btnShowAssessmentAnalysisCorner;

  /**
   * Unlike the other fields this is a binding, not a view: bind finds the included toolbar's root
   * under include_tb_assessment_report and wraps it with ToolbarAssessmentBinding.bind.
   */
  @NonNull
  public final ToolbarAssessmentBinding includeTbAssessmentReport;

  @NonNull
  public final LinearLayout llAssessmentQuestionList;

  @NonNull
  public final LinearLayout llAssessmentTotalScore;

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
   * Private, so instances come only from bind, which passes views it has already checked are
   * non-null; no checks are repeated here.
   */
  private ActivityAssessmentReportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout assessmentCustomLayout, @NonNull TextView assessmentTotalScore,
      @NonNull TextView assessmentTotalScoreLabel, @NonNull Button btnExercisesReview,
      @NonNull Button btnRedo, @NonNull Button btnRedoCorner,
      @NonNull Button btnShowAssessmentAnalysis, @NonNull Button btnShowAssessmentAnalysisCorner,
      @NonNull ToolbarAssessmentBinding includeTbAssessmentReport,
      @NonNull LinearLayout llAssessmentQuestionList,
      @NonNull LinearLayout llAssessmentTotalScore, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llBottomCorner, @NonNull LinearLayout llBottomExercisesReview,
      @NonNull LinearLayout llTips, @NonNull ScrollView svAssessmentResult,
      @NonNull TextView tvTotalScoreLabel) {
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

  @NonNull
  public static ActivityAssessmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssessmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted. A non-null parent still supplies layout
    // parameters for the root, and attaching is left to addView below, so the value returned here
    // is always the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_assessment_report, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing and bind throws, the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAssessmentReportBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below; reaching the
    // return means all seventeen lookups succeeded.
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the ID that failed. For
      // example, if btn_redo and ll_tips are both missing, the checks stop at btn_redo and that is
      // the name reported.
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
      Button btnExercisesReview = ViewBindings.findChildViewById(rootView, id);
      if (btnExercisesReview == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      Button btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_redo_corner;
      Button btnRedoCorner = ViewBindings.findChildViewById(rootView, id);
      if (btnRedoCorner == null) {
        break missingId;
      }

      id = R.id.btn_show_assessment_analysis;
      Button btnShowAssessmentAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAssessmentAnalysis == null) {
        break missingId;
      }

      id = R.id.btn_show_assessment_analysis_corner;
      Button btnShowAssessmentAnalysisCorner = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAssessmentAnalysisCorner == null) {
        break missingId;
      }

      id = R.id.include_tb_assessment_report;
      // Found as a plain View because only the included layout's root is needed here; its typed
      // children come from the nested binding.
      View includeTbAssessmentReport = ViewBindings.findChildViewById(rootView, id);
      if (includeTbAssessmentReport == null) {
        break missingId;
      }
      // The nested bind is called right after the null check and before the remaining lookups, so
      // it runs even if a later view turns out to be missing.
      ToolbarAssessmentBinding binding_includeTbAssessmentReport = ToolbarAssessmentBinding.bind(includeTbAssessmentReport);

      id = R.id.ll_assessment_question_list;
      LinearLayout llAssessmentQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (llAssessmentQuestionList == null) {
        break missingId;
      }

      id = R.id.ll_assessment_total_score;
      LinearLayout llAssessmentTotalScore = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast is the last step; a root that is not a RelativeLayout throws
      // ClassCastException here, only after every child lookup has passed.
      return new ActivityAssessmentReportBinding((RelativeLayout) rootView, assessmentCustomLayout,
          assessmentTotalScore, assessmentTotalScoreLabel, btnExercisesReview, btnRedo,
          btnRedoCorner, btnShowAssessmentAnalysis, btnShowAssessmentAnalysisCorner,
          binding_includeTbAssessmentReport, llAssessmentQuestionList, llAssessmentTotalScore,
          llBottom, llBottomCorner, llBottomExercisesReview, llTips, svAssessmentResult,
          tvTotalScoreLabel);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, so the
    // message names the view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException instead of leaving a field
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
