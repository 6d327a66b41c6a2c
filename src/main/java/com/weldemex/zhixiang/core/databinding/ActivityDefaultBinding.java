/*
 * Binds the activity_default layout, whose RelativeLayout root must contain four children. These
 * are a FrameLayout, an EduGuideNewsPanel, an included layout bound through NavSettingBinding, and
 * an AIFloatingWidget. inflate builds the tree and calls bind. bind either returns an instance
 * with all fields set or throws naming the first missing id.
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
import com.weldemex.zhixiang.core.ui.widget.EduGuideNewsPanel;

public final class ActivityDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final EduGuideNewsPanel guideNewsPanel;

  /**
   * Nested binding built from the included view, so its own children are reached through this
   * object.
   */
  @NonNull
  public final NavSettingBinding includeNavBottom;

  @NonNull
  public final AIFloatingWidget widgetAiFloat;

  private ActivityDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull EduGuideNewsPanel guideNewsPanel,
      @NonNull NavSettingBinding includeNavBottom, @NonNull AIFloatingWidget widgetAiFloat) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.guideNewsPanel = guideNewsPanel;
    this.includeNavBottom = includeNavBottom;
    this.widgetAiFloat = widgetAiFloat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not the parent, because attachToRoot is false; attaching, if
    // asked, happens on the next step.
    View root = inflater.inflate(R.layout.activity_default, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Order matters for the error: with fragment_container and widget_ai_float both absent,
    // fragment_container is the one named.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guide_news_panel;
      EduGuideNewsPanel guideNewsPanel = ViewBindings.findChildViewById(rootView, id);
      if (guideNewsPanel == null) {
        break missingId;
      }

      id = R.id.include_nav_bottom;
      View includeNavBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeNavBottom == null) {
        break missingId;
      }
      // Runs only on a non-null view; an exception from the nested bind leaves this method without
      // the missing-id message.
      NavSettingBinding binding_includeNavBottom = NavSettingBinding.bind(includeNavBottom);

      id = R.id.widget_ai_float;
      AIFloatingWidget widgetAiFloat = ViewBindings.findChildViewById(rootView, id);
      if (widgetAiFloat == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, else this cast throws ClassCastException after all
      // lookups have passed.
      return new ActivityDefaultBinding((RelativeLayout) rootView, fragmentContainer, guideNewsPanel,
          binding_includeNavBottom, widgetAiFloat);
    }
    // id still holds the id of the lookup that failed, since each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
