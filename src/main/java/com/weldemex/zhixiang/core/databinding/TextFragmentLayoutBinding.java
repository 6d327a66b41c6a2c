/*
 * Turns the text_fragment_layout layout into a holder of references to a FrameLayout fl_content
 * and an InnerWebView lesson_webview under a RelativeLayout root. inflate builds the tree and
 * calls bind. bind finds both children or throws, naming the first ID it could not find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.webview.widget.InnerWebView;

public final class TextFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * The layout element must be an InnerWebView or a subclass, since the lookup's result is cast to
   * this type on assignment.
   */
  @NonNull
  public final InnerWebView lessonWebview;

  private TextFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContent, @NonNull InnerWebView lessonWebview) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.lessonWebview = lessonWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater. Attachment is a separate addView, so
   * passing true with a null parent throws.
   */
  @NonNull
  public static TextFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextFragmentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // fl_content is checked first, so if both views are missing, fl_content is the one reported.
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.lesson_webview;
      InnerWebView lessonWebview = ViewBindings.findChildViewById(rootView, id);
      if (lessonWebview == null) {
        break missingId;
      }

      return new TextFragmentLayoutBinding((RelativeLayout) rootView, flContent, lessonWebview);
    }
    // Builds the message from the resource name of the ID left in id, then throws
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
