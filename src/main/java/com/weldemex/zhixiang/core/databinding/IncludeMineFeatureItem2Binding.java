/*
 * Binds the LinearLayout root of include_mine_feature_item2 together with two children found by
 * ID, a LinearLayout and a RelativeLayout. Both inflate overloads build the view and hand it to
 * bind. bind looks up each child in turn and either returns a binding holding all three references
 * or throws, naming the first ID it could not find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.include_mine_feature_item2.
 */
public final class IncludeMineFeatureItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSettingAndHelp;

  @NonNull
  public final RelativeLayout rlPhone;

  private IncludeMineFeatureItem2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSettingAndHelp, @NonNull RelativeLayout rlPhone) {
    this.rootView = rootView;
    this.llSettingAndHelp = llSettingAndHelp;
    this.rlPhone = rlPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMineFeatureItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMineFeatureItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_mine_feature_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMineFeatureItem2Binding bind(@NonNull View rootView) {
    // id always holds the ID looked up last, so after a break it names the child that was missing.
    int id;
    missingId: {
      id = R.id.ll_setting_and_help;
      LinearLayout llSettingAndHelp = ViewBindings.findChildViewById(rootView, id);
      if (llSettingAndHelp == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      return new IncludeMineFeatureItem2Binding((LinearLayout) rootView, llSettingAndHelp, rlPhone);
    }
    // Example: if ll_setting_and_help is found but rl_phone is not, id is R.id.rl_phone here and
    // the message ends with its full resource name in package:id/rl_phone form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
