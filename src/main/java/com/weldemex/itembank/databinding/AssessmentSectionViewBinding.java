/*
 * Binds a section layout that holds a ViewPager and a SectionDescriptionComponent under a
 * LinearLayout root. inflate builds the tree and hands the root to bind, which finds the two
 * children by ID, in that order, before it builds the binding. If either child is missing, bind
 * throws a NullPointerException that names the resource ID.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.R;
import com.weldemex.itembank.view.SectionDescriptionComponent;

public final class AssessmentSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager itemCardPager;

  @NonNull
  public final SectionDescriptionComponent sectionDescription;

  private AssessmentSectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager itemCardPager,
      @NonNull SectionDescriptionComponent sectionDescription) {
    this.rootView = rootView;
    this.itemCardPager = itemCardPager;
    this.sectionDescription = sectionDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Otherwise the parent only supplies
   * layout parameters during inflation.
   */
  @NonNull
  public static AssessmentSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assessment_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssessmentSectionViewBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // findChildViewById is generic, so the type of the receiving variable sets the cast. A view
    // with item_card_pager or section_description that is not a ViewPager or
    // SectionDescriptionComponent throws ClassCastException and does not take the break.
    missingId: {
      id = R.id.item_card_pager;
      ViewPager itemCardPager = ViewBindings.findChildViewById(rootView, id);
      if (itemCardPager == null) {
        break missingId;
      }

      id = R.id.section_description;
      SectionDescriptionComponent sectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (sectionDescription == null) {
        break missingId;
      }

      // Reached only when both lookups returned views. The LinearLayout cast requires that type at
      // the root of assessment_section_view.
      return new AssessmentSectionViewBinding((LinearLayout) rootView, itemCardPager,
          sectionDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
