/*
 * Inflates or wraps the thread attachment photo item: a RelativeLayout root with one BLImageView
 * exposed as ivThreadTakePhoto. Both inflate overloads hand the inflated root to bind, which
 * throws naming the id when that view is not found and otherwise builds the binding.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.noober.background.view.BLImageView;

public final class ItemThreadAttachmentPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BLImageView ivThreadTakePhoto;

  private ItemThreadAttachmentPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull BLImageView ivThreadTakePhoto) {
    this.rootView = rootView;
    this.ivThreadTakePhoto = ivThreadTakePhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadAttachmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the item returns detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadAttachmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout root that bind casts. Attaching happens
    // only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_thread_attachment_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadAttachmentPhotoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // With one lookup, a break always leaves id set to R.id.iv_thread_take_photo for the message.
    missingId: {
      id = R.id.iv_thread_take_photo;
      BLImageView ivThreadTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivThreadTakePhoto == null) {
        break missingId;
      }

      return new ItemThreadAttachmentPhotoBinding((RelativeLayout) rootView, ivThreadTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
