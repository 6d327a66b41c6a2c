/*
 * Wraps the course catalogue layout and holds its named views as final fields, so callers skip
 * repeated id lookups. Callers use one of two entry points: `inflate` builds the view tree from
 * the layout resource, or `bind` takes a tree that already exists. Both end in `bind`, which looks
 * up every required id in a fixed order. It fails with an exception naming the first id it cannot
 * find. Otherwise it passes all the views to the private constructor. One of the fields is itself
 * a binding for an included sub-layout.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.ESShadowLayout;

public final class FragmentCourseCatalogueBinding implements ViewBinding {
  /**
   * Only `getRoot` exposes this field. After `bind` it is the same object as `taskInfoLayout`,
   * because both come from the one cast of the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerSpace;

  @NonNull
  public final ESNewIconView esivArrow;

  /**
   * Holds the binding of the included empty-state layout rather than the raw included view, so its
   * inner views are reached through this object.
   */
  @NonNull
  public final ItemCourseTaskBlockEmptyBinding includeEmpty;

  @NonNull
  public final ProgressBar pbLearnProgress;

  @NonNull
  public final ESShadowLayout rlAssistantInfo;

  @NonNull
  public final RelativeLayout rlCourseInfo;

  @NonNull
  public final LinearLayout rlCourseProgress;

  @NonNull
  public final RecyclerView rvHeader;

  @NonNull
  public final RecyclerView rvTasks;

  /**
   * This is the root view itself, not a looked-up child, so it shares identity with the value
   * returned by `getRoot`.
   */
  @NonNull
  public final ConstraintLayout taskInfoLayout;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvFinishProgress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvService;

  /**
   * The arguments are positional and many share a type, such as the five `TextView`s and two
   * `RecyclerView`s. Swapping two of them still compiles, so the order here must match the call at
   * the end of `bind`.
   */
  private FragmentCourseCatalogueBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerSpace, @NonNull ESNewIconView esivArrow,
      @NonNull ItemCourseTaskBlockEmptyBinding includeEmpty, @NonNull ProgressBar pbLearnProgress,
      @NonNull ESShadowLayout rlAssistantInfo, @NonNull RelativeLayout rlCourseInfo,
      @NonNull LinearLayout rlCourseProgress, @NonNull RecyclerView rvHeader,
      @NonNull RecyclerView rvTasks, @NonNull ConstraintLayout taskInfoLayout,
      @NonNull TextView tvCourseName, @NonNull TextView tvExpiryDate,
      @NonNull TextView tvFinishProgress, @NonNull TextView tvProgress, @NonNull TextView tvService) {
    this.rootView = rootView;
    this.dividerSpace = dividerSpace;
    this.esivArrow = esivArrow;
    this.includeEmpty = includeEmpty;
    this.pbLearnProgress = pbLearnProgress;
    this.rlAssistantInfo = rlAssistantInfo;
    this.rlCourseInfo = rlCourseInfo;
    this.rlCourseProgress = rlCourseProgress;
    this.rvHeader = rvHeader;
    this.rvTasks = rvTasks;
    this.taskInfoLayout = taskInfoLayout;
    this.tvCourseName = tvCourseName;
    this.tvExpiryDate = tvExpiryDate;
    this.tvFinishProgress = tvFinishProgress;
    this.tvProgress = tvProgress;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Layout parameters written on the root element of the layout then have
   * no parent to resolve against, so they are dropped.
   */
  @NonNull
  public static FragmentCourseCatalogueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseCatalogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to it. `attachToRoot` stays
    // false so the call returns the inflated root rather than the parent, which is what `bind`
    // needs. Attaching is then done by hand, and only then is `parent` dereferenced, so a null
    // parent works only with `attachToParent` false.
    View root = inflater.inflate(R.layout.fragment_course_catalogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects `rootView` to be a `ConstraintLayout` holding all fourteen looked-up ids. A wrong root
   * type fails the cast with `ClassCastException`. A found view of the wrong class fails the
   * implicit cast at its assignment in the same way.
   */
  @NonNull
  public static FragmentCourseCatalogueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in `id`, so a `break` leaves that value for the error
    // message below. The checks run in a fixed order. If, for example, both `tvProgress` and
    // `tvService` are absent, only the `tvProgress` id is reported.
    missingId: {
      id = R.id.dividerSpace;
      View dividerSpace = ViewBindings.findChildViewById(rootView, id);
      if (dividerSpace == null) {
        break missingId;
      }

      id = R.id.esiv_arrow;
      ESNewIconView esivArrow = ViewBindings.findChildViewById(rootView, id);
      if (esivArrow == null) {
        break missingId;
      }

      id = R.id.include_empty;
      View includeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty == null) {
        break missingId;
      }
      // Binds the included layout as soon as its root view is found, before the remaining ids are
      // checked.
      ItemCourseTaskBlockEmptyBinding binding_includeEmpty = ItemCourseTaskBlockEmptyBinding.bind(includeEmpty);

      id = R.id.pb_learn_progress;
      ProgressBar pbLearnProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbLearnProgress == null) {
        break missingId;
      }

      id = R.id.rlAssistantInfo;
      ESShadowLayout rlAssistantInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlAssistantInfo == null) {
        break missingId;
      }

      id = R.id.rlCourseInfo;
      RelativeLayout rlCourseInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlCourseInfo == null) {
        break missingId;
      }

      id = R.id.rlCourseProgress;
      LinearLayout rlCourseProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlCourseProgress == null) {
        break missingId;
      }

      id = R.id.rv_header;
      RecyclerView rvHeader = ViewBindings.findChildViewById(rootView, id);
      if (rvHeader == null) {
        break missingId;
      }

      id = R.id.rv_tasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      // No lookup is needed because this id belongs to the root element itself. The cast reuses
      // the root, so no missing-id check applies to it.
      ConstraintLayout taskInfoLayout = (ConstraintLayout) rootView;

      id = R.id.tvCourseName;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tvExpiryDate;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvFinishProgress;
      TextView tvFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishProgress == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      // The root is cast again here to match the constructor's root parameter. This is the same
      // object already stored as `taskInfoLayout`.
      return new FragmentCourseCatalogueBinding((ConstraintLayout) rootView, dividerSpace,
          esivArrow, binding_includeEmpty, pbLearnProgress, rlAssistantInfo, rlCourseInfo,
          rlCourseProgress, rvHeader, rvTasks, taskInfoLayout, tvCourseName, tvExpiryDate,
          tvFinishProgress, tvProgress, tvService);
    }
    // Only reached through a `break`, with `id` holding the failed lookup. `getResourceName`
    // returns the full package-qualified name of that id, so the message points at the exact
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
