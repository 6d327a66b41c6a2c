/*
 * Binds the activity_category_item_bank layout, a RelativeLayout root holding category and sort
 * tabs, a goods list, sort option texts and an included toolbar. bind checks eleven child ids in a
 * fixed order and returns a binding only when all are present; the included toolbar is wrapped in
 * an IncludeToolbarViewBinding before the remaining lookups. The first missing id stops the search
 * and is named in a NullPointerException, so later ids are never checked. Views come back as typed
 * references, so a view of the wrong class under an id throws ClassCastException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.widget.GoodsCategoryList;
import com.weldemex.zhixiang.core.ui.study.widget.GoodsCategoryTab;
import com.weldemex.zhixiang.core.ui.widget.ESShadowLayout;

public final class ActivityCategoryItemBankBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ESShadowLayout elCategoryTabs;

  /**
   * gctCategory and gctSort share the GoodsCategoryTab type and are told apart only by their ids,
   * gct_category and gct_sort.
   */
  @NonNull
  public final GoodsCategoryTab gctCategory;

  @NonNull
  public final GoodsCategoryTab gctSort;

  @NonNull
  public final GoodsCategoryList llCategoryData;

  @NonNull
  public final LinearLayout llCategoryTabs;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RecyclerView rvGoodsItems;

  /**
   * Holds the binding of the included toolbar layout, not the raw view, so callers reach its
   * children through this field.
   */
  @NonNull
  public final IncludeToolbarViewBinding toolbar;

  @NonNull
  public final TextView tvSortHot;

  @NonNull
  public final TextView tvSortNew;

  @NonNull
  public final TextView tvSortRecommend;

  private ActivityCategoryItemBankBinding(@NonNull RelativeLayout rootView,
      @NonNull ESShadowLayout elCategoryTabs, @NonNull GoodsCategoryTab gctCategory,
      @NonNull GoodsCategoryTab gctSort, @NonNull GoodsCategoryList llCategoryData,
      @NonNull LinearLayout llCategoryTabs, @NonNull LinearLayout llSort,
      @NonNull RecyclerView rvGoodsItems, @NonNull IncludeToolbarViewBinding toolbar,
      @NonNull TextView tvSortHot, @NonNull TextView tvSortNew, @NonNull TextView tvSortRecommend) {
    this.rootView = rootView;
    this.elCategoryTabs = elCategoryTabs;
    this.gctCategory = gctCategory;
    this.gctSort = gctSort;
    this.llCategoryData = llCategoryData;
    this.llCategoryTabs = llCategoryTabs;
    this.llSort = llSort;
    this.rvGoodsItems = rvGoodsItems;
    this.toolbar = toolbar;
    this.tvSortHot = tvSortHot;
    this.tvSortNew = tvSortNew;
    this.tvSortRecommend = tvSortRecommend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryItemBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryItemBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params; the root is added by hand below when asked.
    View root = inflater.inflate(R.layout.activity_category_item_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryItemBankBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookup order is el_category_tabs, gct_category, gct_sort, ll_category_data,
    // ll_category_tabs, ll_sort, rv_goods_items, toolbar, then the three tv_sort ids: with only
    // rv_goods_items and tv_sort_hot absent, the message names rv_goods_items.
    missingId: {
      id = R.id.el_category_tabs;
      ESShadowLayout elCategoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (elCategoryTabs == null) {
        break missingId;
      }

      id = R.id.gct_category;
      GoodsCategoryTab gctCategory = ViewBindings.findChildViewById(rootView, id);
      if (gctCategory == null) {
        break missingId;
      }

      id = R.id.gct_sort;
      GoodsCategoryTab gctSort = ViewBindings.findChildViewById(rootView, id);
      if (gctSort == null) {
        break missingId;
      }

      id = R.id.ll_category_data;
      GoodsCategoryList llCategoryData = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryData == null) {
        break missingId;
      }

      id = R.id.ll_category_tabs;
      LinearLayout llCategoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryTabs == null) {
        break missingId;
      }

      id = R.id.ll_sort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.rv_goods_items;
      RecyclerView rvGoodsItems = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodsItems == null) {
        break missingId;
      }

      // Found as a plain View because it is the root of an included layout; the nested bind runs
      // at once, before tv_sort_hot and the other sort texts are looked up.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarViewBinding binding_toolbar = IncludeToolbarViewBinding.bind(toolbar);

      id = R.id.tv_sort_hot;
      TextView tvSortHot = ViewBindings.findChildViewById(rootView, id);
      if (tvSortHot == null) {
        break missingId;
      }

      id = R.id.tv_sort_new;
      TextView tvSortNew = ViewBindings.findChildViewById(rootView, id);
      if (tvSortNew == null) {
        break missingId;
      }

      id = R.id.tv_sort_recommend;
      TextView tvSortRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvSortRecommend == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter list, which places
      // binding_toolbar between rvGoodsItems and tvSortHot; swapping two same-typed arguments such
      // as gctCategory and gctSort would still compile but wire each field to the other's view.
      return new ActivityCategoryItemBankBinding((RelativeLayout) rootView, elCategoryTabs,
          gctCategory, gctSort, llCategoryData, llCategoryTabs, llSort, rvGoodsItems,
          binding_toolbar, tvSortHot, tvSortNew, tvSortRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
