/*
 * Turns the item_vip_card layout into a holder of typed view references. inflate builds the view
 * tree and passes its root to bind. bind casts the root to CardView and reuses it as cvVipLevel,
 * then looks up eight children by ID, two ImageViews, one AppCompatImageView and five TextViews.
 * It either returns a holder with all nine references or throws, naming the first absent ID. A
 * root that is not a CardView, or a child of the wrong type, fails with ClassCastException
 * instead.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class ItemVipCardBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; bind stores this same object in cvVipLevel.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not a looked-up child: it is the root view itself, so it can never be reported missing.
   */
  @NonNull
  public final CardView cvVipLevel;

  @NonNull
  public final ImageView ivVipFreeClassroom;

  @NonNull
  public final ImageView ivVipFreeCourse;

  @NonNull
  public final AppCompatImageView ivVipIcon;

  @NonNull
  public final TextView tvVipFreeClassroom;

  @NonNull
  public final TextView tvVipFreeCourse;

  @NonNull
  public final TextView tvVipName;

  @NonNull
  public final TextView tvVipPrice;

  @NonNull
  public final TextView tvVipPriceUnit;

  private ItemVipCardBinding(@NonNull CardView rootView, @NonNull CardView cvVipLevel,
      @NonNull ImageView ivVipFreeClassroom, @NonNull ImageView ivVipFreeCourse,
      @NonNull AppCompatImageView ivVipIcon, @NonNull TextView tvVipFreeClassroom,
      @NonNull TextView tvVipFreeCourse, @NonNull TextView tvVipName, @NonNull TextView tvVipPrice,
      @NonNull TextView tvVipPriceUnit) {
    this.rootView = rootView;
    this.cvVipLevel = cvVipLevel;
    this.ivVipFreeClassroom = ivVipFreeClassroom;
    this.ivVipFreeCourse = ivVipFreeCourse;
    this.ivVipIcon = ivVipIcon;
    this.tvVipFreeClassroom = tvVipFreeClassroom;
    this.tvVipFreeCourse = tvVipFreeCourse;
    this.tvVipName = tvVipName;
    this.tvVipPrice = tvVipPrice;
    this.tvVipPriceUnit = tvVipPriceUnit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout params, and the root is attached
   * afterwards with addView. attachToParent true therefore needs a non-null parent, or
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ItemVipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // This cast runs before any ID check, so a root of another type throws ClassCastException
      // rather than the missing-view exception below.
      CardView cvVipLevel = (CardView) rootView;

      // Lookups run in field order, and each assigns id before searching. After a break, id names
      // the first absent view, for example iv_vip_free_course when iv_vip_free_classroom was found
      // but it was not.
      id = R.id.iv_vip_free_classroom;
      ImageView ivVipFreeClassroom = ViewBindings.findChildViewById(rootView, id);
      if (ivVipFreeClassroom == null) {
        break missingId;
      }

      id = R.id.iv_vip_free_course;
      ImageView ivVipFreeCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivVipFreeCourse == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      AppCompatImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.tv_vip_free_classroom;
      TextView tvVipFreeClassroom = ViewBindings.findChildViewById(rootView, id);
      if (tvVipFreeClassroom == null) {
        break missingId;
      }

      id = R.id.tv_vip_free_course;
      TextView tvVipFreeCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvVipFreeCourse == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = ViewBindings.findChildViewById(rootView, id);
      if (tvVipName == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      // This is the last required child. Reaching the return means all eight lookups succeeded, so
      // no field of the holder is null.
      id = R.id.tv_vip_price_unit;
      TextView tvVipPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPriceUnit == null) {
        break missingId;
      }

      return new ItemVipCardBinding((CardView) rootView, cvVipLevel, ivVipFreeClassroom,
          ivVipFreeCourse, ivVipIcon, tvVipFreeClassroom, tvVipFreeCourse, tvVipName, tvVipPrice,
          tvVipPriceUnit);
    }
    // Converts the int ID held in id into its resource name for the message, then throws
    // NullPointerException, so a layout that lacks any required child fails at bind time and not
    // later at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
