/*
 * Inflates or wraps a thread attachment image item: a RelativeLayout root with one rounded image
 * exposed as ivThreadImage. The inflate overloads pass the inflated root to bind, which throws
 * naming the id if that image is absent.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemThreadAttachmentImageShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView ivThreadImage;

  private ItemThreadAttachmentImageShowBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView ivThreadImage) {
    this.rootView = rootView;
    this.ivThreadImage = ivThreadImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadAttachmentImageShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadAttachmentImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root and not the parent. addView
    // below attaches only when asked, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_thread_attachment_image_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadAttachmentImageShowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // With a single lookup, id can only be R.id.iv_thread_image when the block is left through
    // break.
    missingId: {
      id = R.id.iv_thread_image;
      RoundedImageView ivThreadImage = ViewBindings.findChildViewById(rootView, id);
      if (ivThreadImage == null) {
        break missingId;
      }

      // This requires the inflated root to be a RelativeLayout; otherwise ClassCastException is
      // thrown.
      return new ItemThreadAttachmentImageShowBinding((RelativeLayout) rootView, ivThreadImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
