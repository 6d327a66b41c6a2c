/*
 * Binds the activity_course_set layout, a LinearLayout root with twenty-three required
 * descendants. They include an AppBarLayout with a CollapsingToolbarLayout, a PagerSlidingTabStrip
 * with a ViewPager, a loading layout, media and bottom-bar containers, and many TextViews. inflate
 * builds the tree and passes it to bind. bind checks each id in the order listed and throws at the
 * first one not found, so a returned binding always has every field non-null. All fields are final
 * and set once, and getRoot returns the same root for the life of the instance.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.weldemex.zhixiang.commonlib.view.PagerSlidingTabStrip;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;

/**
 * Typed references to the views of R.layout.activity_course_set.
 */
public final class ActivityCourseSetBinding implements ViewBinding {
  /**
   * Private, so the only way to get the root is getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed as plain View, so only View members are available through this field; anything more
   * specific needs a cast by the caller.
   */
  @NonNull
  public final View consultLayout;

  @NonNull
  public final TextView discountActivityName;

  @NonNull
  public final TextView discountActivityTime;

  /**
   * Declared as TextView, so it must be a TextView or subclass in the layout for the assignment in
   * bind to hold.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView ivShare;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final LinearLayout llFavorite;

  @NonNull
  public final LinearLayout llLimitActivities;

  @NonNull
  public final ESContentLoadingLayout loading;

  @NonNull
  public final RelativeLayout rlMediaLayout;

  @NonNull
  public final RelativeLayout rlPlayLayout;

  @NonNull
  public final PagerSlidingTabStrip tabs;

  /**
   * Also a plain View, even though toolbarLayout beside it is a CollapsingToolbarLayout; only View
   * members can be used without a cast.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvFavoriteTxt;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvLatestTaskTitle;

  @NonNull
  public final TextView tvTrialLearn;

  @NonNull
  public final ViewPager vpCoursesetFragment;

  /**
   * Private and called only from bind after all twenty-three lookups succeed, in the same order as
   * the fields.
   */
  private ActivityCourseSetBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull ConstraintLayout constraintLayout, @NonNull View consultLayout, @NonNull TextView discountActivityName, @NonNull TextView discountActivityTime, @NonNull TextView ivBack, @NonNull ImageView ivBackground, @NonNull TextView ivShare, @NonNull LinearLayout llBottomLayout, @NonNull LinearLayout llFavorite, @NonNull LinearLayout llLimitActivities, @NonNull ESContentLoadingLayout loading, @NonNull RelativeLayout rlMediaLayout, @NonNull RelativeLayout rlPlayLayout, @NonNull PagerSlidingTabStrip tabs, @NonNull View toolbar, @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvFavorite, @NonNull TextView tvFavoriteTxt, @NonNull TextView tvJoin, @NonNull TextView tvLatestTaskTitle, @NonNull TextView tvTrialLearn, @NonNull ViewPager vpCoursesetFragment) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.constraintLayout = constraintLayout;
    this.consultLayout = consultLayout;
    this.discountActivityName = discountActivityName;
    this.discountActivityTime = discountActivityTime;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.ivShare = ivShare;
    this.llBottomLayout = llBottomLayout;
    this.llFavorite = llFavorite;
    this.llLimitActivities = llLimitActivities;
    this.loading = loading;
    this.rlMediaLayout = rlMediaLayout;
    this.rlPlayLayout = rlPlayLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvFavorite = tvFavorite;
    this.tvFavoriteTxt = tvFavoriteTxt;
    this.tvJoin = tvJoin;
    this.tvLatestTaskTitle = tvLatestTaskTitle;
    this.tvTrialLearn = tvTrialLearn;
    this.vpCoursesetFragment = vpCoursesetFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; layout params come only from the layout's own
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root, the view bind casts. Attaching,
    // if requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_course_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseSetBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere below jumps past the return with id still set. With twenty-three checks in
    // sequence, a missing vp_courseset_fragment is found only after the twenty-two earlier lookups
    // succeed.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.consult_layout;
      // Fetched as a bare View, so only its presence is checked, not its type.
      View consultLayout = ViewBindings.findChildViewById(rootView, id);
      if (consultLayout == null) {
        break missingId;
      }

      id = R.id.discount_activity_name;
      TextView discountActivityName = ViewBindings.findChildViewById(rootView, id);
      if (discountActivityName == null) {
        break missingId;
      }

      id = R.id.discount_activity_time;
      TextView discountActivityTime = ViewBindings.findChildViewById(rootView, id);
      if (discountActivityTime == null) {
        break missingId;
      }

      id = R.id.iv_back;
      TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_share;
      TextView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_favorite;
      LinearLayout llFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llFavorite == null) {
        break missingId;
      }

      id = R.id.ll_limit_activities;
      LinearLayout llLimitActivities = ViewBindings.findChildViewById(rootView, id);
      if (llLimitActivities == null) {
        break missingId;
      }

      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rl_media_layout;
      RelativeLayout rlMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaLayout == null) {
        break missingId;
      }

      id = R.id.rl_play_layout;
      RelativeLayout rlPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      // tabs is a PagerSlidingTabStrip; its presence is checked separately from
      // vp_courseset_fragment, and either one missing fails the whole bind.
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_favorite_txt;
      TextView tvFavoriteTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteTxt == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_latest_task_title;
      TextView tvLatestTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_trial_learn;
      TextView tvTrialLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialLearn == null) {
        break missingId;
      }

      id = R.id.vp_courseset_fragment;
      ViewPager vpCoursesetFragment = ViewBindings.findChildViewById(rootView, id);
      if (vpCoursesetFragment == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; swapping two of the same type,
      // such as two TextViews, would still compile but put views in the wrong fields. The root
      // cast requires a LinearLayout.
      return new ActivityCourseSetBinding((LinearLayout) rootView, appBar, constraintLayout, consultLayout, discountActivityName, discountActivityTime, ivBack, ivBackground, ivShare, llBottomLayout, llFavorite, llLimitActivities, loading, rlMediaLayout, rlPlayLayout, tabs, toolbar, toolbarLayout, tvFavorite, tvFavoriteTxt, tvJoin, tvLatestTaskTitle, tvTrialLearn, vpCoursesetFragment);
    }
    // Maps the failing id to its package:id/entry resource name; for example a missing
    // tv_trial_learn yields a message ending in id/tv_trial_learn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
