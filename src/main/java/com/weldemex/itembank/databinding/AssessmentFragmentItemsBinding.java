/*
 * Binds a LinearLayout root that contains a ViewPager and exposes the pager as a final field.
 * inflate builds the tree from the layout resource and hands it to bind. bind searches for
 * item_pager, building the holder when it is found and otherwise throwing with that id's resource
 * name.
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

public final class AssessmentFragmentItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager itemPager;

  private AssessmentFragmentItemsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager itemPager) {
    this.rootView = rootView;
    this.itemPager = itemPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentFragmentItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssessmentFragmentItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the LinearLayout root; passing attachToParent
    // true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.assessment_fragment_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssessmentFragmentItemsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // With one required child, the only possible message names item_pager; the root must also be a
    // LinearLayout for the cast in the return.
    missingId: {
      id = R.id.item_pager;
      ViewPager itemPager = ViewBindings.findChildViewById(rootView, id);
      if (itemPager == null) {
        break missingId;
      }

      return new AssessmentFragmentItemsBinding((LinearLayout) rootView, itemPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
