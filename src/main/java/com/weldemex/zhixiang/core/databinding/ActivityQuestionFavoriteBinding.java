/*
 * Holds typed references to the views of the activity_question_favorite layout so callers reach
 * them without repeated id lookups. Both inflate overloads inflate the layout and end in bind, and
 * bind can also be given a root inflated elsewhere. bind resolves nine child ids in a fixed order
 * and wraps the included toolbar in its own binding. It calls the private constructor once every
 * view is found. If any view is absent, it throws a NullPointerException that names the first
 * absent id.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.weldemex.zhixiang.core.R;
import com.noober.background.view.BLConstraintLayout;

public final class ActivityQuestionFavoriteBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and returned by getRoot as a RelativeLayout, the type
   * bind casts it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BLConstraintLayout llQuestionSlider;

  @NonNull
  public final RelativeLayout rlQuestions;

  /**
   * A nested binding for the included toolbar rather than a raw View, so the toolbar's own
   * children are reached through this object.
   */
  @NonNull
  public final IncludeToolbarViewBinding toolbar;

  @NonNull
  public final TextView tvDividerLine;

  @NonNull
  public final TextView tvNextQuestion;

  @NonNull
  public final TextView tvPreviousQuestion;

  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvQuestionCurrentIndex;

  @NonNull
  public final ViewPager2 vpSearchResult;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityQuestionFavoriteBinding(@NonNull RelativeLayout rootView,
      @NonNull BLConstraintLayout llQuestionSlider, @NonNull RelativeLayout rlQuestions,
      @NonNull IncludeToolbarViewBinding toolbar, @NonNull TextView tvDividerLine,
      @NonNull TextView tvNextQuestion, @NonNull TextView tvPreviousQuestion,
      @NonNull TextView tvQuestionCount, @NonNull TextView tvQuestionCurrentIndex,
      @NonNull ViewPager2 vpSearchResult) {
    this.rootView = rootView;
    this.llQuestionSlider = llQuestionSlider;
    this.rlQuestions = rlQuestions;
    this.toolbar = toolbar;
    this.tvDividerLine = tvDividerLine;
    this.tvNextQuestion = tvNextQuestion;
    this.tvPreviousQuestion = tvPreviousQuestion;
    this.tvQuestionCount = tvQuestionCount;
    this.tvQuestionCurrentIndex = tvQuestionCurrentIndex;
    this.vpSearchResult = vpSearchResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout parameters are not resolved against any container
   * and nothing is attached; the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ActivityQuestionFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent still supplies layout parameters
    // for the root, and any attaching happens by hand on the next step.
    View root = inflater.inflate(R.layout.activity_question_favorite, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionFavoriteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Views are checked in this order and the first absent one ends the search. If both
    // tv_next_question and vp_search_result are missing, the exception names tv_next_question
    // alone.
    missingId: {
      id = R.id.ll_question_slider;
      BLConstraintLayout llQuestionSlider = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionSlider == null) {
        break missingId;
      }

      id = R.id.rl_questions;
      RelativeLayout rlQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rlQuestions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include is found as a plain View and wrapped by IncludeToolbarViewBinding.bind, so the
      // nested binding is built before the remaining lookups run.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarViewBinding binding_toolbar = IncludeToolbarViewBinding.bind(toolbar);

      id = R.id.tv_divider_line;
      TextView tvDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDividerLine == null) {
        break missingId;
      }

      id = R.id.tv_next_question;
      TextView tvNextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvNextQuestion == null) {
        break missingId;
      }

      id = R.id.tv_previous_question;
      TextView tvPreviousQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question_count;
      TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      id = R.id.tv_question_currentIndex;
      TextView tvQuestionCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCurrentIndex == null) {
        break missingId;
      }

      id = R.id.vp_search_result;
      ViewPager2 vpSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (vpSearchResult == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new ActivityQuestionFavoriteBinding((RelativeLayout) rootView, llQuestionSlider,
          rlQuestions, binding_toolbar, tvDividerLine, tvNextQuestion, tvPreviousQuestion,
          tvQuestionCount, tvQuestionCurrentIndex, vpSearchResult);
    }
    // Reached only through a break, so id holds the first missing view; getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
