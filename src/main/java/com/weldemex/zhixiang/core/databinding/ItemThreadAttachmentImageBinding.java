/*
 * Inflates or wraps the thread attachment image item: a RelativeLayout root holding a rounded
 * image and a delete icon, both exposed as fields. The inflate overloads pass the inflated root to
 * bind. bind looks up the image first and the delete icon second, and throws naming whichever is
 * missing first.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemThreadAttachmentImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView ivThreadImage;

  @NonNull
  public final AppCompatImageView ivThreadImageDelete;

  private ItemThreadAttachmentImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView ivThreadImage,
      @NonNull AppCompatImageView ivThreadImageDelete) {
    this.rootView = rootView;
    this.ivThreadImage = ivThreadImage;
    this.ivThreadImageDelete = ivThreadImageDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadAttachmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadAttachmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root itself, which bind needs to cast; the
    // parent only lends layout params here.
    View root = inflater.inflate(R.layout.item_thread_attachment_image, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadAttachmentImageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Example: if iv_thread_image is present but iv_thread_image_delete is absent, the break
    // leaves iv_thread_image_delete for the message.
    missingId: {
      id = R.id.iv_thread_image;
      RoundedImageView ivThreadImage = ViewBindings.findChildViewById(rootView, id);
      if (ivThreadImage == null) {
        break missingId;
      }

      id = R.id.iv_thread_image_delete;
      AppCompatImageView ivThreadImageDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivThreadImageDelete == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, even after both views
      // are found.
      return new ItemThreadAttachmentImageBinding((RelativeLayout) rootView, ivThreadImage,
          ivThreadImageDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
