/*
 * Binds activity_testpaper: a MyToolBar, a clock panel and a question-tab strip as LinearLayouts,
 * a limit-time TextView, a content FrameLayout and a post TextView under a LinearLayout root.
 * inflate builds the tree and hands it to bind. bind resolves the six ids in a fixed order and
 * either returns an immutable holder or throws with the name of the first missing id. Every field
 * is final and set only by the private constructor.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;

/**
 * Typed references to the views of R.layout.activity_testpaper.
 */
public final class ActivityTestpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyToolBar toolBar;

  /**
   * The root, this panel and llQuestionTabs are all LinearLayouts. Each comes from its own id, so
   * the types alone cannot tell them apart.
   */
  @NonNull
  public final LinearLayout llTestpaperClockPanel;

  @NonNull
  public final TextView tvLimitTime;

  @NonNull
  public final LinearLayout llQuestionTabs;

  @NonNull
  public final FrameLayout flTestpaperContent;

  @NonNull
  public final TextView tvPostTestpaper;

  /**
   * The parameters repeat types: llTestpaperClockPanel and llQuestionTabs are both LinearLayout,
   * and tvLimitTime and tvPostTestpaper are both TextView. The argument order in bind must match
   * these positions, because a swap would compile.
   */
  private ActivityTestpaperBinding(@NonNull LinearLayout rootView, @NonNull MyToolBar toolBar, @NonNull LinearLayout llTestpaperClockPanel, @NonNull TextView tvLimitTime, @NonNull LinearLayout llQuestionTabs, @NonNull FrameLayout flTestpaperContent, @NonNull TextView tvPostTestpaper) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.llTestpaperClockPanel = llTestpaperClockPanel;
    this.tvLimitTime = tvLimitTime;
    this.llQuestionTabs = llQuestionTabs;
    this.flTestpaperContent = flTestpaperContent;
    this.tvPostTestpaper = tvPostTestpaper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent supplies only layout parameters. The addView below attaches when
    // asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_testpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestpaperBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in the order toolBar, ll_testpaper_clock_panel, tv_limit_time,
    // ll_question_tabs, fl_testpaper_content, then tv_post_testpaper. For example, if the clock
    // panel and everything after it were missing, the first break leaves id on
    // ll_testpaper_clock_panel, and only that id is reported.
    missingId: {
      id = R.id.toolBar;
      MyToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.ll_testpaper_clock_panel;
      LinearLayout llTestpaperClockPanel = ViewBindings.findChildViewById(rootView, id);
      if (llTestpaperClockPanel == null) {
        break missingId;
      }

      id = R.id.tv_limit_time;
      TextView tvLimitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitTime == null) {
        break missingId;
      }

      id = R.id.ll_question_tabs;
      LinearLayout llQuestionTabs = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionTabs == null) {
        break missingId;
      }

      id = R.id.fl_testpaper_content;
      FrameLayout flTestpaperContent = ViewBindings.findChildViewById(rootView, id);
      if (flTestpaperContent == null) {
        break missingId;
      }

      id = R.id.tv_post_testpaper;
      TextView tvPostTestpaper = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTestpaper == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException even
      // after all six views were found.
      return new ActivityTestpaperBinding((LinearLayout) rootView, toolBar, llTestpaperClockPanel, tvLimitTime, llQuestionTabs, flTestpaperContent, tvPostTestpaper);
    }
    // Reached only through a break. The resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
