/*
 * Gives typed access to the views of the activity_test_assessment layout. The layout has a
 * RelativeLayout root with an item-card ViewPager, its tab strip, a show-analysis CheckBox, a
 * clock, a progress bar, button rows and a nested toolbar binding. inflate creates the tree and
 * hands it to bind, and bind checks eleven child lookups in order before calling the private
 * constructor, so every field is set and non-null. Compared with ActivityAssessmentResultBinding,
 * it adds the CheckBox and ll_assessment_show_analysis and lacks the answer area and the submit
 * and show-result controls.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ActivityTestAssessmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager assessmentItemCardPager;

  @NonNull
  public final PagerSlidingTabStrip assessmentSectionTabs;

  /**
   * If the view under cb_show_analysis is not a CheckBox, the assignment in bind fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CheckBox cbShowAnalysis;

  /**
   * A binding of the included toolbar layout, not a View; bind creates it from the include's root
   * view.
   */
  @NonNull
  public final ToolbarAssessmentBinding includeTbAssessment;

  @NonNull
  public final LinearLayout llAssessmentClock;

  @NonNull
  public final LinearLayout llAssessmentShowAnalysis;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout rlPauseAssessment;

  @NonNull
  public final LinearLayout rlPostAssessment;

  @NonNull
  public final TextView tvClockTime;

  /**
   * Private, so bind, which has null-checked every argument, is the only way to obtain an
   * instance.
   */
  private ActivityTestAssessmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager assessmentItemCardPager,
      @NonNull PagerSlidingTabStrip assessmentSectionTabs, @NonNull CheckBox cbShowAnalysis,
      @NonNull ToolbarAssessmentBinding includeTbAssessment,
      @NonNull LinearLayout llAssessmentClock, @NonNull LinearLayout llAssessmentShowAnalysis,
      @NonNull LinearLayout llBtns, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rlPauseAssessment, @NonNull LinearLayout rlPostAssessment,
      @NonNull TextView tvClockTime) {
    this.rootView = rootView;
    this.assessmentItemCardPager = assessmentItemCardPager;
    this.assessmentSectionTabs = assessmentSectionTabs;
    this.cbShowAnalysis = cbShowAnalysis;
    this.includeTbAssessment = includeTbAssessment;
    this.llAssessmentClock = llAssessmentClock;
    this.llAssessmentShowAnalysis = llAssessmentShowAnalysis;
    this.llBtns = llBtns;
    this.progressBar = progressBar;
    this.rlPauseAssessment = rlPauseAssessment;
    this.rlPostAssessment = rlPostAssessment;
    this.tvClockTime = tvClockTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root; a given parent
    // still supplies its layout parameters, and addView does the attaching.
    View root = inflater.inflate(R.layout.activity_test_assessment, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestAssessmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Failed lookups break out to the error path below; only a run where all eleven lookups pass
    // reaches the return.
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

      id = R.id.cb_show_analysis;
      CheckBox cbShowAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cbShowAnalysis == null) {
        break missingId;
      }

      id = R.id.include_tb_assessment;
      View includeTbAssessment = ViewBindings.findChildViewById(rootView, id);
      if (includeTbAssessment == null) {
        break missingId;
      }
      // The toolbar binding is created before the later lookups, so it is built even when a later
      // view is missing and bind then throws.
      ToolbarAssessmentBinding binding_includeTbAssessment = ToolbarAssessmentBinding.bind(includeTbAssessment);

      id = R.id.ll_assessment_clock;
      LinearLayout llAssessmentClock = ViewBindings.findChildViewById(rootView, id);
      if (llAssessmentClock == null) {
        break missingId;
      }

      id = R.id.ll_assessment_show_analysis;
      LinearLayout llAssessmentShowAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (llAssessmentShowAnalysis == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // The capital T in tv_clock_Time is part of the resource name, and the lookup depends on it
      // matching the layout's ID exactly.
      id = R.id.tv_clock_Time;
      TextView tvClockTime = ViewBindings.findChildViewById(rootView, id);
      if (tvClockTime == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a RelativeLayout raises ClassCastException
      // only once every child is found.
      return new ActivityTestAssessmentBinding((RelativeLayout) rootView, assessmentItemCardPager,
          assessmentSectionTabs, cbShowAnalysis, binding_includeTbAssessment, llAssessmentClock,
          llAssessmentShowAnalysis, llBtns, progressBar, rlPauseAssessment, rlPostAssessment,
          tvClockTime);
    }
    // id holds the ID that failed, for example rl_post_assessment if only that view is absent, and
    // getResourceName turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
