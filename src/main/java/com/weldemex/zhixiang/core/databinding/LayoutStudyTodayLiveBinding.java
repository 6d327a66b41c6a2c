/*
 * Holds typed references for layout_study_today_live. Both inflate overloads inflate the layout
 * detached, optionally add it to the parent, then pass the root to bind. That makes bind the one
 * place a binding is built and the one place a missing child is detected, and the fields it sets
 * are final.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.widget.TodayLiveView;

/**
 * Binds layout_study_today_live, the study tab's today-live block. The root LinearLayout carries
 * no id of its own, so the include tag's id can replace it; the block itself is todayLiveView.
 */
public final class LayoutStudyTodayLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TodayLiveView todayLiveView;

  private LayoutStudyTodayLiveBinding(@NonNull LinearLayout rootView,
      @NonNull TodayLiveView todayLiveView) {
    this.rootView = rootView;
    this.todayLiveView = todayLiveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStudyTodayLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStudyTodayLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from the parent,
    // while the returned view stays the layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.layout_study_today_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStudyTodayLiveBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: a null lookup breaks out with id still set,
    // and the message names that resource.
    missingId: {
      id = R.id.todayLiveView;
      TodayLiveView todayLiveView = ViewBindings.findChildViewById(rootView, id);
      if (todayLiveView == null) {
        break missingId;
      }

      return new LayoutStudyTodayLiveBinding((LinearLayout) rootView, todayLiveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
