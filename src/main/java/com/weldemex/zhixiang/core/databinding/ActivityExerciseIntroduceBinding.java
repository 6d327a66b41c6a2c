/*
 * Maps R.layout.activity_exercise_introduce onto typed fields. The fields are seven container
 * views, typed only as View, and eleven TextViews for titles, counts, the total and the mode
 * label. inflate builds the tree and passes it to bind. bind resolves the seven cl_ ids and then
 * the eleven tv_ ids beneath the root, stopping at the first one not found. On success the private
 * constructor receives all eighteen views plus the LinearLayout root. Otherwise a
 * NullPointerException reports the missing resource name.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_exercise_introduce.
 */
public final class ActivityExerciseIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods on these containers unless they cast the
   * field themselves.
   */
  @NonNull
  public final View clChoice;

  @NonNull
  public final View clDetermine;

  @NonNull
  public final View clEssay;

  @NonNull
  public final View clFill;

  @NonNull
  public final View clMaterial;

  @NonNull
  public final View clSingle;

  /**
   * Named after the layout id cl_uncertain_choic, and the spelling must stay aligned with that id.
   */
  @NonNull
  public final View clUncertainChoic;

  @NonNull
  public final TextView tvChoiceNum;

  @NonNull
  public final TextView tvDetermineNum;

  @NonNull
  public final TextView tvEssayNum;

  @NonNull
  public final TextView tvExerciseTitle;

  @NonNull
  public final TextView tvFillNum;

  @NonNull
  public final TextView tvMaterialNum;

  @NonNull
  public final TextView tvSelectMode;

  @NonNull
  public final TextView tvSingleNum;

  @NonNull
  public final TextView tvTestTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvUncertainChoiceNum;

  /**
   * Nineteen positional parameters: the root, seven Views and eleven TextViews. Inside each
   * same-type run, a swapped argument compiles silently and leaves a field pointing at the wrong
   * view.
   */
  private ActivityExerciseIntroduceBinding(@NonNull LinearLayout rootView, @NonNull View clChoice, @NonNull View clDetermine, @NonNull View clEssay, @NonNull View clFill, @NonNull View clMaterial, @NonNull View clSingle, @NonNull View clUncertainChoic, @NonNull TextView tvChoiceNum, @NonNull TextView tvDetermineNum, @NonNull TextView tvEssayNum, @NonNull TextView tvExerciseTitle, @NonNull TextView tvFillNum, @NonNull TextView tvMaterialNum, @NonNull TextView tvSelectMode, @NonNull TextView tvSingleNum, @NonNull TextView tvTestTitle, @NonNull TextView tvTotal, @NonNull TextView tvUncertainChoiceNum) {
    this.rootView = rootView;
    this.clChoice = clChoice;
    this.clDetermine = clDetermine;
    this.clEssay = clEssay;
    this.clFill = clFill;
    this.clMaterial = clMaterial;
    this.clSingle = clSingle;
    this.clUncertainChoic = clUncertainChoic;
    this.tvChoiceNum = tvChoiceNum;
    this.tvDetermineNum = tvDetermineNum;
    this.tvEssayNum = tvEssayNum;
    this.tvExerciseTitle = tvExerciseTitle;
    this.tvFillNum = tvFillNum;
    this.tvMaterialNum = tvMaterialNum;
    this.tvSelectMode = tvSelectMode;
    this.tvSingleNum = tvSingleNum;
    this.tvTestTitle = tvTestTitle;
    this.tvTotal = tvTotal;
    this.tvUncertainChoiceNum = tvUncertainChoiceNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params. The addView below performs the
    // attach and fails on a null parent.
    View root = inflater.inflate(R.layout.activity_exercise_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseIntroduceBinding bind(@NonNull View rootView) {
    int id;
    // The seven container ids are checked before any text view. If cl_fill and tv_total are both
    // missing, the message names cl_fill, because the chain stops at the first null.
    missingId: {
      id = R.id.cl_choice;
      // Assigned as plain View, so any view class carrying this id passes. Only absence can fail
      // for the seven containers, never a type mismatch.
      View clChoice = ViewBindings.findChildViewById(rootView, id);
      if (clChoice == null) {
        break missingId;
      }

      id = R.id.cl_determine;
      View clDetermine = ViewBindings.findChildViewById(rootView, id);
      if (clDetermine == null) {
        break missingId;
      }

      id = R.id.cl_essay;
      View clEssay = ViewBindings.findChildViewById(rootView, id);
      if (clEssay == null) {
        break missingId;
      }

      id = R.id.cl_fill;
      View clFill = ViewBindings.findChildViewById(rootView, id);
      if (clFill == null) {
        break missingId;
      }

      id = R.id.cl_material;
      View clMaterial = ViewBindings.findChildViewById(rootView, id);
      if (clMaterial == null) {
        break missingId;
      }

      id = R.id.cl_single;
      View clSingle = ViewBindings.findChildViewById(rootView, id);
      if (clSingle == null) {
        break missingId;
      }

      id = R.id.cl_uncertain_choic;
      View clUncertainChoic = ViewBindings.findChildViewById(rootView, id);
      if (clUncertainChoic == null) {
        break missingId;
      }

      id = R.id.tv_choice_num;
      // From here on each result is cast to TextView at assignment, so a non-TextView under one of
      // these ids throws ClassCastException.
      TextView tvChoiceNum = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceNum == null) {
        break missingId;
      }

      id = R.id.tv_determine_num;
      TextView tvDetermineNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDetermineNum == null) {
        break missingId;
      }

      id = R.id.tv_essay_num;
      TextView tvEssayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEssayNum == null) {
        break missingId;
      }

      id = R.id.tv_exercise_title;
      TextView tvExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_fill_num;
      TextView tvFillNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFillNum == null) {
        break missingId;
      }

      id = R.id.tv_material_num;
      TextView tvMaterialNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialNum == null) {
        break missingId;
      }

      id = R.id.tv_select_mode;
      TextView tvSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMode == null) {
        break missingId;
      }

      id = R.id.tv_single_num;
      TextView tvSingleNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleNum == null) {
        break missingId;
      }

      id = R.id.tv_test_title;
      TextView tvTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTestTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_uncertain_choice_num;
      TextView tvUncertainChoiceNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUncertainChoiceNum == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the root is not a LinearLayout, even after
      // all eighteen children were found.
      return new ActivityExerciseIntroduceBinding((LinearLayout) rootView, clChoice, clDetermine, clEssay, clFill, clMaterial, clSingle, clUncertainChoic, tvChoiceNum, tvDetermineNum, tvEssayNum, tvExerciseTitle, tvFillNum, tvMaterialNum, tvSelectMode, tvSingleNum, tvTestTitle, tvTotal, tvUncertainChoiceNum);
    }
    // id is left at the constant whose lookup failed, and getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
