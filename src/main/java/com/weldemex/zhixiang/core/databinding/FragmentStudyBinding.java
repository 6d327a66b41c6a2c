/*
 * Collects seven views of a LinearLayout root into final fields, one of them held as a nested
 * binding for an included layout. inflate inflates without attaching, attaches by hand when asked,
 * then calls bind. bind checks the app bar, the include, the refresh layout, status view, tab
 * strip, action bar and pager in that order, and stops at the first one missing. The include is
 * located by its id and handed to LayoutStudyTodayLiveBinding.bind, so the nested binding's own
 * checks run in the middle of this sequence.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.weldemex.zhixiang.core.R;

/**
 * Binds fragment_study, the Study tab: status-bar strip and action bar on top, then a refresh
 * layout around the collapsing today-live block, the tab strip and the pager of list pages.
 */
public final class FragmentStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Unlike the other fields, this holds a binding rather than a view. It was built from the view
   * found under layout_study_today_live, and that layout's views are reached through it.
   */
  @NonNull
  public final LayoutStudyTodayLiveBinding layoutStudyTodayLive;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View statusTopView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final RelativeLayout tbActionBar;

  @NonNull
  public final ViewPager viewPager;

  private FragmentStudyBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull LayoutStudyTodayLiveBinding layoutStudyTodayLive,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull View statusTopView,
      @NonNull SlidingTabLayout tabLayout, @NonNull RelativeLayout tbActionBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.layoutStudyTodayLive = layoutStudyTodayLive;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statusTopView = statusTopView;
    this.tabLayout = tabLayout;
    this.tbActionBar = tbActionBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root, which the
    // cast to LinearLayout in bind expects.
    View root = inflater.inflate(R.layout.fragment_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The included layout is found by the include tag's id and bound on its own.
      id = R.id.layout_study_today_live;
      View layoutStudyTodayLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutStudyTodayLive == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method at once, before
      // smartRefreshLayout and the views after it are checked.
      LayoutStudyTodayLiveBinding binding_layoutStudyTodayLive = LayoutStudyTodayLiveBinding.bind(layoutStudyTodayLive);

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.status_top_view;
      View statusTopView = ViewBindings.findChildViewById(rootView, id);
      if (statusTopView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tb_action_bar;
      RelativeLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // seven lookups have succeeded.
      return new FragmentStudyBinding((LinearLayout) rootView, appBarLayout,
          binding_layoutStudyTodayLive, smartRefreshLayout, statusTopView, tabLayout, tbActionBar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that catch by type must
    // catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
