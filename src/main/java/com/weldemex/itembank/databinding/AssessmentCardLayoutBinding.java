/*
 * Binds a LinearLayout root holding a TextView and the app's CustomGridView to final fields.
 * inflate builds the view tree from the layout resource and passes it to bind, which finds both
 * children or throws naming the first absent one.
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
import com.weldemex.itembank.view.CustomGridView;

public final class AssessmentCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomGridView assessmentCardGridview;

  @NonNull
  public final TextView assessmentCardLabel;

  private AssessmentCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomGridView assessmentCardGridview, @NonNull TextView assessmentCardLabel) {
    this.rootView = rootView;
    this.assessmentCardGridview = assessmentCardGridview;
    this.assessmentCardLabel = assessmentCardLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssessmentCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so bind receives the LinearLayout root; passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.assessment_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the grid before the label, so if both are missing only assessment_card_gridview
   * appears in the message. The root must itself be a LinearLayout for the final cast.
   */
  @NonNull
  public static AssessmentCardLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.assessment_card_gridview;
      CustomGridView assessmentCardGridview = ViewBindings.findChildViewById(rootView, id);
      if (assessmentCardGridview == null) {
        break missingId;
      }

      id = R.id.assessment_card_label;
      TextView assessmentCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (assessmentCardLabel == null) {
        break missingId;
      }

      return new AssessmentCardLayoutBinding((LinearLayout) rootView, assessmentCardGridview,
          assessmentCardLabel);
    }
    // getResourceName yields a package:type/entry string, so a missing label is reported by a name
    // ending in id/assessment_card_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
