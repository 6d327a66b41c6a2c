/*
 * Binds the in-progress migration dialog layout's progress bar and text view to final fields.
 * inflate builds the view tree and delegates to bind. bind finds the progress bar first and then
 * the text, and throws a NullPointerException naming the first id it cannot find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_cache_data_migrationing.
 */
public final class DialogCacheDataMigrationingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is cast to ProgressBar, so the view with pb_progress must be that class or a
   * subclass of it.
   */
  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvInfo;

  private DialogCacheDataMigrationingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbProgress, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCacheDataMigrationingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCacheDataMigrationingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cache_data_migrationing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCacheDataMigrationingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // pb_progress is checked first. If both ids are missing, the error names pb_progress.
      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Both children are already non-null at this point because
      // each miss breaks out of the block before reaching here.
      return new DialogCacheDataMigrationingBinding((LinearLayout) rootView, pbProgress, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
