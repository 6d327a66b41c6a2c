/*
 * Connects the layout player_control_view to typed references for its toolbar, seek bar, time and
 * title texts, and control buttons. Both inflate overloads end in bind. bind finds each child
 * under the root in a fixed order and either builds the binding with all ten children or throws
 * for the first id it cannot find. The root is cast to FrameLayout, so the layout's top element
 * must be that class or a subclass.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.noober.background.view.BLTextView;

/**
 * Immutable once built; callers reach the views through the public final fields and the root
 * through getRoot.
 */
public final class PlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbControllerScreen;

  /**
   * Typed as LinearLayout, not an image view, so only LinearLayout and View methods apply to
   * ivBack.
   */
  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final LinearLayout llControllerTools;

  /**
   * A SeekBar found by id sb_controller_progress; this class sets no listener or range on it.
   */
  @NonNull
  public final SeekBar sbControllerProgress;

  @NonNull
  public final RelativeLayout tlToolbarLayout;

  @NonNull
  public final BLTextView tvControllerDefinitionList;

  /**
   * Although named like a text view, it is an AppCompatImageView, so text setters are not
   * available on it.
   */
  @NonNull
  public final AppCompatImageView tvControllerPlay;

  @NonNull
  public final BLTextView tvControllerRate;

  @NonNull
  public final TextView tvControllerTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind creates instances, after each of the ten lookups has returned a view.
   */
  private PlayerControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbControllerScreen, @NonNull LinearLayout ivBack,
      @NonNull LinearLayout llControllerTools, @NonNull SeekBar sbControllerProgress,
      @NonNull RelativeLayout tlToolbarLayout, @NonNull BLTextView tvControllerDefinitionList,
      @NonNull AppCompatImageView tvControllerPlay, @NonNull BLTextView tvControllerRate,
      @NonNull TextView tvControllerTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbControllerScreen = cbControllerScreen;
    this.ivBack = ivBack;
    this.llControllerTools = llControllerTools;
    this.sbControllerProgress = sbControllerProgress;
    this.tlToolbarLayout = tlToolbarLayout;
    this.tvControllerDefinitionList = tvControllerDefinitionList;
    this.tvControllerPlay = tvControllerPlay;
    this.tvControllerRate = tvControllerRate;
    this.tvControllerTime = tvControllerTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with a null parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the inflated root is returned. It is added to
    // parent only on request, and a true request with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // The order of lookups decides which id is reported: for example, if both iv_back and tv_title
    // are absent, id is R.id.iv_back at the break and only that name appears in the message.
    missingId: {
      id = R.id.cb_controller_screen;
      CheckBox cbControllerScreen = ViewBindings.findChildViewById(rootView, id);
      if (cbControllerScreen == null) {
        break missingId;
      }

      id = R.id.iv_back;
      LinearLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_controller_tools;
      LinearLayout llControllerTools = ViewBindings.findChildViewById(rootView, id);
      if (llControllerTools == null) {
        break missingId;
      }

      id = R.id.sb_controller_progress;
      SeekBar sbControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbControllerProgress == null) {
        break missingId;
      }

      id = R.id.tl_toolbar_layout;
      RelativeLayout tlToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (tlToolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_controller_definition_list;
      BLTextView tvControllerDefinitionList = ViewBindings.findChildViewById(rootView, id);
      if (tvControllerDefinitionList == null) {
        break missingId;
      }

      id = R.id.tv_controller_play;
      AppCompatImageView tvControllerPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvControllerPlay == null) {
        break missingId;
      }

      id = R.id.tv_controller_rate;
      BLTextView tvControllerRate = ViewBindings.findChildViewById(rootView, id);
      if (tvControllerRate == null) {
        break missingId;
      }

      id = R.id.tv_controller_time;
      TextView tvControllerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvControllerTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new PlayerControlViewBinding((FrameLayout) rootView, cbControllerScreen, ivBack,
          llControllerTools, sbControllerProgress, tlToolbarLayout, tvControllerDefinitionList,
          tvControllerPlay, tvControllerRate, tvControllerTime, tvTitle);
    }
    // Turns the numeric id of the first missing view into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
