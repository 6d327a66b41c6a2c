/*
 * Binds activity_search_goods: a search EditText, a back ImageView, a result RecyclerView and a
 * search TextView under a LinearLayout root. inflate builds the tree and passes it to bind. bind
 * looks up the four ids in a fixed order and either returns a holder with all of them or throws
 * with the name of the first one missing. The fields are final and set only by the private
 * constructor.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typed handles to the views of R.layout.activity_search_goods, with a LinearLayout root.
 */
public final class ActivitySearchGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearchText;

  @NonNull
  public final ImageView ivBack;

  /**
   * Only the view is found here. No adapter or layout manager is set, and a RecyclerView shows no
   * items until a layout manager is set.
   */
  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final TextView tvSearch;

  private ActivitySearchGoodsBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearchText, @NonNull ImageView ivBack, @NonNull RecyclerView rvSearchResult, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.etSearchText = etSearchText;
    this.ivBack = ivBack;
    this.rvSearchResult = rvSearchResult;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters at inflation. Attaching, when requested, happens
    // in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchGoodsBinding bind(@NonNull View rootView) {
    // The lookups run et_search_text, iv_back, rv_search_result, then tv_search. If the layout
    // lacked iv_back and tv_search, the break after iv_back leaves id on that view, so the message
    // names iv_back.
    int id;
    missingId: {
      id = R.id.et_search_text;
      EditText etSearchText = ViewBindings.findChildViewById(rootView, id);
      if (etSearchText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null. The root must be a LinearLayout, or
      // the cast throws ClassCastException.
      return new ActivitySearchGoodsBinding((LinearLayout) rootView, etSearchText, ivBack, rvSearchResult, tvSearch);
    }
    // Turns the id left by the failing lookup into its resource name for the NullPointerException
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
