/*
 * Gives typed access to the cover image and two text views inside the item_mine_cache layout,
 * whose root must be a LinearLayout. Both inflate overloads end in bind, which looks up the three
 * children by id. It builds the binding only when all are present and otherwise throws with the
 * missing id's name.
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

/**
 * Typed references to the views of R.layout.item_mine_cache.
 */
public final class ItemMineCacheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvCacheInfo;

  @NonNull
  public final TextView tvTitle;

  private ItemMineCacheBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvCacheInfo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvCacheInfo = tvCacheInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attachToParent only controls the explicit
    // addView call that follows.
    View root = inflater.inflate(R.layout.item_mine_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineCacheBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_cover, tv_cache_info, tv_title. The first one that returns null
    // breaks out, and id then names that view.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_cache_info;
      TextView tvCacheInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root; a root that is not a LinearLayout fails with ClassCastException.
      return new ItemMineCacheBinding((LinearLayout) rootView, ivCover, tvCacheInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
