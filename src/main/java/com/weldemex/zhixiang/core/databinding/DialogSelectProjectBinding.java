/*
 * Wraps the dialog_select_project layout, a LinearLayout root with a RecyclerView and a TextView,
 * in one immutable holder. inflate creates the tree, attaches it to a parent only on request, and
 * then calls bind. bind is also the entry point for a tree inflated elsewhere, and both paths end
 * in the private constructor.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_select_project.
 */
public final class DialogSelectProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProjects;

  @NonNull
  public final TextView tvCancel;

  private DialogSelectProjectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvProjects, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.rvProjects = rvProjects;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards stops inflate from returning the parent
    // instead of the layout root. That way bind always receives the view it must cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_select_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectProjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_projects;
      RecyclerView rvProjects = ViewBindings.findChildViewById(rootView, id);
      if (rvProjects == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new DialogSelectProjectBinding((LinearLayout) rootView, rvProjects, tvCancel);
    }
    // This line is reached only after a break. getResourceName turns the stored integer id into
    // its full resource name for the message, so an absent rv_projects is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
