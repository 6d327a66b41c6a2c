/*
 * Binds the activity_about_school layout: inflate builds it and bind collects four required
 * children, one of which is itself an included layout wrapped in its own binding. The WebView
 * field is the class imported from the com.tencent.smtt.sdk package, so the view under the webView
 * id must be an instance of that class. Any missing id ends in a NullPointerException that names
 * it.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityAboutSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewVipIntroEmptyBinding layoutEmpty;

  @NonNull
  public final TextView tvDebugMode;

  @NonNull
  public final TextView tvRichText;

  @NonNull
  public final WebView webView;

  private ActivityAboutSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull ViewVipIntroEmptyBinding layoutEmpty, @NonNull TextView tvDebugMode,
      @NonNull TextView tvRichText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.tvDebugMode = tvDebugMode;
    this.tvRichText = tvRichText;
    this.webView = webView;
  }

  /**
   * Overrides ViewBinding's View-typed getRoot with the narrower LinearLayout type, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutSchoolBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The included layout is fetched as a plain View and only then handed to
      // ViewVipIntroEmptyBinding.bind, whose result, not the raw view, is kept in layoutEmpty;
      // this happens before tvDebugMode is looked up, so the nested bind runs even if a later id
      // turns out to be missing.
      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      ViewVipIntroEmptyBinding binding_layoutEmpty = ViewVipIntroEmptyBinding.bind(layoutEmpty);

      id = R.id.tvDebugMode;
      TextView tvDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugMode == null) {
        break missingId;
      }

      id = R.id.tv_rich_text;
      TextView tvRichText = ViewBindings.findChildViewById(rootView, id);
      if (tvRichText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityAboutSchoolBinding((LinearLayout) rootView, binding_layoutEmpty, tvDebugMode,
          tvRichText, webView);
    }
    // Reached only by a break, with id still holding the value set just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
