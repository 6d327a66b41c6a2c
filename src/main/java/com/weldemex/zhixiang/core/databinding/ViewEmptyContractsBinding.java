/*
 * Wraps the view_empty_contracts layout in a holder for a LinearLayout root and two labels.
 * inflate builds the tree and passes it to bind. bind treats the root itself as the llEmpty
 * container and looks up only the two text views below it.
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

public final class ViewEmptyContractsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvProceed;

  private ViewEmptyContractsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEmpty,
      @NonNull TextView tvEmptyText, @NonNull TextView tvProceed) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.tvEmptyText = tvEmptyText;
    this.tvProceed = tvProceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyContractsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyContractsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, then attaches manually when
    // asked. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.view_empty_contracts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyContractsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // llEmpty is the root view itself, not a looked-up child, so it never triggers the
      // missing-ID path. findChildViewById searches only below the root, so it could not match the
      // root's own ID.
      LinearLayout llEmpty = (LinearLayout) rootView;

      id = R.id.tv_empty_text;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tv_proceed;
      TextView tvProceed = ViewBindings.findChildViewById(rootView, id);
      if (tvProceed == null) {
        break missingId;
      }

      // llEmpty and getRoot() return the same object.
      return new ViewEmptyContractsBinding((LinearLayout) rootView, llEmpty, tvEmptyText,
          tvProceed);
    }
    // Reached only when one of the two text views is absent. id then holds the ID of whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
