/*
 * Exposes the views of the fragment_cloud_player layout: separate audio and player containers, a
 * loading ProgressBar and a CloudPlayerControllerView, all inside a FrameLayout root. inflate
 * creates the tree and passes its root to bind. bind finds four children by id in order and throws
 * with the name of the first one absent. The root is stored both as rootView and as flContent, so
 * getRoot and flContent return the same view.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.cloud.player.view.CloudPlayerControllerView;

public final class FragmentCloudPlayerBinding implements ViewBinding {
  /**
   * Same object as flContent.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAudioContainer;

  /**
   * Filled with the root rather than a found child, so content placed through it goes directly
   * into the fragment's top-level FrameLayout.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flPlayerContainer;

  @NonNull
  public final ProgressBar pdLoading;

  @NonNull
  public final CloudPlayerControllerView playerControlView;

  private FragmentCloudPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAudioContainer, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flPlayerContainer, @NonNull ProgressBar pdLoading,
      @NonNull CloudPlayerControllerView playerControlView) {
    this.rootView = rootView;
    this.flAudioContainer = flAudioContainer;
    this.flContent = flContent;
    this.flPlayerContainer = flPlayerContainer;
    this.pdLoading = pdLoading;
    this.playerControlView = playerControlView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only provides layout params, and a true attachToParent
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_cloud_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a lookup that returns null breaks out with id left at that view's id,
    // skipping the return. Example: if fl_audio_container and fl_player_container resolve but
    // pd_loading does not, id equals R.id.pd_loading.
    missingId: {
      id = R.id.fl_audio_container;
      FrameLayout flAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAudioContainer == null) {
        break missingId;
      }

      // No lookup and no change to id; the cast throws ClassCastException if the root is not a
      // FrameLayout, before the remaining lookups run.
      FrameLayout flContent = (FrameLayout) rootView;

      id = R.id.fl_player_container;
      FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayerContainer == null) {
        break missingId;
      }

      id = R.id.pd_loading;
      ProgressBar pdLoading = ViewBindings.findChildViewById(rootView, id);
      if (pdLoading == null) {
        break missingId;
      }

      id = R.id.player_control_view;
      // Found by id and assigned as CloudPlayerControllerView, so the view under that id must be
      // of that type.
      CloudPlayerControllerView playerControlView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      return new FragmentCloudPlayerBinding((FrameLayout) rootView, flAudioContainer, flContent,
          flPlayerContainer, pdLoading, playerControlView);
    }
    // Turns the missing id into its package:type/entry name; an id unknown to these resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
