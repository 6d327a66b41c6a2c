/*
 * Binds the item_my_collect layout, rooted in a RelativeLayout, to thirteen typed fields: a
 * RoundedImageView, seven TextViews, a FrameLayout, an ESNewIconView, a LabelView and two layouts.
 * bind checks each required id under the root in a fixed order and throws a NullPointerException
 * naming the first one absent; when all are found it passes them to the private constructor. The
 * field llayoutFavoriteContent is never looked up, because it is the root itself, so it and
 * getRoot() return the same view.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.LabelView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemMyCollectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView cardCover;

  @NonNull
  public final TextView cardPrice;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView cardUnit;

  @NonNull
  public final FrameLayout flImgContainer;

  @NonNull
  public final ESNewIconView ivMenu;

  /**
   * Holds the same RelativeLayout as rootView, not a separate child; it comes from a cast in bind.
   */
  @NonNull
  public final RelativeLayout llayoutFavoriteContent;

  @NonNull
  public final LinearLayout llayoutFindCardLayout;

  @NonNull
  public final LabelView lvDiscount;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvPlaneName;

  @NonNull
  public final TextView tvVideoMaxLevel;

  @NonNull
  public final TextView tvVipFree;

  private ItemMyCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView cardCover, @NonNull TextView cardPrice,
      @NonNull TextView cardTitle, @NonNull TextView cardUnit,
      @NonNull FrameLayout flImgContainer, @NonNull ESNewIconView ivMenu,
      @NonNull RelativeLayout llayoutFavoriteContent,
      @NonNull LinearLayout llayoutFindCardLayout, @NonNull LabelView lvDiscount,
      @NonNull TextView tvLive, @NonNull TextView tvPlaneName, @NonNull TextView tvVideoMaxLevel,
      @NonNull TextView tvVipFree) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cardPrice = cardPrice;
    this.cardTitle = cardTitle;
    this.cardUnit = cardUnit;
    this.flImgContainer = flImgContainer;
    this.ivMenu = ivMenu;
    this.llayoutFavoriteContent = llayoutFavoriteContent;
    this.llayoutFindCardLayout = llayoutFindCardLayout;
    this.lvDiscount = lvDiscount;
    this.tvLive = tvLive;
    this.tvPlaneName = tvPlaneName;
    this.tvVideoMaxLevel = tvVideoMaxLevel;
    this.tvVipFree = tvVipFree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false supplies the root's layout params and makes inflate
    // return the root itself, which bind needs.
    View root = inflater.inflate(R.layout.item_my_collect, parent, false);
    // A true flag with a null parent fails here, because addView is called on the parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, since bind casts it to that type both partway through and
   * at the end.
   */
  @NonNull
  public static ItemMyCollectBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Twelve ids are looked up, from card_cover to tv_vip_free; if card_unit and tvLive are both
    // missing, the message names card_unit, the earlier of the two.
    missingId: {
      id = R.id.card_cover;
      RoundedImageView cardCover;
      cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_price;
      TextView cardPrice;
      cardPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardPrice == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle;
      cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_unit;
      TextView cardUnit;
      cardUnit = ViewBindings.findChildViewById(rootView, id);
      if (cardUnit == null) {
        break missingId;
      }

      id = R.id.flImgContainer;
      FrameLayout flImgContainer;
      flImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImgContainer == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ESNewIconView ivMenu;
      ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      // The root is used directly here instead of being looked up, and id keeps ivMenu's value; a
      // root of another type throws ClassCastException on this line, before the later ids are
      // checked.
      RelativeLayout llayoutFavoriteContent = (RelativeLayout) rootView;

      id = R.id.llayout_find_card_layout;
      LinearLayout llayoutFindCardLayout;
      llayoutFindCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (llayoutFindCardLayout == null) {
        break missingId;
      }

      id = R.id.lvDiscount;
      LabelView lvDiscount;
      lvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lvDiscount == null) {
        break missingId;
      }

      id = R.id.tvLive;
      TextView tvLive;
      tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tv_plane_name;
      TextView tvPlaneName;
      tvPlaneName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaneName == null) {
        break missingId;
      }

      id = R.id.tv_video_max_level;
      TextView tvVideoMaxLevel;
      tvVideoMaxLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMaxLevel == null) {
        break missingId;
      }

      id = R.id.tv_vip_free;
      TextView tvVipFree;
      tvVipFree = ViewBindings.findChildViewById(rootView, id);
      if (tvVipFree == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llayoutFavoriteContent, and both
      // arguments refer to one object.
      return new ItemMyCollectBinding((RelativeLayout) rootView, cardCover, cardPrice, cardTitle,
          cardUnit, flImgContainer, ivMenu, llayoutFavoriteContent, llayoutFindCardLayout,
          lvDiscount, tvLive, tvPlaneName, tvVideoMaxLevel, tvVipFree);
    }
    // id holds the last value set before the break, never an id for the root, because the root is
    // not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
