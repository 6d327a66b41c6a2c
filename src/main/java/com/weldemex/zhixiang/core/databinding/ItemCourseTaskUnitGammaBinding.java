/*
 * Binds the item_course_task_unit_gamma layout, a LinearLayout root with one required child,
 * tv_unit_title, and exposes the root twice, as rootView and llUnitRoot. With a single lookup,
 * bind needs no labelled block and throws directly when the child is missing.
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

public final class ItemCourseTaskUnitGammaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llUnitRoot;

  @NonNull
  public final TextView tvUnitTitle;

  private ItemCourseTaskUnitGammaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llUnitRoot, @NonNull TextView tvUnitTitle) {
    this.rootView = rootView;
    this.llUnitRoot = llUnitRoot;
    this.tvUnitTitle = tvUnitTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseTaskUnitGammaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the view to parent only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static ItemCourseTaskUnitGammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_task_unit_gamma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseTaskUnitGammaBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root of the wrong type fails with ClassCastException
    // before any missing-view check.
    LinearLayout llUnitRoot = (LinearLayout) rootView;

    int id = R.id.tv_unit_title;
    TextView tvUnitTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvUnitTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemCourseTaskUnitGammaBinding((LinearLayout) rootView, llUnitRoot, tvUnitTitle);
  }
}
