/*
 * Binds a RelativeLayout with three TextView children to final fields. inflate builds the tree
 * from its layout resource. bind then resolves section_desc, section_description_number and
 * section_item_score_label in that order, building the holder only when all three are present and
 * otherwise throwing with the name of the first one absent.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;

public final class AssessmentComponentDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView sectionDesc;

  @NonNull
  public final TextView sectionDescriptionNumber;

  @NonNull
  public final TextView sectionItemScoreLabel;

  private AssessmentComponentDescriptionViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView sectionDesc, @NonNull TextView sectionDescriptionNumber,
      @NonNull TextView sectionItemScoreLabel) {
    this.rootView = rootView;
    this.sectionDesc = sectionDesc;
    this.sectionDescriptionNumber = sectionDescriptionNumber;
    this.sectionItemScoreLabel = sectionItemScoreLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentComponentDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters during inflation; the root is added to it afterwards, and
   * only when attachToParent is true, which then requires parent to be non-null.
   */
  @NonNull
  public static AssessmentComponentDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assessment_component_description_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup must succeed before the next runs: if only section_description_number is missing,
   * the message ends in id/section_description_number and section_item_score_label is never
   * searched.
   */
  @NonNull
  public static AssessmentComponentDescriptionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.section_desc;
      TextView sectionDesc = ViewBindings.findChildViewById(rootView, id);
      if (sectionDesc == null) {
        break missingId;
      }

      id = R.id.section_description_number;
      TextView sectionDescriptionNumber = ViewBindings.findChildViewById(rootView, id);
      if (sectionDescriptionNumber == null) {
        break missingId;
      }

      id = R.id.section_item_score_label;
      TextView sectionItemScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionItemScoreLabel == null) {
        break missingId;
      }

      // All three children were found; the root must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new AssessmentComponentDescriptionViewBinding((RelativeLayout) rootView, sectionDesc,
          sectionDescriptionNumber, sectionItemScoreLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
