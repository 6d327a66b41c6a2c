/*
 * Turns the lesson_layout layout into a holder of typed references. The holder keeps a nested
 * IncludeToolbarViewBinding for the included toolbar view, a FrameLayout lesson_content and an
 * AIFloatingWidget, all under a RelativeLayout root. inflate builds the tree and calls bind. bind
 * resolves the children in order and throws with the first missing ID.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.widget.AIFloatingWidget;
import com.weldemex.zhixiang.core.R;

public final class LessonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a binding object rather than a View; the included view's own children are reached
   * through it.
   */
  @NonNull
  public final IncludeToolbarViewBinding includeToolBarView;

  @NonNull
  public final FrameLayout lessonContent;

  @NonNull
  public final AIFloatingWidget widgetAiFloat;

  private LessonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeToolbarViewBinding includeToolBarView, @NonNull FrameLayout lessonContent,
      @NonNull AIFloatingWidget widgetAiFloat) {
    this.rootView = rootView;
    this.includeToolBarView = includeToolBarView;
    this.lessonContent = lessonContent;
    this.widgetAiFloat = widgetAiFloat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done here with addView, not by the inflater, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static LessonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lesson_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The include is first found as a plain View by the include's ID. That view is then handed
      // to IncludeToolbarViewBinding.bind, which resolves its own children. If that call throws,
      // lesson_content and widget_ai_float are never checked.
      id = R.id.includeToolBarView;
      View includeToolBarView = ViewBindings.findChildViewById(rootView, id);
      if (includeToolBarView == null) {
        break missingId;
      }
      IncludeToolbarViewBinding binding_includeToolBarView = IncludeToolbarViewBinding.bind(includeToolBarView);

      id = R.id.lesson_content;
      FrameLayout lessonContent = ViewBindings.findChildViewById(rootView, id);
      if (lessonContent == null) {
        break missingId;
      }

      id = R.id.widget_ai_float;
      AIFloatingWidget widgetAiFloat = ViewBindings.findChildViewById(rootView, id);
      if (widgetAiFloat == null) {
        break missingId;
      }

      return new LessonLayoutBinding((RelativeLayout) rootView, binding_includeToolBarView,
          lessonContent, widgetAiFloat);
    }
    // Only IDs checked in this method reach here. A failure inside the nested bind propagates from
    // that call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
