/*
 * Gives typed access to the LinearLayout root and ten required child views of the
 * item_discover_information_content layout. inflate builds the view tree and hands its root to
 * bind. bind finds each child by id once and passes them to the private constructor, so a binding
 * exists only when every child was found. Callers then read the public final fields, and getRoot
 * returns the same view that bind received.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.item_discover_information_content.
 */
public final class ItemDiscoverInformationContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final RelativeLayout rlInformationPanel;

  @NonNull
  public final TextView tvFirstIcon;

  @NonNull
  public final TextView tvInformationFirstText;

  @NonNull
  public final TextView tvInformationSecondText;

  @NonNull
  public final TextView tvInformationThirdText;

  @NonNull
  public final TextView tvSecondIcon;

  @NonNull
  public final TextView tvThirdIcon;

  @NonNull
  public final View vFirstDivider;

  @NonNull
  public final View vSecondDivider;

  /**
   * Private so that instances come only from bind, after all lookups have succeeded; the arguments
   * are stored unchanged.
   */
  private ItemDiscoverInformationContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMore, @NonNull RelativeLayout rlInformationPanel, @NonNull TextView tvFirstIcon, @NonNull TextView tvInformationFirstText, @NonNull TextView tvInformationSecondText, @NonNull TextView tvInformationThirdText, @NonNull TextView tvSecondIcon, @NonNull TextView tvThirdIcon, @NonNull View vFirstDivider, @NonNull View vSecondDivider) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.rlInformationPanel = rlInformationPanel;
    this.tvFirstIcon = tvFirstIcon;
    this.tvInformationFirstText = tvInformationFirstText;
    this.tvInformationSecondText = tvInformationSecondText;
    this.tvInformationThirdText = tvInformationThirdText;
    this.tvSecondIcon = tvSecondIcon;
    this.tvThirdIcon = tvThirdIcon;
    this.vFirstDivider = vFirstDivider;
    this.vSecondDivider = vSecondDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverInformationContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add getRoot to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverInformationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed to false so the inflater returns the item root rather than
    // parent, which bind needs. Parent, when given, only supplies layout params, and attaching is
    // done below.
    View root = inflater.inflate(R.layout.item_discover_information_content, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverInformationContentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup breaks out of the block it still holds the
    // id of the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path; the return inside is
    // reached only when all lookups succeed. Lookups run in the order written, so when several ids
    // are absent only the first is reported.
    missingId: {
      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.rl_information_panel;
      RelativeLayout rlInformationPanel = ViewBindings.findChildViewById(rootView, id);
      if (rlInformationPanel == null) {
        break missingId;
      }

      id = R.id.tv_first_icon;
      TextView tvFirstIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstIcon == null) {
        break missingId;
      }

      id = R.id.tv_information_first_text;
      TextView tvInformationFirstText = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationFirstText == null) {
        break missingId;
      }

      id = R.id.tv_information_second_text;
      TextView tvInformationSecondText = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationSecondText == null) {
        break missingId;
      }

      id = R.id.tv_information_third_text;
      TextView tvInformationThirdText = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationThirdText == null) {
        break missingId;
      }

      id = R.id.tv_second_icon;
      TextView tvSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondIcon == null) {
        break missingId;
      }

      id = R.id.tv_third_icon;
      TextView tvThirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdIcon == null) {
        break missingId;
      }

      id = R.id.v_first_divider;
      View vFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (vFirstDivider == null) {
        break missingId;
      }

      id = R.id.v_second_divider;
      View vSecondDivider = ViewBindings.findChildViewById(rootView, id);
      if (vSecondDivider == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException here.
      return new ItemDiscoverInformationContentBinding((LinearLayout) rootView, llMore, rlInformationPanel, tvFirstIcon, tvInformationFirstText, tvInformationSecondText, tvInformationThirdText, tvSecondIcon, tvThirdIcon, vFirstDivider, vSecondDivider);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    // Java lets a local variable share the label's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
