/*
 * Gives typed access to the dialog_user_term layout, a LinearLayout root containing a WebView from
 * the com.tencent.smtt.sdk package and a TextView. Callers use inflate to build and bind in one
 * call, or call bind on an existing tree. bind checks the WebView first and the TextView second
 * before it builds the holder.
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

import com.tencent.smtt.sdk.WebView;
import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_user_term.
 */
public final class DialogUserTermBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as the com.tencent.smtt.sdk WebView, not android.webkit.WebView. A view of
   * any other class under the webView id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView tvAgree;

  private DialogUserTermBinding(@NonNull LinearLayout rootView, @NonNull WebView webView, @NonNull TextView tvAgree) {
    this.rootView = rootView;
    this.webView = webView;
    this.tvAgree = tvAgree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserTermBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; otherwise control breaks out to the error path.
      return new DialogUserTermBinding((LinearLayout) rootView, webView, tvAgree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
