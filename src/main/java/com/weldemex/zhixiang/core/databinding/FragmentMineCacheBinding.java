/*
 * Wraps the LinearLayout root of fragment_mine_cache with a RecyclerView and a SwipeRefreshLayout
 * found beneath it. inflate produces the tree and passes it to bind, which finds both children by
 * id in order and throws on the first one absent, so an instance always holds both.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_mine_cache.
 */
public final class FragmentMineCacheBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout, matching the cast made in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentMineCacheBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params exist for the root, so its layout_ attributes from the XML
    // wait until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only provides layout params; addView below attaches it. A null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mine_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineCacheBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so if the RecyclerView is found and the
    // SwipeRefreshLayout is not, id stays R.id.swipe_refresh_layout and the message names it.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other class throws
      // ClassCastException.
      return new FragmentMineCacheBinding((LinearLayout) rootView, recyclerView, swipeRefreshLayout);
    }
    // Looks up the resource name only on failure, so the exception text shows a name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
