/*
 * Binds activity_school_splash, whose root is a RelativeLayout holding a tv_enter TextView and a
 * vp_splash ViewPager. inflate creates the tree and passes it to bind. bind resolves both ids and
 * returns an immutable holder, or throws with the name of the first id it could not find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_school_splash.
 */
public final class ActivitySchoolSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final ViewPager vpSplash;

  private ActivitySchoolSplashBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvEnter,
      @NonNull ViewPager vpSplash) {
    this.rootView = rootView;
    this.tvEnter = tvEnter;
    this.vpSplash = vpSplash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_school_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.vp_splash;
      // The lookup is generic, so the declared ViewPager type is not checked until this
      // assignment. If vp_splash were some other widget, this line would throw ClassCastException
      // instead of breaking to the missing-id path.
      ViewPager vpSplash = ViewBindings.findChildViewById(rootView, id);
      if (vpSplash == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so binding fails on a root of any other type.
      return new ActivitySchoolSplashBinding((RelativeLayout) rootView, tvEnter, vpSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
