/*
 * Inflates or wraps R.layout.activity_article and exposes its four RecyclerViews as typed fields.
 * Both inflate overloads end in bind, which looks up each required id and either builds the
 * binding or throws with the name of the first id it could not find, so a binding never holds a
 * null view.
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
 * Typed handles to the views of R.layout.activity_article, with a LinearLayout root.
 */
public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvArticleContent;

  @NonNull
  public final RecyclerView rvCategory1;

  @NonNull
  public final RecyclerView rvCategory2;

  @NonNull
  public final RecyclerView rvCategory3;

  private ActivityArticleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvArticleContent, @NonNull RecyclerView rvCategory1, @NonNull RecyclerView rvCategory2, @NonNull RecyclerView rvCategory3) {
    this.rootView = rootView;
    this.rvArticleContent = rvArticleContent;
    this.rvCategory1 = rvCategory1;
    this.rvCategory2 = rvCategory2;
    this.rvCategory3 = rvCategory3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from a container are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so root is the layout's own root rather than
    // parent, which bind needs; attaching is done by hand afterwards. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed, and the
    // code after the block reports that id.
    missingId: {
      id = R.id.rv_article_content;
      RecyclerView rvArticleContent = ViewBindings.findChildViewById(rootView, id);
      if (rvArticleContent == null) {
        break missingId;
      }

      id = R.id.rv_category1;
      RecyclerView rvCategory1 = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory1 == null) {
        break missingId;
      }

      id = R.id.rv_category2;
      RecyclerView rvCategory2 = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory2 == null) {
        break missingId;
      }

      id = R.id.rv_category3;
      RecyclerView rvCategory3 = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ActivityArticleBinding((LinearLayout) rootView, rvArticleContent, rvCategory1, rvCategory2, rvCategory3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
