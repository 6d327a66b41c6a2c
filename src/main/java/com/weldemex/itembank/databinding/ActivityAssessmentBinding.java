/*
 * Holds typed references to the views of the assessment screen layout so that callers need no
 * repeated lookups. inflate builds the layout and passes its root to bind. bind finds each
 * required view by id, wraps the two included layouts in their own binding classes, and returns a
 * binding only when all of them are present. Otherwise it throws a NullPointerException naming the
 * first missing id. getRoot returns the root that bind cast to RelativeLayout.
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
import com.noober.background.view.BLTextView;

/**
 * 试卷作答页面
 */

public final class ActivityAssessmentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot as the layout's top view.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViewPager assessmentItemCardPager;

    @NonNull
    public final PagerSlidingTabStrip assessmentSectionTabs;

    @NonNull
    public final CheckBox cbShowAnalysis;

    /**
     * The included layout is exposed through its own binding, not as a plain view.
     */
    @NonNull
    public final IncludeOneQuestionProgressBinding includeOneQuestionProgress;

    @NonNull
    public final ToolbarAssessmentBinding includeTbAssessment;

    @NonNull
    public final LinearLayout llAssessmentClock;

    @NonNull
    public final LinearLayout llAssessmentShowAnalysis;

    @NonNull
    public final LinearLayout llBtns;

    @NonNull
    public final LinearLayout llOneQuestionSubmitAll;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout rlPauseAssessment;

    @NonNull
    public final LinearLayout rlPostAssessment;

    @NonNull
    public final BLTextView tvCheckResult;

    @NonNull
    public final TextView tvClockTime;

    /**
     * Private, so bind is the only way to create an instance, after every view has been found.
     */
    private ActivityAssessmentBinding(@NonNull RelativeLayout rootView,
            @NonNull ViewPager assessmentItemCardPager,
            @NonNull PagerSlidingTabStrip assessmentSectionTabs, @NonNull CheckBox cbShowAnalysis,
            @NonNull IncludeOneQuestionProgressBinding includeOneQuestionProgress,
            @NonNull ToolbarAssessmentBinding includeTbAssessment,
            @NonNull LinearLayout llAssessmentClock,
            @NonNull LinearLayout llAssessmentShowAnalysis, @NonNull LinearLayout llBtns,
            @NonNull LinearLayout llOneQuestionSubmitAll, @NonNull ProgressBar progressBar,
            @NonNull LinearLayout rlPauseAssessment, @NonNull LinearLayout rlPostAssessment,
            @NonNull BLTextView tvCheckResult, @NonNull TextView tvClockTime) {
        this.rootView = rootView;
        this.assessmentItemCardPager = assessmentItemCardPager;
        this.assessmentSectionTabs = assessmentSectionTabs;
        this.cbShowAnalysis = cbShowAnalysis;
        this.includeOneQuestionProgress = includeOneQuestionProgress;
        this.includeTbAssessment = includeTbAssessment;
        this.llAssessmentClock = llAssessmentClock;
        this.llAssessmentShowAnalysis = llAssessmentShowAnalysis;
        this.llBtns = llBtns;
        this.llOneQuestionSubmitAll = llOneQuestionSubmitAll;
        this.progressBar = progressBar;
        this.rlPauseAssessment = rlPauseAssessment;
        this.rlPostAssessment = rlPostAssessment;
        this.tvCheckResult = tvCheckResult;
        this.tvClockTime = tvClockTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is not attached and gets no layout params from a
     * parent.
     */
    @NonNull
    public static ActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view itself only when asked; a
        // non-null parent is still used to build the root's layout params.
        View root = inflater.inflate(R.layout.activity_assessment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAssessmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup writes its id to id before searching, so when a break leaves this block id
        // names exactly the view that was missing, and the first absent view ends the search.
        missingId:
        {
            id = R.id.assessment_item_card_pager;
            // ViewBindings.findChildViewById searches under rootView and returns null when no view
            // has this id.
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

            id = R.id.include_one_question_progress;
            View includeOneQuestionProgress = ViewBindings.findChildViewById(rootView, id);
            if (includeOneQuestionProgress == null) {
                break missingId;
            }
            // The found view is treated as the root of the included layout and passed to that
            // layout's own binding class.
            IncludeOneQuestionProgressBinding binding_includeOneQuestionProgress = IncludeOneQuestionProgressBinding.bind(includeOneQuestionProgress);

            id = R.id.include_tb_assessment;
            View includeTbAssessment = ViewBindings.findChildViewById(rootView, id);
            if (includeTbAssessment == null) {
                break missingId;
            }
            // The toolbar include is wrapped the same way as the progress include above.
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

            id = R.id.ll_one_question_submit_all;
            LinearLayout llOneQuestionSubmitAll = ViewBindings.findChildViewById(rootView, id);
            if (llOneQuestionSubmitAll == null) {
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

            id = R.id.tv_check_result;
            BLTextView tvCheckResult = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckResult == null) {
                break missingId;
            }

            id = R.id.tv_clock_Time;
            TextView tvClockTime = ViewBindings.findChildViewById(rootView, id);
            if (tvClockTime == null) {
                break missingId;
            }

            // Reached only when all the lookups succeeded; rootView must be a RelativeLayout, or
            // this cast throws a ClassCastException.
            return new ActivityAssessmentBinding((RelativeLayout) rootView, assessmentItemCardPager,
                    assessmentSectionTabs, cbShowAnalysis, binding_includeOneQuestionProgress,
                    binding_includeTbAssessment, llAssessmentClock, llAssessmentShowAnalysis, llBtns,
                    llOneQuestionSubmitAll, progressBar, rlPauseAssessment, rlPostAssessment,
                    tvCheckResult, tvClockTime);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the exception
        // message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
