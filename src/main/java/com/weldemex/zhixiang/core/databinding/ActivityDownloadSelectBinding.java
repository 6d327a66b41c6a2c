/*
 * Exposes the download selection screen of R.layout.activity_download_select as typed fields: an
 * expandable list and three text controls. inflate creates the tree and hands it to bind. bind
 * resolves el_download, tv_download, tv_select_all and tv_video_definition_option in turn beneath
 * the root. It either returns a binding holding all four or throws a NullPointerException for the
 * first id it could not find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_download_select.
 */
public final class ActivityDownloadSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elDownload;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvVideoDefinitionOption;

  private ActivityDownloadSelectBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView elDownload, @NonNull TextView tvDownload, @NonNull TextView tvSelectAll, @NonNull TextView tvVideoDefinitionOption) {
    this.rootView = rootView;
    this.elDownload = elDownload;
    this.tvDownload = tvDownload;
    this.tvSelectAll = tvSelectAll;
    this.tvVideoDefinitionOption = tvVideoDefinitionOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater only borrows parent for layout params. The explicit
    // addView below attaches the view, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_download_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadSelectBinding bind(@NonNull View rootView) {
    int id;
    // Checks stop at the first null. If tv_select_all is missing while tv_video_definition_option
    // is present, the error names tv_select_all after el_download and tv_download were found.
    missingId: {
      id = R.id.el_download;
      // The generic lookup result is cast at this assignment, so a view of another type under
      // el_download throws ClassCastException instead of returning null.
      ExpandableListView elDownload = ViewBindings.findChildViewById(rootView, id);
      if (elDownload == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_video_definition_option;
      TextView tvVideoDefinitionOption = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDefinitionOption == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityDownloadSelectBinding((LinearLayout) rootView, elDownload, tvDownload, tvSelectAll, tvVideoDefinitionOption);
    }
    // getResourceName returns the package:type/entry form of the id, which is appended to the
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
