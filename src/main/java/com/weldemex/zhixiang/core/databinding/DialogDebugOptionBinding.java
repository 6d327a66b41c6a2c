/*
 * Inflates or wraps the dialog_debug_option layout and keeps typed references to its checkbox and
 * its text view. inflate passes the inflated root to bind, which finds both children and builds
 * the binding. If either child is missing, bind throws naming that child's id instead.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class DialogDebugOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbHttpProxy;

  @NonNull
  public final TextView tvAiServer;

  /**
   * Private, so instances come only from bind once both views are found.
   */
  private DialogDebugOptionBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbHttpProxy,
      @NonNull TextView tvAiServer) {
    this.rootView = rootView;
    this.cbHttpProxy = cbHttpProxy;
    this.tvAiServer = tvAiServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDebugOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No container: the root is left detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDebugOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root. Attaching follows by hand, and it throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_debug_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDebugOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to the missing view. If cbHttpProxy is missing, the
    // message names it and tv_ai_server is never checked.
    missingId: {
      id = R.id.cbHttpProxy;
      CheckBox cbHttpProxy = ViewBindings.findChildViewById(rootView, id);
      if (cbHttpProxy == null) {
        break missingId;
      }

      id = R.id.tv_ai_server;
      TextView tvAiServer = ViewBindings.findChildViewById(rootView, id);
      if (tvAiServer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after both lookups
      // have succeeded.
      return new DialogDebugOptionBinding((LinearLayout) rootView, cbHttpProxy, tvAiServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
