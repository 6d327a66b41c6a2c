/*
 * Inflates or wraps the study-type list item layout, whose RelativeLayout root holds eighteen
 * child views exposed as typed public fields: a rounded cover image, title and subtitle texts,
 * status and gift icons, a discount label, a last-learned-task row and a divider. Both inflate
 * overloads delegate to bind, which finds every child by id in a fixed order. It throws on the
 * first one missing and otherwise builds the binding in one constructor call. Instances keep only
 * these view references, and callers read or update the views through the fields after any entry
 * point returns.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESLabelView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLLinearLayout;

public final class ItemStudyTypeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView cardCover;

  @NonNull
  public final ESLabelView eslvDiscount;

  @NonNull
  public final FrameLayout flImgContainer;

  @NonNull
  public final ImageView ivItemBankGiftInfo;

  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final LinearLayout llItemType;

  @NonNull
  public final BLLinearLayout llLastLearnTask;

  @NonNull
  public final LinearLayout llTopTitle;

  @NonNull
  public final RelativeLayout rlThirdPanel;

  /**
   * This is not the layout root but the child with id root, a LinearLayout looked up in bind,
   * while rootView is the RelativeLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvItemType;

  @NonNull
  public final TextView tvLastLearnTask;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvThirdSubtitle;

  @NonNull
  public final TextView tvThirdTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipFree;

  /**
   * This field is typed as plain View, so any view class that carries the id v_divider satisfies
   * bind.
   */
  @NonNull
  public final View vDivider;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the looked-up
   * fields is null.
   */
  private ItemStudyTypeListBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView cardCover, @NonNull ESLabelView eslvDiscount,
      @NonNull FrameLayout flImgContainer, @NonNull ImageView ivItemBankGiftInfo,
      @NonNull AppCompatImageView ivStatus, @NonNull LinearLayout llItemType,
      @NonNull BLLinearLayout llLastLearnTask, @NonNull LinearLayout llTopTitle,
      @NonNull RelativeLayout rlThirdPanel, @NonNull LinearLayout root, @NonNull TextView tvItemType,
      @NonNull TextView tvLastLearnTask, @NonNull TextView tvSecondTitle,
      @NonNull TextView tvThirdSubtitle, @NonNull TextView tvThirdTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvVipFree, @NonNull View vDivider) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.eslvDiscount = eslvDiscount;
    this.flImgContainer = flImgContainer;
    this.ivItemBankGiftInfo = ivItemBankGiftInfo;
    this.ivStatus = ivStatus;
    this.llItemType = llItemType;
    this.llLastLearnTask = llLastLearnTask;
    this.llTopTitle = llTopTitle;
    this.rlThirdPanel = rlThirdPanel;
    this.root = root;
    this.tvItemType = tvItemType;
    this.tvLastLearnTask = tvLastLearnTask;
    this.tvSecondTitle = tvSecondTitle;
    this.tvThirdSubtitle = tvThirdSubtitle;
    this.tvThirdTitle = tvThirdTitle;
    this.tvTitle = tvTitle;
    this.tvVipFree = tvVipFree;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudyTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload returns a detached item with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudyTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the item root rather than the parent, which bind
    // needs for its RelativeLayout cast; the parent, if given, only lends layout params.
    View root = inflater.inflate(R.layout.item_study_type_list, parent, false);
    // A true flag here requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudyTypeListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // The eighteen lookups run in a fixed order and stop at the first miss. Example: if card_cover
    // through ll_top_title resolve but rl_third_panel does not, the block exits with id set to
    // R.id.rl_third_panel and nothing after it is searched.
    missingId: {
      id = R.id.card_cover;
      RoundedImageView cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.eslv_discount;
      ESLabelView eslvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (eslvDiscount == null) {
        break missingId;
      }

      id = R.id.flImgContainer;
      FrameLayout flImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImgContainer == null) {
        break missingId;
      }

      id = R.id.iv_item_bank_gift_info;
      ImageView ivItemBankGiftInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBankGiftInfo == null) {
        break missingId;
      }

      id = R.id.iv_status;
      AppCompatImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_item_type;
      LinearLayout llItemType = ViewBindings.findChildViewById(rootView, id);
      if (llItemType == null) {
        break missingId;
      }

      id = R.id.ll_last_learn_task;
      BLLinearLayout llLastLearnTask = ViewBindings.findChildViewById(rootView, id);
      if (llLastLearnTask == null) {
        break missingId;
      }

      id = R.id.ll_top_title;
      LinearLayout llTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTopTitle == null) {
        break missingId;
      }

      id = R.id.rl_third_panel;
      RelativeLayout rlThirdPanel = ViewBindings.findChildViewById(rootView, id);
      if (rlThirdPanel == null) {
        break missingId;
      }

      // This child with id root is separate from the rootView parameter, and both are passed to
      // the constructor.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_item_type;
      TextView tvItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemType == null) {
        break missingId;
      }

      id = R.id.tv_last_learn_task;
      TextView tvLastLearnTask = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLearnTask == null) {
        break missingId;
      }

      id = R.id.tv_second_title;
      TextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = R.id.tv_third_subtitle;
      TextView tvThirdSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_third_title;
      TextView tvThirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_free;
      TextView tvVipFree = ViewBindings.findChildViewById(rootView, id);
      if (tvVipFree == null) {
        break missingId;
      }

      id = R.id.v_divider;
      // Because the local is declared as View, the generic return of findChildViewById accepts any
      // matching view class.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; otherwise ClassCastException
      // is thrown after all lookups have succeeded.
      return new ItemStudyTypeListBinding((RelativeLayout) rootView, cardCover, eslvDiscount,
          flImgContainer, ivItemBankGiftInfo, ivStatus, llItemType, llLastLearnTask, llTopTitle,
          rlThirdPanel, root, tvItemType, tvLastLearnTask, tvSecondTitle, tvThirdSubtitle,
          tvThirdTitle, tvTitle, tvVipFree, vDivider);
    }
    // This line is reached only through a break, and getResourceName converts the id into its
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
