/*
 * Binds the item_item_bank layout, whose root is a BLLinearLayout, to seven typed fields: one
 * RoundedImageView and six TextViews. inflate creates the view detached from any container and
 * passes it to bind, which looks each id up in order. The first id that is absent ends bind with a
 * NullPointerException naming it; otherwise the private constructor stores every reference.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLLinearLayout;

public final class ItemItemBankBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final TextView tvChapterNum;

  @NonNull
  public final TextView tvChapterText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTestNum;

  @NonNull
  public final TextView tvTestText;

  @NonNull
  public final TextView tvTitle;

  private ItemItemBankBinding(@NonNull BLLinearLayout rootView, @NonNull RoundedImageView ivCover,
      @NonNull TextView tvChapterNum, @NonNull TextView tvChapterText, @NonNull TextView tvPrice,
      @NonNull TextView tvTestNum, @NonNull TextView tvTestText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvChapterNum = tvChapterNum;
    this.tvChapterText = tvChapterText;
    this.tvPrice = tvPrice;
    this.tvTestNum = tvTestNum;
    this.tvTestText = tvTestText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root the parent's layout params while still
    // returning the root itself, which bind uses as its starting point; a null parent also works
    // on this line.
    View root = inflater.inflate(R.layout.item_item_bank, parent, false);
    // When attachToParent is true a null parent fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the BLLinearLayout root of item_item_bank, because it is cast to that type
   * once every lookup has passed.
   */
  @NonNull
  public static ItemItemBankBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups run from iv_cover to tv_title; if both tv_chapter_num and tv_price are missing, the
    // message names tv_chapter_num because it is checked first.
    missingId: {
      id = R.id.iv_cover;
      RoundedImageView ivCover;
      ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_chapter_num;
      TextView tvChapterNum;
      tvChapterNum = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterNum == null) {
        break missingId;
      }

      id = R.id.tv_chapter_text;
      TextView tvChapterText;
      tvChapterText = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice;
      tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_test_num;
      TextView tvTestNum;
      tvTestNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTestNum == null) {
        break missingId;
      }

      id = R.id.tv_test_text;
      TextView tvTestText;
      tvTestText = ViewBindings.findChildViewById(rootView, id);
      if (tvTestText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle;
      tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters; six TextViews follow one
      // another, so a swap would compile and fill the wrong fields.
      return new ItemItemBankBinding((BLLinearLayout) rootView, ivCover, tvChapterNum,
          tvChapterText, tvPrice, tvTestNum, tvTestText, tvTitle);
    }
    // Converts the id left by the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
