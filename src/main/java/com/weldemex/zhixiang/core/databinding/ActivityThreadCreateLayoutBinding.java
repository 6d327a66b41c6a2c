/*
 * Binds the five child views of the activity_thread_create_layout layout: two EditTexts, a
 * FrameLayout, a RecyclerView and a TextView. Both inflate overloads inflate the layout without
 * attaching it, add it by hand when asked, and call bind. bind finds each id in order and
 * constructs the binding once all are present. Otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class ActivityThreadCreateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  /**
   * A plain FrameLayout rather than an included-toolbar binding, so whatever sits inside it is not
   * bound here.
   */
  @NonNull
  public final FrameLayout flToolbar;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager must be set by the
   * caller.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvSubmit;

  private ActivityThreadCreateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etContent, @NonNull EditText etTitle, @NonNull FrameLayout flToolbar,
      @NonNull RecyclerView rvImages, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.flToolbar = flToolbar;
    this.rvImages = rvImages;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadCreateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.activity_thread_create_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadCreateLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Checked in this order, so a layout lacking both et_title and tv_submit reports et_title.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityThreadCreateLayoutBinding((RelativeLayout) rootView, etContent, etTitle,
          flToolbar, rvImages, tvSubmit);
    }
    // Reached only via a break, so id is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
