/*
 * Gives typed, non-null access to the children of the find_card_item_layout_course_grid layout, so
 * callers skip their own id lookups. The inflate methods build the tree from that layout and pass
 * its root to bind. bind resolves the required children one by one in a fixed order and throws at
 * the first one that is absent, so a built instance never holds a partial set of views. The root
 * LinearLayout is exposed twice: privately through getRoot and publicly as llayoutFindCardLayout.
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

public final class FindCardItemLayoutCourseGridBinding implements ViewBinding {
  /**
   * Root of the card, returned by getRoot; it is the same object stored in llayoutFindCardLayout.
   */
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

  @NonNull
  public final LottieAnimationView lavCourseLiveIcon;

  @NonNull
  public final LinearLayout llCourseLiveStatus;

  @NonNull
  public final LinearLayout llTopTitle;

  /**
   * Points at the root itself rather than at a child, so a change made through it applies to the
   * whole card, the same view getRoot returns.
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
   * Private, so instances come only from bind, which passes each argument only after its lookup
   * returned non-null.
   */
  private FindCardItemLayoutCourseGridBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates with no container, so the root gets no layout params derived from a parent; same as
   * calling the three-argument form with null and false.
   */
  @NonNull
  public static FindCardItemLayoutCourseGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true it is dereferenced at addView.
   */
  @NonNull
  public static FindCardItemLayoutCourseGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses parent to turn the root's XML layout attributes
    // into params, and returns the inflated root rather than parent; attaching, if asked for,
    // happens on the next lines instead.
    View root = inflater.inflate(R.layout.find_card_item_layout_course_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on an already inflated item view, such as a recycled one; the root must be a
   * LinearLayout or the casts below throw ClassCastException.
   */
  @NonNull
  public static FindCardItemLayoutCourseGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's id and
    // skips the return. Example: if card_cover resolves but card_price does not, id is
    // R.id.card_price and the message names that entry.
    missingId: {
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

      // No lookup here, since the root fills this slot; id keeps the previous value, and a later
      // failure still reports its own id. The cast throws if the root is not a LinearLayout.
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

      // Reached only after all sixteen lookups returned non-null.
      return new FindCardItemLayoutCourseGridBinding((LinearLayout) rootView, cardCover, cardPrice,
          cardTitle, cardUnit, flImgContainer, ivLivePoint, lavCourseLiveIcon, llCourseLiveStatus,
          llTopTitle, llayoutFindCardLayout, tvCertificateIcon, tvHitNum, tvLiveStatus,
          tvPlaneName, tvSales, tvVideoMaxLevel, tvVipFree);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing partly bound is returned; a layout lacking any required child fails here instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
