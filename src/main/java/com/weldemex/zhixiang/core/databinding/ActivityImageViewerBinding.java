/*
 * Binds the activity_image_viewer layout: a RelativeLayout root with a close icon, a
 * RelativeLayout under ppt_lesson_tools, previous, next and start text views, a screen icon and a
 * HackyViewPager. inflate produces the tree, and bind finds each of the seven children in turn,
 * building the object only when all are present. Otherwise bind throws a NullPointerException
 * naming the first absent id. The root must be a RelativeLayout, since bind casts it without a
 * check.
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
import com.weldemex.zhixiang.core.ui.widget.HackyViewPager;

public final class ActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ESNewIconView ivClose;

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

  /**
   * bind accepts only a HackyViewPager under ppt_viewpager, because the value returned by
   * findChildViewById is cast on assignment.
   */
  @NonNull
  public final HackyViewPager pptViewpager;

  private ActivityImageViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull ESNewIconView ivClose, @NonNull RelativeLayout pptLessonTools,
      @NonNull TextView pptPageNext, @NonNull TextView pptPagePrev,
      @NonNull ESNewIconView pptPageScreen, @NonNull TextView pptPageStart,
      @NonNull HackyViewPager pptViewpager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.pptLessonTools = pptLessonTools;
    this.pptPageNext = pptPageNext;
    this.pptPagePrev = pptPagePrev;
    this.pptPageScreen = pptPageScreen;
    this.pptPageStart = pptPageStart;
    this.pptViewpager = pptViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView. With false, parent only shapes the
   * root's layout params and may be null.
   */
  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order, close icon first and view pager last, so with both iv_close
   * and ppt_viewpager absent the error names iv_close. rootView must be the RelativeLayout root,
   * not a child of it.
   */
  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_close;
      ESNewIconView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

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

      // Reached only when all seven lookups succeeded.
      return new ActivityImageViewerBinding((RelativeLayout) rootView, ivClose, pptLessonTools,
          pptPageNext, pptPagePrev, pptPageScreen, pptPageStart, pptViewpager);
    }
    // Turns the int id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
