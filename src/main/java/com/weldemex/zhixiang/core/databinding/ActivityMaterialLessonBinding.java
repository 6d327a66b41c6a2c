/*
 * Gives typed access to eight child views of R.layout.activity_material_lesson, among them a
 * RecyclerView, a CardView, three TextViews and an AIFloatingWidget from another module's package.
 * inflate builds the tree detached from any parent and then calls bind. bind finds each child by
 * ID in a fixed order and throws on the first one absent, so only a fully resolved set reaches the
 * private constructor. The root must be a LinearLayout.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.widget.AIFloatingWidget;
import com.weldemex.zhixiang.core.R;

public final class ActivityMaterialLessonBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; its LinearLayout type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvDeleteMenu;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final FrameLayout toolBarView;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  /**
   * Typed as AIFloatingWidget, so the view with ID widget_ai_float must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AIFloatingWidget widgetAiFloat;

  private ActivityMaterialLessonBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvDeleteMenu, @NonNull FrameLayout flContent,
      @NonNull RecyclerView rvContent, @NonNull FrameLayout toolBarView,
      @NonNull TextView tvAllSelect, @NonNull TextView tvDelete, @NonNull TextView tvEdit,
      @NonNull AIFloatingWidget widgetAiFloat) {
    this.rootView = rootView;
    this.cvDeleteMenu = cvDeleteMenu;
    this.flContent = flContent;
    this.rvContent = rvContent;
    this.toolBarView = toolBarView;
    this.tvAllSelect = tvAllSelect;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.widgetAiFloat = widgetAiFloat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, because attaching here would make inflate return the parent
    // instead of the layout root. The addView below attaches only when asked, and needs a non-null
    // parent then.
    View root = inflater.inflate(R.layout.activity_material_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialLessonBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out and report its ID.
    int id;
    // id holds the last ID tried, so after a break it names the missing view. The IDs mix
    // camelCase (cvDeleteMenu, toolBarView, tvAllSelect) with snake_case names, and each must
    // match the layout exactly.
    missingId: {
      id = R.id.cvDeleteMenu;
      CardView cvDeleteMenu = ViewBindings.findChildViewById(rootView, id);
      if (cvDeleteMenu == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.toolBarView;
      FrameLayout toolBarView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarView == null) {
        break missingId;
      }

      id = R.id.tvAllSelect;
      TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.widget_ai_float;
      AIFloatingWidget widgetAiFloat = ViewBindings.findChildViewById(rootView, id);
      if (widgetAiFloat == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed; a root that is not a LinearLayout fails with
      // ClassCastException here.
      return new ActivityMaterialLessonBinding((LinearLayout) rootView, cvDeleteMenu, flContent,
          rvContent, toolBarView, tvAllSelect, tvDelete, tvEdit, widgetAiFloat);
    }
    // The numeric ID from the failed step becomes its resource name, so a missing tvEdit gives a
    // message ending in id/tvEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
