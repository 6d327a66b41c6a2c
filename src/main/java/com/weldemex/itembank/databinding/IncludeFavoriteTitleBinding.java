/*
 * Binds a favorites title layout with a background image, a creation-time text view and a
 * test-name text view under a BLRelativeLayout root. inflate hands the new root to bind. bind
 * finds the three children in a fixed order and builds the binding, or throws a
 * NullPointerException naming the first missing ID.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.noober.background.view.BLRelativeLayout;

public final class IncludeFavoriteTitleBinding implements ViewBinding {
  /**
   * A BLRelativeLayout from the com.noober.background library, so include_favorite_title must use
   * that class as its root.
   */
  @NonNull
  private final BLRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivFavoriteBg;

  @NonNull
  public final TextView tvFavoriteCreateTime;

  @NonNull
  public final TextView tvTestName;

  private IncludeFavoriteTitleBinding(@NonNull BLRelativeLayout rootView,
      @NonNull AppCompatImageView ivFavoriteBg, @NonNull TextView tvFavoriteCreateTime,
      @NonNull TextView tvTestName) {
    this.rootView = rootView;
    this.ivFavoriteBg = ivFavoriteBg;
    this.tvFavoriteCreateTime = tvFavoriteCreateTime;
    this.tvTestName = tvTestName;
  }

  @Override
  @NonNull
  public BLRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFavoriteTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static IncludeFavoriteTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_favorite_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFavoriteTitleBinding bind(@NonNull View rootView) {
    // Resolve each required child view; the first missing one is reported by its ID.
    int id;
    // iv_favorite_bg is checked first, then tv_favorite_create_time, then tv_test_name. Only the
    // first one absent is named, even if several are absent.
    missingId: {
      id = R.id.iv_favorite_bg;
      // The generic lookup casts to AppCompatImageView on assignment. A view of another class
      // under this ID throws ClassCastException and does not take the break.
      AppCompatImageView ivFavoriteBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteBg == null) {
        break missingId;
      }

      id = R.id.tv_favorite_create_time;
      TextView tvFavoriteCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_test_name;
      TextView tvTestName = ViewBindings.findChildViewById(rootView, id);
      if (tvTestName == null) {
        break missingId;
      }

      // The root is cast here, after the lookups, so a wrong root type surfaces only once all
      // children exist.
      return new IncludeFavoriteTitleBinding((BLRelativeLayout) rootView, ivFavoriteBg,
          tvFavoriteCreateTime, tvTestName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
