/*
 * Wraps the video attachment layout so callers get its nine child views as typed fields: the
 * player, its control bar, play icon, loading spinner, the two containers and three texts. inflate
 * creates the layout and passes its root to bind, which finds each child in field order and fails
 * on the first one absent. A binding that exists therefore has every field set. The file name and
 * status texts use the same IDs as the normal attachment row, so both bindings expose them under
 * the same field names.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.itembank.R;
import com.weldemex.itembank.view.PlayerControlView;

/**
 * Binding for a video attachment: the player with its control bar and the conversion status row.
 */
public final class ItemAttachmentVideoLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one, or binding
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns whatever view carries this ID. If that view is not a
   * PlayerControlView, the assignment in bind fails with ClassCastException; the same holds for
   * ResourcePlayer and every other typed field.
   */
  @NonNull
  public final PlayerControlView esPlayerControlView;

  @NonNull
  public final ImageView ivAttachmentVideoPlay;

  @NonNull
  public final ProgressBar pdLoading;

  @NonNull
  public final ResourcePlayer resourcePlayer;

  @NonNull
  public final RelativeLayout rlVideoStatus;

  @NonNull
  public final RelativeLayout rlVideoView;

  @NonNull
  public final TextView tvAttachmentFileName;

  @NonNull
  public final TextView tvAttachmentVideoFileName;

  @NonNull
  public final TextView tvAttachmentsFileStatus;

  private ItemAttachmentVideoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PlayerControlView esPlayerControlView,
      @NonNull ImageView ivAttachmentVideoPlay,
      @NonNull ProgressBar pdLoading,
      @NonNull ResourcePlayer resourcePlayer,
      @NonNull RelativeLayout rlVideoStatus,
      @NonNull RelativeLayout rlVideoView,
      @NonNull TextView tvAttachmentFileName,
      @NonNull TextView tvAttachmentVideoFileName,
      @NonNull TextView tvAttachmentsFileStatus) {
    this.rootView = rootView;
    this.esPlayerControlView = esPlayerControlView;
    this.ivAttachmentVideoPlay = ivAttachmentVideoPlay;
    this.pdLoading = pdLoading;
    this.resourcePlayer = resourcePlayer;
    this.rlVideoStatus = rlVideoStatus;
    this.rlVideoView = rlVideoView;
    this.tvAttachmentFileName = tvAttachmentFileName;
    this.tvAttachmentVideoFileName = tvAttachmentVideoFileName;
    this.tvAttachmentsFileStatus = tvAttachmentsFileStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are dropped. Pass the container
    // through the other overload when the view is placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that parent only provides LayoutParams. Attaching happens below and
    // needs a non-null parent, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_attachment_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentVideoLayoutBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups stop at the first miss, and the views after it are never searched. For example, if
    // the first five resolve and rl_video_view does not, id holds R.id.rl_video_view and the
    // message names that ID.
    missingId: {
      id = R.id.es_player_control_view;
      PlayerControlView esPlayerControlView = ViewBindings.findChildViewById(rootView, id);
      if (esPlayerControlView == null) {
        break missingId;
      }

      id = R.id.iv_attachment_video_play;
      ImageView ivAttachmentVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentVideoPlay == null) {
        break missingId;
      }

      id = R.id.pd_loading;
      ProgressBar pdLoading = ViewBindings.findChildViewById(rootView, id);
      if (pdLoading == null) {
        break missingId;
      }

      id = R.id.resource_player;
      ResourcePlayer resourcePlayer = ViewBindings.findChildViewById(rootView, id);
      if (resourcePlayer == null) {
        break missingId;
      }

      id = R.id.rl_video_status;
      RelativeLayout rlVideoStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoStatus == null) {
        break missingId;
      }

      id = R.id.rl_video_view;
      RelativeLayout rlVideoView = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoView == null) {
        break missingId;
      }

      id = R.id.tv_attachment_file_name;
      TextView tvAttachmentFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentFileName == null) {
        break missingId;
      }

      id = R.id.tv_attachment_video_file_name;
      TextView tvAttachmentVideoFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentVideoFileName == null) {
        break missingId;
      }

      id = R.id.tv_attachments_file_status;
      TextView tvAttachmentsFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentsFileStatus == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed.
      return new ItemAttachmentVideoLayoutBinding((LinearLayout) rootView, esPlayerControlView, ivAttachmentVideoPlay, pdLoading, resourcePlayer, rlVideoStatus, rlVideoView, tvAttachmentFileName, tvAttachmentVideoFileName, tvAttachmentsFileStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
