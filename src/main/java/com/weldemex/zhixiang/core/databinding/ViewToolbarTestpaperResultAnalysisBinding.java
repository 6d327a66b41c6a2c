/*
 * Wraps the view_toolbar_testpaper_result_analysis layout in a holder rooted at a RelativeLayout
 * that is also exposed as toolBarContent. It holds a back icon, a check-wrong-question label and a
 * title. inflate builds the tree and hands it to bind, which resolves each child once into final
 * fields.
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

public final class ViewToolbarTestpaperResultAnalysisBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ESNewIconView ivBack;

  /**
   * Same object as the root, so it needs no lookup and cannot be reported as missing.
   */
  @NonNull
  public final RelativeLayout toolBarContent;

  @NonNull
  public final TextView tvCheckWrongQuestion;

  @NonNull
  public final TextView tvTitle;

  private ViewToolbarTestpaperResultAnalysisBinding(@NonNull RelativeLayout rootView,
      @NonNull ESNewIconView ivBack, @NonNull RelativeLayout toolBarContent,
      @NonNull TextView tvCheckWrongQuestion, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.toolBarContent = toolBarContent;
    this.tvCheckWrongQuestion = tvCheckWrongQuestion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarTestpaperResultAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarTestpaperResultAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the returned view is this layout's root, then attaches manually if
    // requested. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.view_toolbar_testpaper_result_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarTestpaperResultAnalysisBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Example: with iv_back present and tv_check_wrong_question absent, the block breaks while
      // id holds R.id.tv_check_wrong_question, and that resource is named in the exception.
      id = R.id.iv_back;
      ESNewIconView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // A view passed to bind whose root is not a RelativeLayout fails here, before the remaining
      // lookups run.
      RelativeLayout toolBarContent = (RelativeLayout) rootView;

      id = R.id.tv_check_wrong_question;
      TextView tvCheckWrongQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckWrongQuestion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and toolBarContent receive the same RelativeLayout.
      return new ViewToolbarTestpaperResultAnalysisBinding((RelativeLayout) rootView, ivBack,
          toolBarContent, tvCheckWrongQuestion, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
