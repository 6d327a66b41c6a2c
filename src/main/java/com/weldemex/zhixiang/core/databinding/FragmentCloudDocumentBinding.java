/*
 * Binds the fragment_cloud_document layout, whose FrameLayout root holds a single ResourcePlayer.
 * inflate creates the tree and passes it to bind, which finds the player under resource_player and
 * builds the holder. If the player is absent, bind throws a NullPointerException naming that id.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.zhixiang.core.R;

/**
 * The root is kept and returned as a FrameLayout, so bind needs the inflated root to be one. The
 * player is the only child that bind resolves.
 */
public final class FragmentCloudDocumentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResourcePlayer resourcePlayer;

  private FragmentCloudDocumentBinding(@NonNull FrameLayout rootView,
      @NonNull ResourcePlayer resourcePlayer) {
    this.rootView = rootView;
    this.resourcePlayer = resourcePlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root itself, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_cloud_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudDocumentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resource_player;
      ResourcePlayer resourcePlayer = ViewBindings.findChildViewById(rootView, id);
      if (resourcePlayer == null) {
        break missingId;
      }

      return new FragmentCloudDocumentBinding((FrameLayout) rootView, resourcePlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
