/*
 * Binds an attachment row layout under a LinearLayout root: a check image, a file-type image and
 * two text views for the file name and status. inflate passes the new root to bind. bind finds the
 * four children in a fixed order and builds the binding, or throws a NullPointerException naming
 * the first ID that is missing.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.noober.background.view.BLImageView;

public final class IncludeAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as BLImageView from the com.noober.background library. The view under
   * iv_attachment_check must be that class, not a plain ImageView.
   */
  @NonNull
  public final BLImageView ivAttachmentCheck;

  @NonNull
  public final ImageView ivAttachmentType;

  @NonNull
  public final TextView tvAttachmentFileName;

  @NonNull
  public final TextView tvAttachmentsFileStatus;

  private IncludeAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull BLImageView ivAttachmentCheck, @NonNull ImageView ivAttachmentType,
      @NonNull TextView tvAttachmentFileName, @NonNull TextView tvAttachmentsFileStatus) {
    this.rootView = rootView;
    this.ivAttachmentCheck = ivAttachmentCheck;
    this.ivAttachmentType = ivAttachmentType;
    this.tvAttachmentFileName = tvAttachmentFileName;
    this.tvAttachmentsFileStatus = tvAttachmentsFileStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true. Otherwise the parent only provides
   * layout parameters during inflation.
   */
  @NonNull
  public static IncludeAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAttachmentBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // Lookup order is check icon, type icon, file name, then status. If only
    // tv_attachment_file_name and tv_attachments_file_status were missing, the message would name
    // tv_attachment_file_name.
    missingId: {
      id = R.id.iv_attachment_check;
      BLImageView ivAttachmentCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentCheck == null) {
        break missingId;
      }

      id = R.id.iv_attachment_type;
      ImageView ivAttachmentType = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentType == null) {
        break missingId;
      }

      id = R.id.tv_attachment_file_name;
      TextView tvAttachmentFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentFileName == null) {
        break missingId;
      }

      id = R.id.tv_attachments_file_status;
      // The ID is the plural tv_attachments_file_status, while the name field's ID is singular.
      // The layout must use exactly this ID for the lookup to succeed.
      TextView tvAttachmentsFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentsFileStatus == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after every child has been found.
      return new IncludeAttachmentBinding((LinearLayout) rootView, ivAttachmentCheck,
          ivAttachmentType, tvAttachmentFileName, tvAttachmentsFileStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
