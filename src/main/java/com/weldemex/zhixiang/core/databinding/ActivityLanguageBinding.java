/*
 * Holds two ImageViews and two RelativeLayouts from activity_language, one pair for the en ids and
 * one for the zh_c_n ids, with the root reachable through getRoot. inflate produces the tree and
 * bind looks up the four ids in order. The holder is built only when every id resolves.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed handles to the views of R.layout.activity_language, with a LinearLayout root: a row and a
 * check mark for each language.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLangEn;

  @NonNull
  public final ImageView ivLangZhCN;

  @NonNull
  public final RelativeLayout rlLangEn;

  @NonNull
  public final RelativeLayout rlLangZhCN;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLangEn,
      @NonNull ImageView ivLangZhCN, @NonNull RelativeLayout rlLangEn,
      @NonNull RelativeLayout rlLangZhCN) {
    this.rootView = rootView;
    this.ivLangEn = ivLangEn;
    this.ivLangZhCN = ivLangZhCN;
    this.rlLangEn = rlLangEn;
    this.rlLangZhCN = rlLangZhCN;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params; the caller decides
    // where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns this layout's own root, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Each assignment to id precedes its lookup, so after a break id identifies the failed view.
    // With rl_lang_en absent, for example, the message ends with the resource name of
    // R.id.rl_lang_en.
    int id;
    missingId: {
      id = R.id.iv_lang_en;
      ImageView ivLangEn = ViewBindings.findChildViewById(rootView, id);
      if (ivLangEn == null) {
        break missingId;
      }

      id = R.id.iv_lang_zh_c_n;
      ImageView ivLangZhCN = ViewBindings.findChildViewById(rootView, id);
      if (ivLangZhCN == null) {
        break missingId;
      }

      id = R.id.rl_lang_en;
      RelativeLayout rlLangEn = ViewBindings.findChildViewById(rootView, id);
      if (rlLangEn == null) {
        break missingId;
      }

      id = R.id.rl_lang_zh_c_n;
      RelativeLayout rlLangZhCN = ViewBindings.findChildViewById(rootView, id);
      if (rlLangZhCN == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException before
      // the holder is built.
      return new ActivityLanguageBinding((LinearLayout) rootView, ivLangEn, ivLangZhCN, rlLangEn,
          rlLangZhCN);
    }
    // getResourceName yields the package, type and entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
