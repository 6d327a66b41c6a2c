/*
 * Binds activity_search_goods_more, which exposes only a rv_search_result RecyclerView under a
 * LinearLayout root. inflate builds the tree and routes it through bind, which either returns the
 * holder or throws. The same id appears in ActivitySearchGoodsBinding, but each binding searches
 * only its own root, so the two do not conflict.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typed handles to the views of R.layout.activity_search_goods_more, with a LinearLayout root.
 */
public final class ActivitySearchGoodsMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSearchResult;

  private ActivitySearchGoodsMoreBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSearchResult) {
    this.rootView = rootView;
    this.rvSearchResult = rvSearchResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchGoodsMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchGoodsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_goods_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchGoodsMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, the only id a failure can report is rv_search_result.
      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySearchGoodsMoreBinding((LinearLayout) rootView, rvSearchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
