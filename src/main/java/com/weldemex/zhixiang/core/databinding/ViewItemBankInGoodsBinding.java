/*
 * Wraps the view_item_bank_in_goods layout in a holder rooted at an ItemBanksView. It holds two
 * included item-bank rows, count and no-item labels, an arrow icon and a title. bind finds each
 * child once. The two include roots are turned into nested ItemItemBankBinding holders, so callers
 * reach a row's own views through those holders instead of raw views.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.goods.widget.details.ItemBanksView;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class ViewItemBankInGoodsBinding implements ViewBinding {
  @NonNull
  private final ItemBanksView rootView;

  /**
   * Holds a nested binding rather than a View, so the included row's children are reached through
   * it.
   */
  @NonNull
  public final ItemItemBankBinding includeItemBank1;

  @NonNull
  public final ItemItemBankBinding includeItemBank2;

  @NonNull
  public final TextView tvItemBankNum;

  @NonNull
  public final TextView tvNoItem;

  @NonNull
  public final ESNewIconView tvRightArrow;

  @NonNull
  public final TextView tvTitle;

  private ViewItemBankInGoodsBinding(@NonNull ItemBanksView rootView,
      @NonNull ItemItemBankBinding includeItemBank1,
      @NonNull ItemItemBankBinding includeItemBank2, @NonNull TextView tvItemBankNum,
      @NonNull TextView tvNoItem, @NonNull ESNewIconView tvRightArrow,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.includeItemBank1 = includeItemBank1;
    this.includeItemBank2 = includeItemBank2;
    this.tvItemBankNum = tvItemBankNum;
    this.tvNoItem = tvNoItem;
    this.tvRightArrow = tvRightArrow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ItemBanksView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemBankInGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemBankInGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_bank_in_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemBankInGoodsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.include_item_bank1;
      // The lookup uses the include tag's ID, which stands for the included layout's root inside
      // this tree.
      View includeItemBank1 = ViewBindings.findChildViewById(rootView, id);
      if (includeItemBank1 == null) {
        break missingId;
      }
      // The found include root is passed to ItemItemBankBinding.bind. Any failure inside that call
      // comes from the nested holder, not from the missing-ID path here.
      ItemItemBankBinding binding_includeItemBank1 = ItemItemBankBinding.bind(includeItemBank1);

      id = R.id.include_item_bank2;
      View includeItemBank2 = ViewBindings.findChildViewById(rootView, id);
      if (includeItemBank2 == null) {
        break missingId;
      }
      // The second row is bound the same way, giving an independent nested holder for the same row
      // layout.
      ItemItemBankBinding binding_includeItemBank2 = ItemItemBankBinding.bind(includeItemBank2);

      id = R.id.tv_item_bank_num;
      TextView tvItemBankNum = ViewBindings.findChildViewById(rootView, id);
      if (tvItemBankNum == null) {
        break missingId;
      }

      id = R.id.tv_no_item;
      TextView tvNoItem = ViewBindings.findChildViewById(rootView, id);
      if (tvNoItem == null) {
        break missingId;
      }

      id = R.id.tv_right_arrow;
      // The arrow is typed as ESNewIconView, so the layout must declare that class at
      // tv_right_arrow. The generic lookup returns it without checking the type.
      ESNewIconView tvRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be an ItemBanksView for this cast to succeed.
      return new ViewItemBankInGoodsBinding((ItemBanksView) rootView, binding_includeItemBank1,
          binding_includeItemBank2, tvItemBankNum, tvNoItem, tvRightArrow, tvTitle);
    }
    // id holds the first lookup that came back null. For example, with both includes present but
    // tv_item_bank_num absent, the message names tv_item_bank_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
