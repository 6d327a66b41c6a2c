/*
 * Binds the activity_course_qa layout. inflate builds the view tree, and bind resolves six
 * required children by id, including a nested toolbar binding, and fails at the first one absent.
 * The resulting object exposes a RecyclerView, a SwipeRefreshLayout, a TextView, an ESNewIconView
 * and an AIFloatingWidget as final fields, with the RelativeLayout root available through getRoot.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.widget.AIFloatingWidget;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class ActivityCourseQaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding of the included toolbar layout, not the raw included view.
   */
  @NonNull
  public final IncludeToolbarViewBinding layoutToolbarView;

  /**
   * Declared as a TextView, so callers get only TextView methods whatever its id prefix suggests.
   */
  @NonNull
  public final TextView llDiscussEmpty;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout slRefresh;

  @NonNull
  public final ESNewIconView tvEditTopic;

  @NonNull
  public final AIFloatingWidget widgetAiFloat;

  private ActivityCourseQaBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeToolbarViewBinding layoutToolbarView, @NonNull TextView llDiscussEmpty,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout slRefresh,
      @NonNull ESNewIconView tvEditTopic, @NonNull AIFloatingWidget widgetAiFloat) {
    this.rootView = rootView;
    this.layoutToolbarView = layoutToolbarView;
    this.llDiscussEmpty = llDiscussEmpty;
    this.rv = rv;
    this.slRefresh = slRefresh;
    this.tvEditTopic = tvEditTopic;
    this.widgetAiFloat = widgetAiFloat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseQaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so inflate returns the inflated root itself, which
    // bind needs; the optional add happens in the step below.
    View root = inflater.inflate(R.layout.activity_course_qa, parent, false);
    // A true flag with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseQaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in declaration order, so with both rv and widget_ai_float absent the error
    // reports rv.
    missingId: {
      id = R.id.layout_toolbar_view;
      View layoutToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarView == null) {
        break missingId;
      }
      // Runs only once the included view is known to be non-null; whatever the nested bind throws
      // propagates out unchanged.
      IncludeToolbarViewBinding binding_layoutToolbarView = IncludeToolbarViewBinding.bind(layoutToolbarView);

      id = R.id.ll_discuss_empty;
      TextView llDiscussEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llDiscussEmpty == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sl_refresh;
      SwipeRefreshLayout slRefresh = ViewBindings.findChildViewById(rootView, id);
      if (slRefresh == null) {
        break missingId;
      }

      id = R.id.tv_edit_topic;
      ESNewIconView tvEditTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTopic == null) {
        break missingId;
      }

      id = R.id.widget_ai_float;
      AIFloatingWidget widgetAiFloat = ViewBindings.findChildViewById(rootView, id);
      if (widgetAiFloat == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, else this cast throws ClassCastException even though
      // every child was found.
      return new ActivityCourseQaBinding((RelativeLayout) rootView, binding_layoutToolbarView,
          llDiscussEmpty, rv, slRefresh, tvEditTopic, widgetAiFloat);
    }
    // id holds the last assigned value, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
