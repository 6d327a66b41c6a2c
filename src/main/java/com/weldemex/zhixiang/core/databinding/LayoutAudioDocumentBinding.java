/*
 * Gives typed access to thirteen required child views of the layout_audio_document layout, among
 * them image and text views, two RelativeLayout panels and a SeekBar. inflate produces the view
 * tree and hands its root to bind. bind looks up each child by id in a fixed order and builds the
 * binding only when every lookup succeeds. A missing child ends binding with a
 * NullPointerException naming its id, and getRoot returns the LinearLayout root.
 */
package com.weldemex.zhixiang.core.databinding;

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

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.layout_audio_document.
 */
public final class LayoutAudioDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout view with id iv_audio_switch must be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView ivAudioSwitch;

  @NonNull
  public final ImageView ivInvisiblePlay;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayBack;

  @NonNull
  public final ImageView ivPlayForward;

  /**
   * Also a TextView; bind assigns the iv_play_mode view to a TextView variable.
   */
  @NonNull
  public final TextView ivPlayMode;

  @NonNull
  public final RelativeLayout rlAudioPanel;

  @NonNull
  public final RelativeLayout rlNoAudioDoc;

  /**
   * A SeekBar; bind requires the sb_controller_progress view to be one.
   */
  @NonNull
  public final SeekBar sbControllerProgress;

  @NonNull
  public final TextView tvAudioDocument;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Takes the root and all thirteen children in bind's lookup order. Only bind calls it, so each
   * field is non-null.
   */
  private LayoutAudioDocumentBinding(@NonNull LinearLayout rootView, @NonNull TextView ivAudioSwitch, @NonNull ImageView ivInvisiblePlay, @NonNull ImageView ivPlay, @NonNull ImageView ivPlayBack, @NonNull ImageView ivPlayForward, @NonNull TextView ivPlayMode, @NonNull RelativeLayout rlAudioPanel, @NonNull RelativeLayout rlNoAudioDoc, @NonNull SeekBar sbControllerProgress, @NonNull TextView tvAudioDocument, @NonNull TextView tvEndTime, @NonNull TextView tvSpeed, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.ivAudioSwitch = ivAudioSwitch;
    this.ivInvisiblePlay = ivInvisiblePlay;
    this.ivPlay = ivPlay;
    this.ivPlayBack = ivPlayBack;
    this.ivPlayForward = ivPlayForward;
    this.ivPlayMode = ivPlayMode;
    this.rlAudioPanel = rlAudioPanel;
    this.rlNoAudioDoc = rlNoAudioDoc;
    this.sbControllerProgress = sbControllerProgress;
    this.tvAudioDocument = tvAudioDocument;
    this.tvEndTime = tvEndTime;
    this.tvSpeed = tvSpeed;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching; the caller must add getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root rather than parent. Attaching,
    // when asked, happens through addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_audio_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioDocumentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    // Each of the thirteen lookups breaks out of this block on null. When several views are
    // absent, only the earliest in order is reported, for example iv_audio_switch before
    // tv_start_time.
    missingId: {
      id = R.id.iv_audio_switch;
      TextView ivAudioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioSwitch == null) {
        break missingId;
      }

      id = R.id.iv_invisible_play;
      ImageView ivInvisiblePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivInvisiblePlay == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_back;
      ImageView ivPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBack == null) {
        break missingId;
      }

      id = R.id.iv_play_forward;
      ImageView ivPlayForward = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayForward == null) {
        break missingId;
      }

      id = R.id.iv_play_mode;
      TextView ivPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMode == null) {
        break missingId;
      }

      id = R.id.rl_audio_panel;
      RelativeLayout rlAudioPanel = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioPanel == null) {
        break missingId;
      }

      id = R.id.rl_no_audio_doc;
      RelativeLayout rlNoAudioDoc = ViewBindings.findChildViewById(rootView, id);
      if (rlNoAudioDoc == null) {
        break missingId;
      }

      id = R.id.sb_controller_progress;
      SeekBar sbControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbControllerProgress == null) {
        break missingId;
      }

      id = R.id.tv_audio_document;
      TextView tvAudioDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDocument == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException here.
      return new LayoutAudioDocumentBinding((LinearLayout) rootView, ivAudioSwitch, ivInvisiblePlay, ivPlay, ivPlayBack, ivPlayForward, ivPlayMode, rlAudioPanel, rlNoAudioDoc, sbControllerProgress, tvAudioDocument, tvEndTime, tvSpeed, tvStartTime);
    }
    // Reached only by break; converts the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
