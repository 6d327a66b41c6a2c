/*
 * Wraps the activity_goods layout in one object whose final fields hold its views, so callers read
 * views as fields instead of searching by id. Either inflate overload creates the view tree and
 * hands it to bind. bind finds each required child, wraps the four included sub-layouts in their
 * own binding classes, and calls the private constructor only when every lookup succeeds. A
 * missing view ends bind with a NullPointerException naming that view's resource id, so a returned
 * object never has a null field. The root must be a CoordinatorLayout, and it is exposed both
 * through getRoot and through the parentRlayout field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.goods.widget.DetailView;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.ScrollableAppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLLinearLayout;

public final class ActivityGoodsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object as parentRlayout,
   * because bind builds both from the one rootView argument.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollableAppBarLayout appBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout consultLayout;

  @NonNull
  public final DetailView detailView;

  /**
   * This field holds a nested binding, not a raw view. bind finds the included layout's root by id
   * and hands it to IncludeSpecsLayoutBinding.bind, so its children are reached through that
   * object's fields.
   */
  @NonNull
  public final IncludeSpecsLayoutBinding includeGoodsSimpleInfoLayout;

  @NonNull
  public final IncludeLimitActivitiesViewBinding includeLimitActivities;

  @NonNull
  public final IncludeMpQrCodeBinding includeMpQrCode;

  @NonNull
  public final IncludeServicesBinding includeServices;

  @NonNull
  public final ESNewIconView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ESNewIconView ivShare;

  @NonNull
  public final ConstraintLayout llBottomLayout;

  @NonNull
  public final BLLinearLayout llCourseCloseInfo;

  @NonNull
  public final LinearLayout llFavorite;

  @NonNull
  public final ESContentLoadingLayout loading;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it always refers to the same
   * CoordinatorLayout as getRoot.
   */
  @NonNull
  public final CoordinatorLayout parentRlayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlGoodsCoverLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvBackToTop;

  @NonNull
  public final TextView tvCourseCloseInfo;

  @NonNull
  public final ESNewIconView tvFavorite;

  @NonNull
  public final TextView tvFavoriteTxt;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTabsDivider;

  /**
   * Private, so bind is the only way to build an instance, and it passes only references it has
   * already checked for null. The argument order must match the call at the end of bind, since
   * several parameters share a type.
   */
  private ActivityGoodsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollableAppBarLayout appBar, @NonNull ConstraintLayout constraintLayout,
      @NonNull LinearLayout consultLayout, @NonNull DetailView detailView,
      @NonNull IncludeSpecsLayoutBinding includeGoodsSimpleInfoLayout,
      @NonNull IncludeLimitActivitiesViewBinding includeLimitActivities,
      @NonNull IncludeMpQrCodeBinding includeMpQrCode,
      @NonNull IncludeServicesBinding includeServices, @NonNull ESNewIconView ivBack,
      @NonNull ImageView ivBackground, @NonNull ESNewIconView ivShare,
      @NonNull ConstraintLayout llBottomLayout, @NonNull BLLinearLayout llCourseCloseInfo,
      @NonNull LinearLayout llFavorite, @NonNull ESContentLoadingLayout loading,
      @NonNull CoordinatorLayout parentRlayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlGoodsCoverLayout, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvBackToTop,
      @NonNull TextView tvCourseCloseInfo, @NonNull ESNewIconView tvFavorite,
      @NonNull TextView tvFavoriteTxt, @NonNull TextView tvJoin, @NonNull TextView tvTitle,
      @NonNull View vTabsDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.constraintLayout = constraintLayout;
    this.consultLayout = consultLayout;
    this.detailView = detailView;
    this.includeGoodsSimpleInfoLayout = includeGoodsSimpleInfoLayout;
    this.includeLimitActivities = includeLimitActivities;
    this.includeMpQrCode = includeMpQrCode;
    this.includeServices = includeServices;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.ivShare = ivShare;
    this.llBottomLayout = llBottomLayout;
    this.llCourseCloseInfo = llCourseCloseInfo;
    this.llFavorite = llFavorite;
    this.loading = loading;
    this.parentRlayout = parentRlayout;
    this.recyclerView = recyclerView;
    this.rlGoodsCoverLayout = rlGoodsCoverLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvBackToTop = tvBackToTop;
    this.tvCourseCloseInfo = tvCourseCloseInfo;
    this.tvFavorite = tvFavorite;
    this.tvFavoriteTxt = tvFavoriteTxt;
    this.tvJoin = tvJoin;
    this.tvTitle = tvTitle;
    this.vTabsDivider = vTabsDivider;
  }

  /**
   * Returns the CoordinatorLayout root, typed more narrowly than the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent, so the root gets no layout params from a parent and stays detached
   * until a caller adds it.
   */
  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it without a
   * check. When it is false, parent may be null and only affects the root's layout params.
   */
  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root, while
    // a non-null parent still lets the inflater build matching layout params. With true, inflate
    // would return parent instead, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere. rootView must be a CoordinatorLayout holding every
   * listed id beneath it; otherwise a ClassCastException or the NullPointerException below is
   * thrown.
   */
  @NonNull
  public static ActivityGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a break, and
    // the block is left normally only through the return, so the throw after it runs only on
    // failure. Lookups run in a fixed order: if app_bar and tv_title were both absent, only
    // app_bar would be reported.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent. Its result is cast to the declared type on assignment, so a view of another class
      // under this id fails with ClassCastException rather than the missing-view error.
      ScrollableAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.consult_layout;
      LinearLayout consultLayout = ViewBindings.findChildViewById(rootView, id);
      if (consultLayout == null) {
        break missingId;
      }

      id = R.id.detail_view;
      DetailView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.include_goods_simple_info_layout;
      // Included layouts are found as plain Views, so only their presence is checked at this
      // point. The found root is then handed to the nested binding class, and any exception from
      // that call leaves bind unchanged, since nothing here catches it.
      View includeGoodsSimpleInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeGoodsSimpleInfoLayout == null) {
        break missingId;
      }
      IncludeSpecsLayoutBinding binding_includeGoodsSimpleInfoLayout = IncludeSpecsLayoutBinding.bind(includeGoodsSimpleInfoLayout);

      id = R.id.include_limit_activities;
      View includeLimitActivities = ViewBindings.findChildViewById(rootView, id);
      if (includeLimitActivities == null) {
        break missingId;
      }
      IncludeLimitActivitiesViewBinding binding_includeLimitActivities = IncludeLimitActivitiesViewBinding.bind(includeLimitActivities);

      id = R.id.include_mp_qr_code;
      View includeMpQrCode = ViewBindings.findChildViewById(rootView, id);
      if (includeMpQrCode == null) {
        break missingId;
      }
      IncludeMpQrCodeBinding binding_includeMpQrCode = IncludeMpQrCodeBinding.bind(includeMpQrCode);

      id = R.id.include_services;
      View includeServices = ViewBindings.findChildViewById(rootView, id);
      if (includeServices == null) {
        break missingId;
      }
      IncludeServicesBinding binding_includeServices = IncludeServicesBinding.bind(includeServices);

      id = R.id.iv_back;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ESNewIconView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      ConstraintLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_course_close_info;
      BLLinearLayout llCourseCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCourseCloseInfo == null) {
        break missingId;
      }

      id = R.id.ll_favorite;
      LinearLayout llFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llFavorite == null) {
        break missingId;
      }

      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root stands in for parentRlayout because findChildViewById looks only below rootView
      // and would never match the root's own id.
      CoordinatorLayout parentRlayout = (CoordinatorLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_goods_cover_layout;
      RelativeLayout rlGoodsCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlGoodsCoverLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_back_to_top;
      TextView tvBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToTop == null) {
        break missingId;
      }

      id = R.id.tv_course_close_info;
      TextView tvCourseCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseCloseInfo == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      ESNewIconView tvFavorite = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_tabs_divider;
      View vTabsDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTabsDivider == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so every field of the result is
      // non-null.
      return new ActivityGoodsBinding((CoordinatorLayout) rootView, appBar, constraintLayout,
          consultLayout, detailView, binding_includeGoodsSimpleInfoLayout,
          binding_includeLimitActivities, binding_includeMpQrCode, binding_includeServices, ivBack,
          ivBackground, ivShare, llBottomLayout, llCourseCloseInfo, llFavorite, loading,
          parentRlayout, recyclerView, rlGoodsCoverLayout, tabs, toolbar, toolbarLayout,
          tvBackToTop, tvCourseCloseInfo, tvFavorite, tvFavoriteTxt, tvJoin, tvTitle,
          vTabsDivider);
    }
    // Runs only after a break, when id holds the first id that was not found. getResourceName
    // turns it into a "package:id/name" string. For example, a layout missing tv_join but holding
    // all earlier views yields "Missing required view with ID: <package>:id/tv_join".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so a caller guarding against a mismatched
    // layout has to catch that type; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
