/*
 * Wraps the view_toolbar_testpaper layout in a holder for a back icon, an answer-card label and a
 * title inside a RelativeLayout root. The root is exposed both as getRoot() and as toolBarContent.
 * inflate builds the tree and bind resolves the children once.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class ViewToolbarTestpaperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ESNewIconView ivBack;

  /**
   * Refers to the root view itself, so changes made through this field affect getRoot() too.
   */
  @NonNull
  public final RelativeLayout toolBarContent;

  @NonNull
  public final TextView tvTestpaperAnswerCard;

  @NonNull
  public final TextView tvTitle;

  private ViewToolbarTestpaperBinding(@NonNull RelativeLayout rootView,
      @NonNull ESNewIconView ivBack, @NonNull RelativeLayout toolBarContent,
      @NonNull TextView tvTestpaperAnswerCard, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.toolBarContent = toolBarContent;
    this.tvTestpaperAnswerCard = tvTestpaperAnswerCard;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarTestpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarTestpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets this layout's root rather than the parent. Manual
    // attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.view_toolbar_testpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarTestpaperBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // iv_back is checked first. If it and tv_title are both absent, the error names iv_back
      // only.
      id = R.id.iv_back;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Assigned by cast, not lookup, because the child search does not include the root's own ID.
      // This step can throw ClassCastException but never takes the missing-ID path.
      RelativeLayout toolBarContent = (RelativeLayout) rootView;

      id = R.id.tv_testpaper_answer_card;
      TextView tvTestpaperAnswerCard = ViewBindings.findChildViewById(rootView, id);
      if (tvTestpaperAnswerCard == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // toolBarContent and rootView are the same RelativeLayout, passed in two roles.
      return new ViewToolbarTestpaperBinding((RelativeLayout) rootView, ivBack, toolBarContent,
          tvTestpaperAnswerCard, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
