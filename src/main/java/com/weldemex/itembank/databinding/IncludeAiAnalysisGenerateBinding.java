/*
 * Binds an AI-analysis panel layout whose BLConstraintLayout root is also exposed as clAiLayout.
 * inflate produces the root and passes it to bind. bind casts that root, then resolves five
 * children by ID in a fixed order: loading image, generate container and three text views. The
 * first child that is missing stops the sequence and triggers a NullPointerException naming it.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;

public final class IncludeAiAnalysisGenerateBinding implements ViewBinding {
  /**
   * The same object as clAiLayout, because bind passes the root for both.
   */
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final BLConstraintLayout clAiLayout;

  @NonNull
  public final AppCompatImageView ivAiAnalysisLoading;

  @NonNull
  public final BLLinearLayout llGenerate;

  @NonNull
  public final TextView tvAiAnalysis;

  @NonNull
  public final TextView tvAiGenerating;

  @NonNull
  public final TextView tvAiRemind;

  private IncludeAiAnalysisGenerateBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout clAiLayout,
      @NonNull AppCompatImageView ivAiAnalysisLoading, @NonNull BLLinearLayout llGenerate,
      @NonNull TextView tvAiAnalysis, @NonNull TextView tvAiGenerating, @NonNull TextView tvAiRemind) {
    this.rootView = rootView;
    this.clAiLayout = clAiLayout;
    this.ivAiAnalysisLoading = ivAiAnalysisLoading;
    this.llGenerate = llGenerate;
    this.tvAiAnalysis = tvAiAnalysis;
    this.tvAiGenerating = tvAiGenerating;
    this.tvAiRemind = tvAiRemind;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAiAnalysisGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView. With false, the parent only supplies
   * layout parameters.
   */
  @NonNull
  public static IncludeAiAnalysisGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_ai_analysis_generate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast happens before any lookup, so a root that is not a BLConstraintLayout throws
   * ClassCastException at once, even if children are missing.
   */
  @NonNull
  public static IncludeAiAnalysisGenerateBinding bind(@NonNull View rootView) {
    // The root view itself is the AI layout.
    BLConstraintLayout cl_ai_layout = (BLConstraintLayout) rootView;

    int id;
    // Each failed lookup breaks out with id set to its own ID. For example, if ll_generate and
    // tv_ai_remind are both absent, ll_generate is reported, because it is checked second and
    // tv_ai_remind last.
    missingId: {
      id = R.id.iv_ai_analysis_loading;
      AppCompatImageView ivAiAnalysisLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAnalysisLoading == null) {
        break missingId;
      }

      id = R.id.ll_generate;
      // BLLinearLayout and BLConstraintLayout come from the com.noober.background library. A plain
      // LinearLayout with this ID would throw ClassCastException here and would not take the
      // break.
      BLLinearLayout llGenerate = ViewBindings.findChildViewById(rootView, id);
      if (llGenerate == null) {
        break missingId;
      }

      id = R.id.tv_ai_analysis;
      TextView tvAiAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_ai_generating;
      TextView tvAiGenerating = ViewBindings.findChildViewById(rootView, id);
      if (tvAiGenerating == null) {
        break missingId;
      }

      id = R.id.tv_ai_remind;
      TextView tvAiRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvAiRemind == null) {
        break missingId;
      }

      // Reached only after all five children are found.
      return new IncludeAiAnalysisGenerateBinding((BLConstraintLayout) rootView, cl_ai_layout,
          ivAiAnalysisLoading, llGenerate, tvAiAnalysis, tvAiGenerating, tvAiRemind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
