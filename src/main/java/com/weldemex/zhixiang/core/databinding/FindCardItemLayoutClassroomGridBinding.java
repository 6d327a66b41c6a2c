/*
 * Gives typed access to the views of the find_card_item_layout_classroom_grid layout: a
 * LinearLayout root and sixteen children that include images, a Lottie animation and several
 * TextViews. The inflate overloads produce the root and hand it to bind. bind looks up each child
 * by id in a fixed order and stops at the first one missing, throwing a NullPointerException that
 * names it. It also stores the root itself in llayoutFindCardLayout, so that field and getRoot
 * refer to the same view. Instances come only from bind through the private constructor, so every
 * field is non-null once an object exists.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.zhixiang.core.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FindCardItemLayoutClassroomGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final RoundedImageView ivLivePoint;

  /**
   * The Lottie view is only located here; bind sets up no animation or playback.
   */
  @NonNull
  public final LottieAnimationView lavCourseLiveIcon;

  @NonNull
  public final LinearLayout llCourseLiveStatus;

  @NonNull
  public final LinearLayout llTopTitle;

  /**
   * This is not a looked-up child: bind assigns the root to it, so it is the same object getRoot
   * returns, and changes made through it act on the whole card.
   */
  @NonNull
  public final LinearLayout llayoutFindCardLayout;

  @NonNull
  public final TextView tvCertificateIcon;

  @NonNull
  public final TextView tvHitNum;

  @NonNull
  public final TextView tvLiveStatus;

  @NonNull
  public final TextView tvPlaneName;

  @NonNull
  public final TextView tvSales;

  @NonNull
  public final TextView tvVideoMaxLevel;

  @NonNull
  public final TextView tvVipFree;

  /**
   * Private, so only bind builds instances; it receives the root twice, once as rootView and once
   * as llayoutFindCardLayout, and both end up pointing at one view.
   */
  private FindCardItemLayoutClassroomGridBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView cardCover, @NonNull TextView cardPrice,
      @NonNull TextView cardTitle, @NonNull TextView cardUnit, @NonNull FrameLayout flImgContainer,
      @NonNull RoundedImageView ivLivePoint, @NonNull LottieAnimationView lavCourseLiveIcon,
      @NonNull LinearLayout llCourseLiveStatus, @NonNull LinearLayout llTopTitle,
      @NonNull LinearLayout llayoutFindCardLayout, @NonNull TextView tvCertificateIcon,
      @NonNull TextView tvHitNum, @NonNull TextView tvLiveStatus, @NonNull TextView tvPlaneName,
      @NonNull TextView tvSales, @NonNull TextView tvVideoMaxLevel, @NonNull TextView tvVipFree) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cardPrice = cardPrice;
    this.cardTitle = cardTitle;
    this.cardUnit = cardUnit;
    this.flImgContainer = flImgContainer;
    this.ivLivePoint = ivLivePoint;
    this.lavCourseLiveIcon = lavCourseLiveIcon;
    this.llCourseLiveStatus = llCourseLiveStatus;
    this.llTopTitle = llTopTitle;
    this.llayoutFindCardLayout = llayoutFindCardLayout;
    this.tvCertificateIcon = tvCertificateIcon;
    this.tvHitNum = tvHitNum;
    this.tvLiveStatus = tvLiveStatus;
    this.tvPlaneName = tvPlaneName;
    this.tvSales = tvSales;
    this.tvVideoMaxLevel = tvVideoMaxLevel;
    this.tvVipFree = tvVipFree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindCardItemLayoutClassroomGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root has no parent LayoutParams and must
    // be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindCardItemLayoutClassroomGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is kept false so the call returns the
    // card's own root for bind, and attaching is done separately below.
    View root = inflater.inflate(R.layout.find_card_item_layout_classroom_grid, parent, false);
    // attachToParent true needs a non-null parent, because addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindCardItemLayoutClassroomGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the error: with both card_cover and tv_sales missing, the exception
      // names card_cover because it is checked first.
      id = R.id.card_cover;
      RoundedImageView cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_price;
      TextView cardPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardPrice == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_unit;
      TextView cardUnit = ViewBindings.findChildViewById(rootView, id);
      if (cardUnit == null) {
        break missingId;
      }

      id = R.id.flImgContainer;
      FrameLayout flImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImgContainer == null) {
        break missingId;
      }

      id = R.id.iv_live_point;
      RoundedImageView ivLivePoint = ViewBindings.findChildViewById(rootView, id);
      if (ivLivePoint == null) {
        break missingId;
      }

      id = R.id.lav_course_live_icon;
      LottieAnimationView lavCourseLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (lavCourseLiveIcon == null) {
        break missingId;
      }

      id = R.id.ll_course_live_status;
      LinearLayout llCourseLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (llCourseLiveStatus == null) {
        break missingId;
      }

      id = R.id.ll_top_title;
      LinearLayout llTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTopTitle == null) {
        break missingId;
      }

      // The root doubles as this field, so it needs no lookup or null check. Because the cast sits
      // mid-sequence, a root that is not a LinearLayout throws ClassCastException after the first
      // nine lookups pass and before tv_certificateIcon is searched.
      LinearLayout llayoutFindCardLayout = (LinearLayout) rootView;

      id = R.id.tv_certificateIcon;
      TextView tvCertificateIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateIcon == null) {
        break missingId;
      }

      id = R.id.tv_hit_num;
      TextView tvHitNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHitNum == null) {
        break missingId;
      }

      id = R.id.tv_live_status;
      TextView tvLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStatus == null) {
        break missingId;
      }

      id = R.id.tv_plane_name;
      TextView tvPlaneName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaneName == null) {
        break missingId;
      }

      id = R.id.tv_sales;
      TextView tvSales = ViewBindings.findChildViewById(rootView, id);
      if (tvSales == null) {
        break missingId;
      }

      id = R.id.tv_video_max_level;
      TextView tvVideoMaxLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMaxLevel == null) {
        break missingId;
      }

      id = R.id.tv_vip_free;
      TextView tvVipFree = ViewBindings.findChildViewById(rootView, id);
      if (tvVipFree == null) {
        break missingId;
      }

      // By now the root has already been cast once above, so this cast cannot fail, and rootView
      // and llayoutFindCardLayout receive the same object.
      return new FindCardItemLayoutClassroomGridBinding((LinearLayout) rootView, cardCover,
          cardPrice, cardTitle, cardUnit, flImgContainer, ivLivePoint, lavCourseLiveIcon,
          llCourseLiveStatus, llTopTitle, llayoutFindCardLayout, tvCertificateIcon, tvHitNum,
          tvLiveStatus, tvPlaneName, tvSales, tvVideoMaxLevel, tvVipFree);
    }
    // Runs only after a break; getResourceName converts the int id kept in id into its
    // package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
