/*
 * Holds typed references to the views of the activity_about layout so callers reach them without
 * repeated id lookups. Both inflate overloads inflate that layout and hand its root to bind. bind
 * finds eight required child views and either returns a binding holding all of them or throws,
 * naming the first id it could not find. Fields are final and set only by the private constructor,
 * so a binding never changes after bind returns.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so the layout's top element must be one or binding
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ESNewIconView esivMore;

  @NonNull
  public final AppCompatImageView ivUpdate;

  @NonNull
  public final RelativeLayout rlAboutSchool;

  @NonNull
  public final RelativeLayout rlUpdate;

  @NonNull
  public final RelativeLayout rlX5Debug;

  @NonNull
  public final TextView tvAboutSchool;

  @NonNull
  public final TextView tvCheckUpdate;

  @NonNull
  public final TextView tvX5Debug;

  /**
   * Private so bind is the only way to build one, which means every instance holds views that all
   * passed its null checks.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ESNewIconView esivMore,
      @NonNull AppCompatImageView ivUpdate, @NonNull RelativeLayout rlAboutSchool,
      @NonNull RelativeLayout rlUpdate, @NonNull RelativeLayout rlX5Debug,
      @NonNull TextView tvAboutSchool, @NonNull TextView tvCheckUpdate, @NonNull TextView tvX5Debug) {
    this.rootView = rootView;
    this.esivMore = esivMore;
    this.ivUpdate = ivUpdate;
    this.rlAboutSchool = rlAboutSchool;
    this.rlUpdate = rlUpdate;
    this.rlX5Debug = rlX5Debug;
    this.tvAboutSchool = tvAboutSchool;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvX5Debug = tvX5Debug;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attachment is passed as false and done
    // by hand below, so bind always gets the layout's own top view rather than the parent. When
    // attachToParent is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks ids up in a fixed order from esiv_more to tv_x5_debug and stops at the first miss: if
   * esiv_more is found but iv_update is not, the message names iv_update even when later ids are
   * missing too.
   */
  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.esiv_more;
      ESNewIconView esivMore = ViewBindings.findChildViewById(rootView, id);
      if (esivMore == null) {
        break missingId;
      }

      id = R.id.iv_update;
      AppCompatImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.rl_about_school;
      RelativeLayout rlAboutSchool = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutSchool == null) {
        break missingId;
      }

      id = R.id.rl_update;
      RelativeLayout rlUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = R.id.rl_x5_debug;
      RelativeLayout rlX5Debug = ViewBindings.findChildViewById(rootView, id);
      if (rlX5Debug == null) {
        break missingId;
      }

      id = R.id.tv_about_school;
      TextView tvAboutSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutSchool == null) {
        break missingId;
      }

      id = R.id.tv_check_update;
      TextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = R.id.tv_x5_debug;
      TextView tvX5Debug = ViewBindings.findChildViewById(rootView, id);
      if (tvX5Debug == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, esivMore, ivUpdate, rlAboutSchool,
          rlUpdate, rlX5Debug, tvAboutSchool, tvCheckUpdate, tvX5Debug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
