/*
 * Gives typed access to the captcha dialog's views: a refresh label, a frame layout, two image
 * views, a progress bar and a seek bar. The inflate overloads inflate the layout and pass the root
 * to bind. bind resolves six ids one after another and constructs the binding only if every lookup
 * returns a view. Otherwise it throws, naming the first id that was absent.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_captcha_validate.
 */
public final class DialogCaptchaValidateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRefresh;

  /**
   * All ids are searched from the root's children down, so ivBackground and ivJigsaw are found
   * wherever they sit in the tree, whether inside this frame or not.
   */
  @NonNull
  public final FrameLayout flCaptcha;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivJigsaw;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * The lookup is cast to SeekBar, so a plain ProgressBar with sb_slide would fail the cast here,
   * not the null check.
   */
  @NonNull
  public final SeekBar sbSlide;

  private DialogCaptchaValidateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRefresh, @NonNull FrameLayout flCaptcha, @NonNull ImageView ivBackground, @NonNull ImageView ivJigsaw, @NonNull ProgressBar pbLoading, @NonNull SeekBar sbSlide) {
    this.rootView = rootView;
    this.tvRefresh = tvRefresh;
    this.flCaptcha = flCaptcha;
    this.ivBackground = ivBackground;
    this.ivJigsaw = ivJigsaw;
    this.pbLoading = pbLoading;
    this.sbSlide = sbSlide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. The root is added to it below only
    // when attachToParent is true, and a null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.dialog_captcha_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaValidateBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is tv_refresh, fl_captcha, iv_background, iv_jigsaw, pb_loading, sb_slide.
    // id is reassigned before each lookup, so it always holds the id of the lookup that failed
    // when the block is exited.
    missingId: {
      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.fl_captcha;
      FrameLayout flCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (flCaptcha == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_jigsaw;
      ImageView ivJigsaw = ViewBindings.findChildViewById(rootView, id);
      if (ivJigsaw == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.sb_slide;
      SeekBar sbSlide = ViewBindings.findChildViewById(rootView, id);
      if (sbSlide == null) {
        break missingId;
      }

      // This is reached only when all six views were found. The root is cast to LinearLayout, and
      // a root of any other type throws ClassCastException.
      return new DialogCaptchaValidateBinding((LinearLayout) rootView, tvRefresh, flCaptcha, ivBackground, ivJigsaw, pbLoading, sbSlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
