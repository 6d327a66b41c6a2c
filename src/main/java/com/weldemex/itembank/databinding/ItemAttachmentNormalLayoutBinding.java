/*
 * Wraps the attachment row layout so callers get its four child views as typed fields instead of
 * looking each one up by ID. Either inflate overload inflates the layout and hands its root to
 * bind, which resolves the children in a fixed order and then builds the binding. bind can also be
 * called on a view already inflated from this layout. A missing child ends binding with an
 * exception, so every field of a constructed binding is set.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;

/**
 * Binding for a file attachment row: type icon, file name, status text and open button.
 */
public final class ItemAttachmentNormalLayoutBinding implements ViewBinding {
  /**
   * The layout's root. bind casts the given view to RelativeLayout, so any other root type fails
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAttachmentCheck;

  @NonNull
  public final ImageView ivAttachmentType;

  @NonNull
  public final TextView tvAttachmentFileName;

  @NonNull
  public final TextView tvAttachmentsFileStatus;

  private ItemAttachmentNormalLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAttachmentCheck,
      @NonNull ImageView ivAttachmentType,
      @NonNull TextView tvAttachmentFileName,
      @NonNull TextView tvAttachmentsFileStatus) {
    this.rootView = rootView;
    this.ivAttachmentCheck = ivAttachmentCheck;
    this.ivAttachmentType = ivAttachmentType;
    this.tvAttachmentFileName = tvAttachmentFileName;
    this.tvAttachmentsFileStatus = tvAttachmentsFileStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into LayoutParams. Use the
    // three-argument overload when the row goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply LayoutParams, while
    // the addView below decides whether to attach. parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_attachment_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentNormalLayoutBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // Each break leaves id holding the ID just tried. For example, if iv_attachment_check is found
    // but iv_attachment_type is not, the message ends with iv_attachment_type's resource name, in
    // the package:id/name form that getResourceName returns.
    missingId: {
      id = R.id.iv_attachment_check;
      ImageView ivAttachmentCheck = ViewBindings.findChildViewById(rootView, id);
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
      TextView tvAttachmentsFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentsFileStatus == null) {
        break missingId;
      }

      return new ItemAttachmentNormalLayoutBinding((RelativeLayout) rootView, ivAttachmentCheck, ivAttachmentType, tvAttachmentFileName, tvAttachmentsFileStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
