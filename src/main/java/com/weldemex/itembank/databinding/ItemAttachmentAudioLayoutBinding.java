/*
 * Gives typed, final references to the views of the audio-attachment layout, so callers need no
 * lookups of their own. Either inflate path builds the layout, adds it to a parent if asked, and
 * passes the root to bind. bind finds each required child by id in a fixed order. If all nine are
 * present it calls the private constructor; otherwise it throws, naming the first missing id. The
 * root must be a LinearLayout, because bind casts it.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.itembank.R;

/**
 * Binding for an audio attachment: the player row (play button, name, progress, time) and the conversion status row.
 */
public final class ItemAttachmentAudioLayoutBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns. It is typed as LinearLayout because bind casts the
   * inflated root to that class, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAudioPlay;

  @NonNull
  public final ResourcePlayer resourcePlayer;

  @NonNull
  public final RelativeLayout rlAudioStatus;

  @NonNull
  public final RelativeLayout rlAudioView;

  @NonNull
  public final SeekBar sbControllerProgress;

  @NonNull
  public final TextView tvAttachmentFileName;

  @NonNull
  public final TextView tvAttachmentsFileStatus;

  @NonNull
  public final TextView tvAudioFileName;

  @NonNull
  public final TextView tvAudioTime;

  /**
   * Private, so instances come only from bind, which calls this after every lookup succeeded; that
   * is what lets every field be marked NonNull.
   */
  private ItemAttachmentAudioLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAudioPlay,
      @NonNull ResourcePlayer resourcePlayer,
      @NonNull RelativeLayout rlAudioStatus,
      @NonNull RelativeLayout rlAudioView,
      @NonNull SeekBar sbControllerProgress,
      @NonNull TextView tvAttachmentFileName,
      @NonNull TextView tvAttachmentsFileStatus,
      @NonNull TextView tvAudioFileName,
      @NonNull TextView tvAudioTime) {
    this.rootView = rootView;
    this.ivAudioPlay = ivAudioPlay;
    this.resourcePlayer = resourcePlayer;
    this.rlAudioStatus = rlAudioStatus;
    this.rlAudioView = rlAudioView;
    this.sbControllerProgress = sbControllerProgress;
    this.tvAttachmentFileName = tvAttachmentFileName;
    this.tvAttachmentsFileStatus = tvAttachmentsFileStatus;
    this.tvAudioFileName = tvAudioFileName;
    this.tvAudioTime = tvAudioTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is inflated standalone and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater returns the layout's
    // own root rather than the parent. The parent, when given, still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.item_attachment_audio_layout, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentAudioLayoutBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // A labeled block: every failed lookup breaks out with id still holding the id that was not
    // found, so the code after the block runs only on failure.
    missingId: {
      id = R.id.iv_audio_play;
      ImageView ivAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPlay == null) {
        break missingId;
      }

      id = R.id.resource_player;
      ResourcePlayer resourcePlayer = ViewBindings.findChildViewById(rootView, id);
      if (resourcePlayer == null) {
        break missingId;
      }

      id = R.id.rl_audio_status;
      RelativeLayout rlAudioStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioStatus == null) {
        break missingId;
      }

      id = R.id.rl_audio_view;
      RelativeLayout rlAudioView = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioView == null) {
        break missingId;
      }

      id = R.id.sb_controller_progress;
      SeekBar sbControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbControllerProgress == null) {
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

      id = R.id.tv_audio_file_name;
      TextView tvAudioFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioFileName == null) {
        break missingId;
      }

      id = R.id.tv_audio_time;
      TextView tvAudioTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTime == null) {
        break missingId;
      }

      return new ItemAttachmentAudioLayoutBinding((LinearLayout) rootView, ivAudioPlay, resourcePlayer, rlAudioStatus, rlAudioView, sbControllerProgress, tvAttachmentFileName, tvAttachmentsFileStatus, tvAudioFileName, tvAudioTime);
    }
    // Turns the numeric id into its full resource name, so the exception message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
