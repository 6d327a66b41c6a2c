/*
 * Binds the crash screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_crash and passes it to bind. bind finds the drawer and the three text views by
 * id beneath the root, then hands them and the LinearLayout root to the private constructor. A
 * lookup that returns null ends the search and throws a NullPointerException naming that id, so a
 * caller gets either a binding with every field set or an exception.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_crash.
 */
public final class ActivityCrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout dlCrashDrawer;

  @NonNull
  public final TextView tvCrashTitle;

  @NonNull
  public final TextView tvCrashMessage;

  @NonNull
  public final TextView tvCrashInfo;

  private ActivityCrashBinding(@NonNull LinearLayout rootView, @NonNull DrawerLayout dlCrashDrawer, @NonNull TextView tvCrashTitle, @NonNull TextView tvCrashMessage, @NonNull TextView tvCrashInfo) {
    this.rootView = rootView;
    this.dlCrashDrawer = dlCrashDrawer;
    this.tvCrashTitle = tvCrashTitle;
    this.tvCrashMessage = tvCrashMessage;
    this.tvCrashInfo = tvCrashInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The add happens below only on request, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. If both tv_crash_title and
    // tv_crash_info are absent, the message names tv_crash_title.
    missingId: {
      id = R.id.dl_crash_drawer;
      DrawerLayout dlCrashDrawer = ViewBindings.findChildViewById(rootView, id);
      if (dlCrashDrawer == null) {
        break missingId;
      }

      id = R.id.tv_crash_title;
      TextView tvCrashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCrashTitle == null) {
        break missingId;
      }

      id = R.id.tv_crash_message;
      TextView tvCrashMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCrashMessage == null) {
        break missingId;
      }

      id = R.id.tv_crash_info;
      TextView tvCrashInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCrashInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even after all
      // four children were found.
      return new ActivityCrashBinding((LinearLayout) rootView, dlCrashDrawer, tvCrashTitle, tvCrashMessage, tvCrashInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
