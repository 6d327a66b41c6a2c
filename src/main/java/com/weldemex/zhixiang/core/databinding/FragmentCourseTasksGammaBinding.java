/*
 * Binds fragment_course_tasks_gamma: a LinearLayout root with an icon view, an included
 * sub-layout, a ProgressBar, a RelativeLayout, two RecyclerViews and a TextView. bind walks the
 * ids in field order. For include_empty it first finds the included root as a plain View and then
 * passes it to ItemCourseTaskBlockEmptyBinding.bind, so that field holds the nested binding rather
 * than the view. No instance is returned unless all seven lookups succeed and the nested bind
 * returns normally.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_course_tasks_gamma.
 */
public final class FragmentCourseTasksGammaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class under icon_progress_info satisfies the lookup.
   */
  @NonNull
  public final View iconProgressInfo;

  /**
   * Holds the nested binding built from the view found under include_empty, not that view itself.
   */
  @NonNull
  public final ItemCourseTaskBlockEmptyBinding includeEmpty;

  @NonNull
  public final ProgressBar pbLearnProgress;

  @NonNull
  public final RelativeLayout rlCourseProgress;

  @NonNull
  public final RecyclerView rvHeader;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final TextView tvAssistantInfo;

  private FragmentCourseTasksGammaBinding(@NonNull LinearLayout rootView, @NonNull View iconProgressInfo, @NonNull ItemCourseTaskBlockEmptyBinding includeEmpty, @NonNull ProgressBar pbLearnProgress, @NonNull RelativeLayout rlCourseProgress, @NonNull RecyclerView rvHeader, @NonNull RecyclerView rvTasks, @NonNull TextView tvAssistantInfo) {
    this.rootView = rootView;
    this.iconProgressInfo = iconProgressInfo;
    this.includeEmpty = includeEmpty;
    this.pbLearnProgress = pbLearnProgress;
    this.rlCourseProgress = rlCourseProgress;
    this.rvHeader = rvHeader;
    this.rvTasks = rvTasks;
    this.tvAssistantInfo = tvAssistantInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseTasksGammaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseTasksGammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_tasks_gamma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseTasksGammaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_progress_info;
      View iconProgressInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconProgressInfo == null) {
        break missingId;
      }

      // The include is found as a plain View first, so its absence is reported by this method's
      // own message. The nested bind runs only after this null check passes.
      id = R.id.include_empty;
      View includeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty == null) {
        break missingId;
      }
      // This call runs before the remaining lookups. An exception from the nested bind therefore
      // leaves pb_learn_progress and every later id unchecked.
      ItemCourseTaskBlockEmptyBinding binding_includeEmpty = ItemCourseTaskBlockEmptyBinding.bind(includeEmpty);

      id = R.id.pb_learn_progress;
      ProgressBar pbLearnProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbLearnProgress == null) {
        break missingId;
      }

      id = R.id.rlCourseProgress;
      RelativeLayout rlCourseProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlCourseProgress == null) {
        break missingId;
      }

      // Two RecyclerViews are resolved one after the other. rv_header is checked before rv_tasks,
      // so if both are absent the error names rv_header.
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

      id = R.id.tv_assistant_info;
      TextView tvAssistantInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssistantInfo == null) {
        break missingId;
      }

      // binding_includeEmpty, not the raw includeEmpty view, is passed here, matching the
      // constructor's ItemCourseTaskBlockEmptyBinding parameter.
      return new FragmentCourseTasksGammaBinding((LinearLayout) rootView, iconProgressInfo, binding_includeEmpty, pbLearnProgress, rlCourseProgress, rvHeader, rvTasks, tvAssistantInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
