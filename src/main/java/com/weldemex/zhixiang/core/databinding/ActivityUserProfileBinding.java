/*
 * Binds the user-profile layout. inflate builds the view tree and hands its root to bind. bind
 * looks up seven child views by id in field order and either wraps them with the LinearLayout root
 * or throws NullPointerException naming the first id not found.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_user_profile.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as TextView, so only TextView methods are reachable through it, whereas
   * etUsername is an EditText.
   */
  @NonNull
  public final TextView etSignature;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHead;

  /**
   * rbFemale and rbMale are separate CheckBox instances. This binding does nothing to make
   * checking one clear the other; the caller must do that.
   */
  @NonNull
  public final CheckBox rbFemale;

  @NonNull
  public final CheckBox rbMale;

  @NonNull
  public final TextView tvUpdate;

  private ActivityUserProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView etSignature, @NonNull EditText etUsername, @NonNull ImageView ivBack, @NonNull ImageView ivHead, @NonNull CheckBox rbFemale, @NonNull CheckBox rbMale, @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.etSignature = etSignature;
    this.etUsername = etUsername;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which is what bind
    // expects. Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_signature;
      TextView etSignature = ViewBindings.findChildViewById(rootView, id);
      if (etSignature == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // This id is written as ivHead, unlike the underscore ids around it. Renaming it in the
      // layout means changing this reference too, or the lookup reports it missing.
      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.rb_female;
      CheckBox rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      CheckBox rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Another root type throws ClassCastException here, even
      // though every child was found.
      return new ActivityUserProfileBinding((LinearLayout) rootView, etSignature, etUsername, ivBack, ivHead, rbFemale, rbMale, tvUpdate);
    }
    // id still holds the lookup that failed, because each failure breaks out right after id is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
