/*
 * Inflates or wraps the activity_vip_main layout and keeps a typed reference to each of its
 * required views, so callers use fields instead of repeated id lookups. Both inflate overloads end
 * in bind, which finds every view under the given root in a fixed order and only then calls the
 * private constructor, so any returned instance has every field set. The included toolbar layout
 * is found as a plain View and turned into its own binding by IncludeToolbarViewBinding.bind. If a
 * lookup returns null, bind stops at that view and throws with its resource name instead of
 * returning a partial binding.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;

public final class ActivityVipMainBinding implements ViewBinding {
  /**
   * The root of the inflated layout. getRoot returns it, and vipRoot below holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView civAvatar;

  @NonNull
  public final ImageView ivVipIcon;

  /**
   * A nested binding rather than a View. Views inside the included toolbar layout are reached
   * through it.
   */
  @NonNull
  public final IncludeToolbarViewBinding layoutToolbarView;

  @NonNull
  public final RelativeLayout llVipInfo;

  @NonNull
  public final ESContentLoadingLayout loading;

  @NonNull
  public final RecyclerView rvCourseAndClassroom;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRenewals;

  @NonNull
  public final TextView tvUpgradeOrBecomeVip;

  @NonNull
  public final TextView tvVipName;

  @NonNull
  public final View vVipBreakline;

  /**
   * Not found by id: bind casts the root itself into this field, so vipRoot and getRoot() are one
   * view.
   */
  @NonNull
  public final RelativeLayout vipRoot;

  @NonNull
  public final ViewPager vpVipCards;

  /**
   * Private, so instances come only from bind after all lookups have succeeded. It stores each
   * argument as given.
   */
  private ActivityVipMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView civAvatar, @NonNull ImageView ivVipIcon,
      @NonNull IncludeToolbarViewBinding layoutToolbarView, @NonNull RelativeLayout llVipInfo,
      @NonNull ESContentLoadingLayout loading, @NonNull RecyclerView rvCourseAndClassroom,
      @NonNull TextView tvNickname, @NonNull TextView tvRenewals,
      @NonNull TextView tvUpgradeOrBecomeVip, @NonNull TextView tvVipName,
      @NonNull View vVipBreakline, @NonNull RelativeLayout vipRoot, @NonNull ViewPager vpVipCards) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.ivVipIcon = ivVipIcon;
    this.layoutToolbarView = layoutToolbarView;
    this.llVipInfo = llVipInfo;
    this.loading = loading;
    this.rvCourseAndClassroom = rvCourseAndClassroom;
    this.tvNickname = tvNickname;
    this.tvRenewals = tvRenewals;
    this.tvUpgradeOrBecomeVip = tvUpgradeOrBecomeVip;
    this.tvVipName = tvVipName;
    this.vVipBreakline = vVipBreakline;
    this.vipRoot = vipRoot;
    this.vpVipCards = vpVipCards;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no container, so the root gets no parent layout params and is not attached. The
    // caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than the parent. The parent is still used to build matching layout params.
    View root = inflater.inflate(R.layout.activity_vip_main, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. Control then falls
    // through to the throw, with id still holding the view that was not found.
    missingId: {
      id = R.id.civ_avatar;
      AppCompatImageView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      ImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_view;
      View layoutToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarView == null) {
        break missingId;
      }
      // Runs only after the include itself was found. The nested binding it returns is what the
      // layoutToolbarView field stores.
      IncludeToolbarViewBinding binding_layoutToolbarView = IncludeToolbarViewBinding.bind(layoutToolbarView);

      id = R.id.ll_vip_info;
      RelativeLayout llVipInfo = ViewBindings.findChildViewById(rootView, id);
      if (llVipInfo == null) {
        break missingId;
      }

      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_course_and_classroom;
      RecyclerView rvCourseAndClassroom = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseAndClassroom == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_renewals;
      TextView tvRenewals = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewals == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_or_become_vip;
      TextView tvUpgradeOrBecomeVip = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeOrBecomeVip == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = ViewBindings.findChildViewById(rootView, id);
      if (tvVipName == null) {
        break missingId;
      }

      id = R.id.v_vip_breakline;
      View vVipBreakline = ViewBindings.findChildViewById(rootView, id);
      if (vVipBreakline == null) {
        break missingId;
      }

      // The root is used directly rather than searched for. If bind is given a root that is not a
      // RelativeLayout, this cast throws ClassCastException partway through the lookups.
      RelativeLayout vipRoot = (RelativeLayout) rootView;

      id = R.id.vp_vip_cards;
      ViewPager vpVipCards = ViewBindings.findChildViewById(rootView, id);
      if (vpVipCards == null) {
        break missingId;
      }

      return new ActivityVipMainBinding((RelativeLayout) rootView, civAvatar, ivVipIcon,
          binding_layoutToolbarView, llVipInfo, loading, rvCourseAndClassroom, tvNickname,
          tvRenewals, tvUpgradeOrBecomeVip, tvVipName, vVipBreakline, vipRoot, vpVipCards);
    }
    // Lookups run in a fixed order, so only the first missing view is reported. For example, if
    // civ_avatar is found but iv_vip_icon is not, id equals R.id.iv_vip_icon, and getResourceName
    // yields its full package:id/iv_vip_icon name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
