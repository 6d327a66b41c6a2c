/*
 * Binds view_toolbar_finish_task and exposes its single TextView, tvFinishTask. inflate builds the
 * view tree and passes its root to bind, which looks the TextView up under that root and throws
 * rather than return a binding with a missing child.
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

/**
 * Typed references to the views of R.layout.view_toolbar_finish_task.
 */
public final class ViewToolbarFinishTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFinishTask;

  private ViewToolbarFinishTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFinishTask) {
    this.rootView = rootView;
    this.tvFinishTask = tvFinishTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarFinishTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarFinishTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; with attach true the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.view_toolbar_finish_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarFinishTaskBinding bind(@NonNull View rootView) {
    int id;
    // On failure the message is built from the full resource name of id, e.g. "Missing required
    // view with ID: " followed by the package-qualified name of tv_finish_task.
    missingId: {
      id = R.id.tv_finish_task;
      TextView tvFinishTask = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishTask == null) {
        break missingId;
      }

      return new ViewToolbarFinishTaskBinding((LinearLayout) rootView, tvFinishTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
