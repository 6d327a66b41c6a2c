/*
 * Turns the nav_setting layout into a holder of references to a LinearLayout root and three
 * WeldeMexTextBtn children. inflate builds the tree and calls bind. bind reuses the root as
 * navBottomLayout and looks up nav_tab_find, nav_tab_mine and nav_tab_study in that order. It
 * throws with the first missing ID, or with ClassCastException if the root or a child has another
 * type.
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
import com.weldemex.zhixiang.core.ui.widget.WeldeMexTextBtn;

public final class NavSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, the same object getRoot returns, and not a separate child.
   */
  @NonNull
  public final LinearLayout navBottomLayout;

  @NonNull
  public final WeldeMexTextBtn navTabFind;

  @NonNull
  public final WeldeMexTextBtn navTabMine;

  @NonNull
  public final WeldeMexTextBtn navTabStudy;

  private NavSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navBottomLayout, @NonNull WeldeMexTextBtn navTabFind,
      @NonNull WeldeMexTextBtn navTabMine, @NonNull WeldeMexTextBtn navTabStudy) {
    this.rootView = rootView;
    this.navBottomLayout = navBottomLayout;
    this.navTabFind = navTabFind;
    this.navTabMine = navTabMine;
    this.navTabStudy = navTabStudy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the parent only supplies layout params. With true, the root is
   * added via addView, which needs a non-null parent.
   */
  @NonNull
  public static NavSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The root doubles as navBottomLayout, so this cast happens before any lookup and cannot
      // trigger the missing-ID path.
      LinearLayout navBottomLayout = (LinearLayout) rootView;

      // Each tab assigns id before its search, so if nav_tab_mine and nav_tab_study are both
      // absent, nav_tab_mine is the one named in the exception.
      id = R.id.nav_tab_find;
      WeldeMexTextBtn navTabFind = ViewBindings.findChildViewById(rootView, id);
      if (navTabFind == null) {
        break missingId;
      }

      id = R.id.nav_tab_mine;
      WeldeMexTextBtn navTabMine = ViewBindings.findChildViewById(rootView, id);
      if (navTabMine == null) {
        break missingId;
      }

      id = R.id.nav_tab_study;
      WeldeMexTextBtn navTabStudy = ViewBindings.findChildViewById(rootView, id);
      if (navTabStudy == null) {
        break missingId;
      }

      return new NavSettingBinding((LinearLayout) rootView, navBottomLayout, navTabFind, navTabMine,
          navTabStudy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
