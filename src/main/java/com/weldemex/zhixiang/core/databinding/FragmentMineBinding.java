/*
 * Wraps the LinearLayout root of fragment_mine together with nine views beneath it: two
 * ImageViews, two RelativeLayouts and five TextViews. Both inflate overloads create the view tree
 * and pass it to bind. bind resolves every child by id in the order the fields are declared and
 * throws at the first one absent, naming it by resource name; only when all nine are found does it
 * call the private constructor, so every public field is non-null.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_mine.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivUserProfileEdit;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final RelativeLayout rlVipInfoPanel;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipAction;

  @NonNull
  public final TextView tvVipDeadline;

  @NonNull
  public final TextView tvVipInfo;

  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserAvatar, @NonNull ImageView ivUserProfileEdit, @NonNull RelativeLayout rlUsername, @NonNull RelativeLayout rlVipInfoPanel, @NonNull TextView tvSignature, @NonNull TextView tvUsername, @NonNull TextView tvVipAction, @NonNull TextView tvVipDeadline, @NonNull TextView tvVipInfo) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserProfileEdit = ivUserProfileEdit;
    this.rlUsername = rlUsername;
    this.rlVipInfoPanel = rlVipInfoPanel;
    this.tvSignature = tvSignature;
    this.tvUsername = tvUsername;
    this.tvVipAction = tvVipAction;
    this.tvVipDeadline = tvVipDeadline;
    this.tvVipInfo = tvVipInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root, so its layout_ attributes from
    // the XML take effect only after it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent supplies layout params and addView attaches it
    // afterwards. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // id holds the most recent lookup, so a break reports the first view not found. Example: if
    // the two ImageViews and both RelativeLayouts are present but tv_signature is not, id stays
    // R.id.tv_signature and the four TextViews after it are never searched.
    missingId: {
      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_profile_edit;
      ImageView ivUserProfileEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfileEdit == null) {
        break missingId;
      }

      id = R.id.rl_username;
      RelativeLayout rlUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlUsername == null) {
        break missingId;
      }

      id = R.id.rl_vip_info_panel;
      RelativeLayout rlVipInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (rlVipInfoPanel == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_vip_action;
      TextView tvVipAction = ViewBindings.findChildViewById(rootView, id);
      if (tvVipAction == null) {
        break missingId;
      }

      id = R.id.tv_vip_deadline;
      TextView tvVipDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDeadline == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all nine views were found.
      id = R.id.tv_vip_info;
      TextView tvVipInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVipInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a different root class throws
      // ClassCastException.
      return new FragmentMineBinding((LinearLayout) rootView, ivUserAvatar, ivUserProfileEdit, rlUsername, rlVipInfoPanel, tvSignature, tvUsername, tvVipAction, tvVipDeadline, tvVipInfo);
    }
    // The id becomes a resource name only on failure, giving a readable name in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
