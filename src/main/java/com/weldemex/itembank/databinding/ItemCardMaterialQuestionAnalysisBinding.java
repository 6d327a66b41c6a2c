/*
 * Wraps the item analysis layout so callers get its label and analysis texts as fields. inflate
 * creates the layout and passes its root to bind, which looks up tv_item_analysis and then
 * tv_item_analysis_label. The first absent one stops binding with an exception naming its ID, so a
 * returned binding has both fields set.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;

/**
 * Binding for the analysis of a material item, shown under its questions.
 */
public final class ItemCardMaterialQuestionAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemAnalysis;

  @NonNull
  public final TextView tvItemAnalysisLabel;

  private ItemCardMaterialQuestionAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvItemAnalysis,
      @NonNull TextView tvItemAnalysisLabel) {
    this.rootView = rootView;
    this.tvItemAnalysis = tvItemAnalysis;
    this.tvItemAnalysisLabel = tvItemAnalysisLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardMaterialQuestionAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardMaterialQuestionAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root the parent's LayoutParams;
    // the explicit addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card_material_question_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardMaterialQuestionAnalysisBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // A break keeps the ID of the failed lookup in id. For example, a layout lacking
    // tv_item_analysis fails on the first step, and the message names R.id.tv_item_analysis
    // without checking the label.
    missingId: {
      id = R.id.tv_item_analysis;
      TextView tvItemAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_item_analysis_label;
      TextView tvItemAnalysisLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAnalysisLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ItemCardMaterialQuestionAnalysisBinding((LinearLayout) rootView, tvItemAnalysis, tvItemAnalysisLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
