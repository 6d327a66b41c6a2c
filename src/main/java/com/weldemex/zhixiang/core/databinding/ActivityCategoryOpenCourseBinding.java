/*
 * Binds the activity_category_open_course layout, which has a LinearLayout root, to five typed
 * view fields. Inflation always goes through bind, which checks the category tab, replay tab,
 * category list, replay container and goods RecyclerView in that order. It throws as soon as one
 * is missing, so a returned instance always has all five fields non-null.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.widget.GoodsCategoryList;
import com.weldemex.zhixiang.core.ui.study.widget.GoodsCategoryTab;

/**
 * Typed references to the views of R.layout.activity_category_open_course.
 */
public final class ActivityCategoryOpenCourseBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; this is the view to hand to the activity or to a parent
   * container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GoodsCategoryTab gctCategory;

  @NonNull
  public final GoodsCategoryTab gctReplay;

  @NonNull
  public final GoodsCategoryList llCategoryData;

  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final RecyclerView rvGoodsItems;

  private ActivityCategoryOpenCourseBinding(@NonNull LinearLayout rootView, @NonNull GoodsCategoryTab gctCategory, @NonNull GoodsCategoryTab gctReplay, @NonNull GoodsCategoryList llCategoryData, @NonNull LinearLayout llReplay, @NonNull RecyclerView rvGoodsItems) {
    this.rootView = rootView;
    this.gctCategory = gctCategory;
    this.gctReplay = gctReplay;
    this.llCategoryData = llCategoryData;
    this.llReplay = llReplay;
    this.rvGoodsItems = rvGoodsItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryOpenCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryOpenCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching happens in the
    // separate addView step, so this call returns the layout root itself.
    View root = inflater.inflate(R.layout.activity_category_open_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryOpenCourseBinding bind(@NonNull View rootView) {
    int id;
    // The order of these blocks sets which id is reported: with gct_replay and rv_goods_items both
    // missing, the error names gct_replay and rv_goods_items is never looked up.
    missingId: {
      id = R.id.gct_category;
      GoodsCategoryTab gctCategory = ViewBindings.findChildViewById(rootView, id);
      if (gctCategory == null) {
        break missingId;
      }

      id = R.id.gct_replay;
      GoodsCategoryTab gctReplay = ViewBindings.findChildViewById(rootView, id);
      if (gctReplay == null) {
        break missingId;
      }

      id = R.id.ll_category_data;
      GoodsCategoryList llCategoryData = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryData == null) {
        break missingId;
      }

      id = R.id.ll_replay;
      LinearLayout llReplay = ViewBindings.findChildViewById(rootView, id);
      if (llReplay == null) {
        break missingId;
      }

      id = R.id.rv_goods_items;
      RecyclerView rvGoodsItems = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodsItems == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw, even though every child lookup
      // succeeded.
      return new ActivityCategoryOpenCourseBinding((LinearLayout) rootView, gctCategory, gctReplay, llCategoryData, llReplay, rvGoodsItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view with NullPointerException, naming the id that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
