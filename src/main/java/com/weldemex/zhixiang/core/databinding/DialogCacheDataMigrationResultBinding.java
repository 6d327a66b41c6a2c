/*
 * Exposes the migration-result dialog's four text views and its divider view as typed final
 * fields. The inflate overloads inflate the layout, optionally add the root to a parent, and hand
 * it to bind. bind resolves the five ids in order, stops at the first one that is absent, and
 * builds the binding only when all are present.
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
 * Typed references to the views of R.layout.dialog_cache_data_migration_result.
 */
public final class DialogCacheDataMigrationResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView. The lookup result is cast to the declared type, so the view with iv_status
   * must be a TextView or bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivStatus;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvOk;

  /**
   * Declared as plain View, so any widget class with view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private DialogCacheDataMigrationResultBinding(@NonNull LinearLayout rootView, @NonNull TextView ivStatus, @NonNull TextView tvDelete, @NonNull TextView tvDes, @NonNull TextView tvOk, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.tvDelete = tvDelete;
    this.tvDes = tvDes;
    this.tvOk = tvOk;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCacheDataMigrationResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCacheDataMigrationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cache_data_migration_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCacheDataMigrationResultBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is iv_status, tvDelete, tvDes, tv_ok, view_line. The exception names
    // whichever id fails first, so a layout missing both tvDes and view_line reports only tvDes.
    missingId: {
      id = R.id.iv_status;
      TextView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed. The root must be a LinearLayout for
      // the cast to pass.
      return new DialogCacheDataMigrationResultBinding((LinearLayout) rootView, ivStatus, tvDelete, tvDes, tvOk, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
