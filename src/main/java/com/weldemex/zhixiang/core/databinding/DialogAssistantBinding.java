/*
 * Inflates or wraps the dialog_assistant layout and keeps typed references to its views. inflate
 * builds the view tree and hands it to bind. bind finds each required child under the root, reuses
 * the root itself as the parent field, and only then calls the private constructor. A missing
 * child makes bind throw a NullPointerException that names that view's resource.
 */
package com.weldemex.zhixiang.core.databinding;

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

import com.weldemex.zhixiang.core.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class DialogAssistantBinding implements ViewBinding {
  /**
   * Holds the same object as the public parent field, because bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrCode;

  /**
   * Assigned from the root in bind, not looked up, so parent and getRoot() are one view.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final TextView tvAssistantTitle;

  @NonNull
  public final TextView tvSaveAssistantInfo;

  @NonNull
  public final TextView tvServiceText;

  private DialogAssistantBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrCode,
      @NonNull LinearLayout parent, @NonNull RoundedImageView rivAvatar,
      @NonNull TextView tvAssistantTitle, @NonNull TextView tvSaveAssistantInfo,
      @NonNull TextView tvServiceText) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.parent = parent;
    this.rivAvatar = rivAvatar;
    this.tvAssistantTitle = tvAssistantTitle;
    this.tvSaveAssistantInfo = tvSaveAssistantInfo;
    this.tvServiceText = tvServiceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no container, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the result is the layout root. Attaching, when
    // requested, happens next through addView, which throws on a null parent.
    View root = inflater.inflate(R.layout.dialog_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssistantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still set to the missing view, which skips
    // the return below.
    missingId: {
      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.riv_avatar;
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_assistant_title;
      TextView tvAssistantTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssistantTitle == null) {
        break missingId;
      }

      id = R.id.tv_save_assistant_info;
      TextView tvSaveAssistantInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAssistantInfo == null) {
        break missingId;
      }

      id = R.id.tv_service_text;
      TextView tvServiceText = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceText == null) {
        break missingId;
      }

      return new DialogAssistantBinding((LinearLayout) rootView, ivQrCode, parent, rivAvatar,
          tvAssistantTitle, tvSaveAssistantInfo, tvServiceText);
    }
    // Only the first missing view is reported. For example, if iv_qr_code is found but riv_avatar
    // is not, the message ends with the resource name of riv_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
