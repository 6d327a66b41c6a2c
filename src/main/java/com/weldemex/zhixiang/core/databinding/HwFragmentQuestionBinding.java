/*
 * Groups eight child views of a LinearLayout root for a question screen: five TextViews, one
 * LinearLayout and two Buttons. inflate inflates without attaching, optionally adds the root to
 * the parent, then calls bind. bind resolves the ids in alphabetical order of their names
 * (material stem, analysis, answer, index, next, previous, result, stem) and throws at the first
 * one missing. That order decides which id an error reports when several are absent.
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

/**
 * Binding for hw_fragment_question: the position line, the material and question stems, the
 * answer area, the result and analysis lines and the previous/next buttons.
 */
public final class HwFragmentQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hwMaterialStem;

  @NonNull
  public final TextView hwQuestionAnalysis;

  /**
   * Typed as a LinearLayout rather than a TextView, so it offers container methods such as addView
   * and getChildCount.
   */
  @NonNull
  public final LinearLayout hwQuestionAnswer;

  @NonNull
  public final TextView hwQuestionIndex;

  @NonNull
  public final Button hwQuestionNext;

  @NonNull
  public final Button hwQuestionPrevious;

  @NonNull
  public final TextView hwQuestionResult;

  @NonNull
  public final TextView hwQuestionStem;

  private HwFragmentQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hwMaterialStem, @NonNull TextView hwQuestionAnalysis,
      @NonNull LinearLayout hwQuestionAnswer, @NonNull TextView hwQuestionIndex,
      @NonNull Button hwQuestionNext, @NonNull Button hwQuestionPrevious,
      @NonNull TextView hwQuestionResult, @NonNull TextView hwQuestionStem) {
    this.rootView = rootView;
    this.hwMaterialStem = hwMaterialStem;
    this.hwQuestionAnalysis = hwQuestionAnalysis;
    this.hwQuestionAnswer = hwQuestionAnswer;
    this.hwQuestionIndex = hwQuestionIndex;
    this.hwQuestionNext = hwQuestionNext;
    this.hwQuestionPrevious = hwQuestionPrevious;
    this.hwQuestionResult = hwQuestionResult;
    this.hwQuestionStem = hwQuestionStem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HwFragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HwFragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. That keeps the inflated root, not the
    // parent, as the value bind receives.
    View root = inflater.inflate(R.layout.hw_fragment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HwFragmentQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Any of the eight failed checks can jump straight to the shared error path below, with id
      // already set to the view that was missing.
      id = R.id.hw_material_stem;
      TextView hwMaterialStem = ViewBindings.findChildViewById(rootView, id);
      if (hwMaterialStem == null) {
        break missingId;
      }

      id = R.id.hw_question_analysis;
      TextView hwQuestionAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (hwQuestionAnalysis == null) {
        break missingId;
      }

      id = R.id.hw_question_answer;
      LinearLayout hwQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (hwQuestionAnswer == null) {
        break missingId;
      }

      // If both hw_question_index and hw_question_stem were missing, the break happens here and
      // the message names hw_question_index, because the stem is checked last.
      id = R.id.hw_question_index;
      TextView hwQuestionIndex = ViewBindings.findChildViewById(rootView, id);
      if (hwQuestionIndex == null) {
        break missingId;
      }

      id = R.id.hw_question_next;
      Button hwQuestionNext = ViewBindings.findChildViewById(rootView, id);
      if (hwQuestionNext == null) {
        break missingId;
      }

      id = R.id.hw_question_previous;
      Button hwQuestionPrevious = ViewBindings.findChildViewById(rootView, id);
      if (hwQuestionPrevious == null) {
        break missingId;
      }

      id = R.id.hw_question_result;
      TextView hwQuestionResult = ViewBindings.findChildViewById(rootView, id);
      if (hwQuestionResult == null) {
        break missingId;
      }

      id = R.id.hw_question_stem;
      TextView hwQuestionStem = ViewBindings.findChildViewById(rootView, id);
      if (hwQuestionStem == null) {
        break missingId;
      }

      // All eight lookups must have succeeded before this cast. A root that is not a LinearLayout
      // then fails with ClassCastException.
      return new HwFragmentQuestionBinding((LinearLayout) rootView, hwMaterialStem,
          hwQuestionAnalysis, hwQuestionAnswer, hwQuestionIndex, hwQuestionNext,
          hwQuestionPrevious, hwQuestionResult, hwQuestionStem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking hw_question_next but holding the four earlier ids produces a
    // message ending in id/hw_question_next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
