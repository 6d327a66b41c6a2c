/*
 * Binds the chapter task layout, whose CoordinatorLayout root holds a RecyclerView of tasks and a
 * RelativeLayout info area. inflate creates the tree from R.layout.fragment_item_bank_chapter and
 * hands it to bind. bind requires both ids and throws a NullPointerException naming the first one
 * it cannot find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class FragmentItemBankChapterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final RelativeLayout taskInfoLayout;

  private FragmentItemBankChapterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView rvTasks, @NonNull RelativeLayout taskInfoLayout) {
    this.rootView = rootView;
    this.rvTasks = rvTasks;
    this.taskInfoLayout = taskInfoLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBankChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBankChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false so the returned view is the layout root, and the parent, if given,
    // only shapes its layout params. Attaching happens manually below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_item_bank_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBankChapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rv_tasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      // Reached only when rv_tasks was found, so a failure here reports task_info_layout.
      id = R.id.task_info_layout;
      RelativeLayout taskInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskInfoLayout == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast with ClassCastException.
      return new FragmentItemBankChapterBinding((CoordinatorLayout) rootView, rvTasks,
          taskInfoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
