/*
 * Wraps the view_goods_summary layout in a holder whose root is a SummaryView and whose children
 * are an empty-state label, a heading label and a com.tencent.smtt.sdk WebView. inflate builds the
 * tree and bind resolves the three children once into final fields.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.SummaryView;
import com.tencent.smtt.sdk.WebView;

public final class ViewGoodsSummaryBinding implements ViewBinding {
  @NonNull
  private final SummaryView rootView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLabel;

  /**
   * The web view type comes from com.tencent.smtt.sdk, not android.webkit, so callers must use
   * that library's API on it.
   */
  @NonNull
  public final WebView webView;

  private ViewGoodsSummaryBinding(@NonNull SummaryView rootView, @NonNull TextView tvEmpty,
      @NonNull TextView tvLabel, @NonNull WebView webView) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
    this.tvLabel = tvLabel;
    this.webView = webView;
  }

  @Override
  @NonNull
  public SummaryView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoodsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoodsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root, not the parent, is returned and bound. When
    // attachToParent is true the parent is needed below and must be non-null.
    View root = inflater.inflate(R.layout.view_goods_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoodsSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Example: if tv_empty and tv_label exist but webView does not, id is R.id.webView when the
      // block breaks, and that name goes into the exception.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must actually be a SummaryView; a layout with another root type throws
      // ClassCastException here.
      return new ViewGoodsSummaryBinding((SummaryView) rootView, tvEmpty, tvLabel, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
