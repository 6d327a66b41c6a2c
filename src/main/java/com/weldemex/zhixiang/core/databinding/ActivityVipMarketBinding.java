/*
 * Binds the VIP market layout: inflate creates the tree and passes its root to bind. bind resolves
 * nine child views in field order. On success it returns a binding holding them with the
 * LinearLayout root. On the first missing id it throws NullPointerException carrying that id's
 * resource name. The binding only fetches views; connecting the tab strip, pagers and list to data
 * is left to the caller.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;

/**
 * Typed references to the views of R.layout.activity_vip_market.
 */
public final class ActivityVipMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserAvatar;

  /**
   * R.id.loading is also looked up by the test-paper result binding. Since findChildViewById
   * searches only under the given root, each binding gets the instance from its own layout.
   */
  @NonNull
  public final ESContentLoadingLayout loading;

  @NonNull
  public final RecyclerView rvSelectTermOptions;

  /**
   * This binding does not link the tab strip to either ViewPager; the caller must make that
   * connection.
   */
  @NonNull
  public final SlidingTabLayout tabSlidingVipRights;

  @NonNull
  public final TextView tvJoinVip;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipDeadline;

  /**
   * viewPager and vpVipCards share a type, so they are told apart only by id. Swapping the two ids
   * in the layout would pass bind silently but exchange the fields.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPager vpVipCards;

  private ActivityVipMarketBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserAvatar, @NonNull ESContentLoadingLayout loading, @NonNull RecyclerView rvSelectTermOptions, @NonNull SlidingTabLayout tabSlidingVipRights, @NonNull TextView tvJoinVip, @NonNull TextView tvUsername, @NonNull TextView tvVipDeadline, @NonNull ViewPager viewPager, @NonNull ViewPager vpVipCards) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.loading = loading;
    this.rvSelectTermOptions = rvSelectTermOptions;
    this.tabSlidingVipRights = tabSlidingVipRights;
    this.tvJoinVip = tvJoinVip;
    this.tvUsername = tvUsername;
    this.tvVipDeadline = tvVipDeadline;
    this.viewPager = viewPager;
    this.vpVipCards = vpVipCards;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not parent, and bind receives
    // the view it expects.
    View root = inflater.inflate(R.layout.activity_vip_market, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipMarketBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id set to that view's id. For example, if only
    // tab_sliding_vip_rights is absent, the first three lookups pass and the message names
    // tab_sliding_vip_rights.
    missingId: {
      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_select_term_options;
      RecyclerView rvSelectTermOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectTermOptions == null) {
        break missingId;
      }

      id = R.id.tab_sliding_vip_rights;
      SlidingTabLayout tabSlidingVipRights = ViewBindings.findChildViewById(rootView, id);
      if (tabSlidingVipRights == null) {
        break missingId;
      }

      id = R.id.tv_join_vip;
      TextView tvJoinVip = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinVip == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_vip_deadline;
      TextView tvVipDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDeadline == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vp_vip_cards;
      ViewPager vpVipCards = ViewBindings.findChildViewById(rootView, id);
      if (vpVipCards == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, otherwise ClassCastException is thrown after all nine
      // children were found.
      return new ActivityVipMarketBinding((LinearLayout) rootView, ivUserAvatar, loading, rvSelectTermOptions, tabSlidingVipRights, tvJoinVip, tvUsername, tvVipDeadline, viewPager, vpVipCards);
    }
    // This is reached only through break, so id identifies the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
