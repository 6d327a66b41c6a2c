/*
 * Binds the slide show layout: a RelativeLayout root with page navigation controls, a pager, a
 * resource player and a tools area. inflate builds the tree from R.layout.fragment_ppt_show and
 * hands it to bind. bind looks up seven required children by id in order and stops with a
 * NullPointerException naming the first missing one. Unlike the other fields, rlContent is not
 * looked up; it is the root itself, so rlContent and getRoot return the same object.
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

import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.HackyViewPager;

public final class FragmentPptShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout pptLessonTools;

  @NonNull
  public final TextView pptPageNext;

  @NonNull
  public final TextView pptPagePrev;

  @NonNull
  public final ESNewIconView pptPageScreen;

  @NonNull
  public final TextView pptPageStart;

  @NonNull
  public final HackyViewPager pptViewpager;

  @NonNull
  public final ResourcePlayer resourcePlayer;

  @NonNull
  public final RelativeLayout rlContent;

  private FragmentPptShowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout pptLessonTools, @NonNull TextView pptPageNext,
      @NonNull TextView pptPagePrev, @NonNull ESNewIconView pptPageScreen,
      @NonNull TextView pptPageStart, @NonNull HackyViewPager pptViewpager,
      @NonNull ResourcePlayer resourcePlayer, @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.pptLessonTools = pptLessonTools;
    this.pptPageNext = pptPageNext;
    this.pptPagePrev = pptPagePrev;
    this.pptPageScreen = pptPageScreen;
    this.pptPageStart = pptPageStart;
    this.pptViewpager = pptViewpager;
    this.resourcePlayer = resourcePlayer;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPptShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPptShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root view is returned, with the parent used only for layout params.
    // The parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ppt_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPptShowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each null result breaks out with id still naming that view. For example, if the first four
    // are found and ppt_page_start is not, the message names ppt_page_start and the later views
    // are never searched.
    missingId: {
      id = R.id.ppt_lesson_tools;
      RelativeLayout pptLessonTools = ViewBindings.findChildViewById(rootView, id);
      if (pptLessonTools == null) {
        break missingId;
      }

      id = R.id.ppt_page_next;
      TextView pptPageNext = ViewBindings.findChildViewById(rootView, id);
      if (pptPageNext == null) {
        break missingId;
      }

      id = R.id.ppt_page_prev;
      TextView pptPagePrev = ViewBindings.findChildViewById(rootView, id);
      if (pptPagePrev == null) {
        break missingId;
      }

      id = R.id.ppt_page_screen;
      ESNewIconView pptPageScreen = ViewBindings.findChildViewById(rootView, id);
      if (pptPageScreen == null) {
        break missingId;
      }

      id = R.id.ppt_page_start;
      TextView pptPageStart = ViewBindings.findChildViewById(rootView, id);
      if (pptPageStart == null) {
        break missingId;
      }

      id = R.id.ppt_viewpager;
      HackyViewPager pptViewpager = ViewBindings.findChildViewById(rootView, id);
      if (pptViewpager == null) {
        break missingId;
      }

      id = R.id.resource_player;
      ResourcePlayer resourcePlayer = ViewBindings.findChildViewById(rootView, id);
      if (resourcePlayer == null) {
        break missingId;
      }

      // rlContent takes the root itself, cast to RelativeLayout with no id lookup, so it can never
      // be the cause of a missing-view error.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      // Both this cast and the one above throw ClassCastException if the root is not a
      // RelativeLayout.
      return new FragmentPptShowBinding((RelativeLayout) rootView, pptLessonTools, pptPageNext,
          pptPagePrev, pptPageScreen, pptPageStart, pptViewpager, resourcePlayer, rlContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
