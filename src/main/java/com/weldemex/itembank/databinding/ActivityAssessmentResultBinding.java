/*
 * Gives typed access to the views of the activity_assessment_result layout. The layout has a
 * RelativeLayout root with a ViewPager of item cards and its PagerSlidingTabStrip, a clock, a
 * progress bar, button rows and a nested toolbar binding. inflate builds the tree from the layout
 * and passes it to bind, while bind alone works on a tree already in place. bind resolves fourteen
 * required lookups by ID in a fixed order and only then builds the instance, so no field is left
 * null. It uses several of the same IDs as ActivityTestAssessmentBinding, such as
 * include_tb_assessment, ll_btns and tv_clock_Time, each resolved inside its own root.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.R;
import com.weldemex.itembank.extensions.PagerSlidingTabStrip;

public final class ActivityAssessmentResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager assessmentItemCardPager;

  /**
   * The tab strip type comes from the app's extensions package; if the view under
   * assessment_section_tabs is of another class, the assignment in bind throws ClassCastException
   * rather than reporting a missing view.
   */
  @NonNull
  public final PagerSlidingTabStrip assessmentSectionTabs;

  /**
   * Holds the binding of the included toolbar layout rather than a View, built in bind from the
   * include's root.
   */
  @NonNull
  public final ToolbarAssessmentBinding includeTbAssessment;

  @NonNull
  public final LinearLayout llAssessmentClock;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final LinearLayout llSubmitAnswerReview;

  @NonNull
  public final LinearLayout llSwitchShowResult;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlAnswerArea;

  @NonNull
  public final LinearLayout rlPauseAssessment;

  @NonNull
  public final LinearLayout rlPostAssessment;

  @NonNull
  public final TextView tvClockTime;

  @NonNull
  public final TextView tvSubmitAnswerReview;

  @NonNull
  public final TextView tvSwitchShowResult;

  /**
   * Private; bind is the only caller and supplies views it has already checked are non-null.
   */
  private ActivityAssessmentResultBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager assessmentItemCardPager,
      @NonNull PagerSlidingTabStrip assessmentSectionTabs,
      @NonNull ToolbarAssessmentBinding includeTbAssessment,
      @NonNull LinearLayout llAssessmentClock, @NonNull LinearLayout llBtns,
      @NonNull LinearLayout llSubmitAnswerReview, @NonNull LinearLayout llSwitchShowResult,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlAnswerArea,
      @NonNull LinearLayout rlPauseAssessment, @NonNull LinearLayout rlPostAssessment,
      @NonNull TextView tvClockTime, @NonNull TextView tvSubmitAnswerReview,
      @NonNull TextView tvSwitchShowResult) {
    this.rootView = rootView;
    this.assessmentItemCardPager = assessmentItemCardPager;
    this.assessmentSectionTabs = assessmentSectionTabs;
    this.includeTbAssessment = includeTbAssessment;
    this.llAssessmentClock = llAssessmentClock;
    this.llBtns = llBtns;
    this.llSubmitAnswerReview = llSubmitAnswerReview;
    this.llSwitchShowResult = llSwitchShowResult;
    this.progressBar = progressBar;
    this.rlAnswerArea = rlAnswerArea;
    this.rlPauseAssessment = rlPauseAssessment;
    this.rlPostAssessment = rlPostAssessment;
    this.tvClockTime = tvClockTime;
    this.tvSubmitAnswerReview = tvSubmitAnswerReview;
    this.tvSwitchShowResult = tvSwitchShowResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssessmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssessmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters and
    // the returned view is the layout root, not the parent; attaching happens through addView.
    View root = inflater.inflate(R.layout.activity_assessment_result, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssessmentResultBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this block to the error path; falling through to the return
    // requires all fourteen lookups to pass.
    missingId: {
      id = R.id.assessment_item_card_pager;
      ViewPager assessmentItemCardPager = ViewBindings.findChildViewById(rootView, id);
      if (assessmentItemCardPager == null) {
        break missingId;
      }

      id = R.id.assessment_section_tabs;
      PagerSlidingTabStrip assessmentSectionTabs = ViewBindings.findChildViewById(rootView, id);
      if (assessmentSectionTabs == null) {
        break missingId;
      }

      id = R.id.include_tb_assessment;
      View includeTbAssessment = ViewBindings.findChildViewById(rootView, id);
      if (includeTbAssessment == null) {
        break missingId;
      }
      // The nested toolbar binding is built as soon as its root is found, ahead of the clock and
      // button lookups, so it exists even if bind later throws.
      ToolbarAssessmentBinding binding_includeTbAssessment = ToolbarAssessmentBinding.bind(includeTbAssessment);

      id = R.id.ll_assessment_clock;
      LinearLayout llAssessmentClock = ViewBindings.findChildViewById(rootView, id);
      if (llAssessmentClock == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.ll_submit_answer_review;
      LinearLayout llSubmitAnswerReview = ViewBindings.findChildViewById(rootView, id);
      if (llSubmitAnswerReview == null) {
        break missingId;
      }

      id = R.id.ll_switch_show_result;
      LinearLayout llSwitchShowResult = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchShowResult == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_answer_area;
      RelativeLayout rlAnswerArea = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerArea == null) {
        break missingId;
      }

      id = R.id.rl_pause_assessment;
      LinearLayout rlPauseAssessment = ViewBindings.findChildViewById(rootView, id);
      if (rlPauseAssessment == null) {
        break missingId;
      }

      id = R.id.rl_post_assessment;
      LinearLayout rlPostAssessment = ViewBindings.findChildViewById(rootView, id);
      if (rlPostAssessment == null) {
        break missingId;
      }

      // The ID is spelled tv_clock_Time with a capital T, and the lookup depends on that resource
      // name matching exactly.
      id = R.id.tv_clock_Time;
      TextView tvClockTime = ViewBindings.findChildViewById(rootView, id);
      if (tvClockTime == null) {
        break missingId;
      }

      id = R.id.tv_submit_answer_review;
      TextView tvSubmitAnswerReview = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitAnswerReview == null) {
        break missingId;
      }

      id = R.id.tv_switch_show_result;
      TextView tvSwitchShowResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchShowResult == null) {
        break missingId;
      }

      // Casting the root comes last, so a root of another type fails with ClassCastException only
      // after all children are found.
      return new ActivityAssessmentResultBinding((RelativeLayout) rootView,
          assessmentItemCardPager, assessmentSectionTabs, binding_includeTbAssessment,
          llAssessmentClock, llBtns, llSubmitAnswerReview, llSwitchShowResult, progressBar,
          rlAnswerArea, rlPauseAssessment, rlPostAssessment, tvClockTime, tvSubmitAnswerReview,
          tvSwitchShowResult);
    }
    // id still holds the last ID tried, which is the one that failed, and getResourceName gives
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
