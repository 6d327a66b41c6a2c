/*
 * Gives typed access to the activity_course_cache layout: a LinearLayout root, one included block
 * exposed as its own nested binding, two RecyclerViews and ten TextViews. inflate creates the tree
 * and passes it to bind. bind checks thirteen ids in a fixed order and wraps the included view
 * before moving on. The first null lookup aborts with an exception naming that id; otherwise every
 * field is set once in the private constructor.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_course_cache.
 */
public final class ActivityCourseCacheBinding implements ViewBinding {
  /**
   * The LinearLayout returned by getRoot; the other fields are all descendants of it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a View, so the included layout's own views are reached
   * through this object instead of through fields of this class.
   */
  @NonNull
  public final ItemCourseTaskBlockEmptyBinding includeLlEmpty;

  @NonNull
  public final TextView ivAllSelected;

  @NonNull
  public final RecyclerView rvHeader;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final TextView tvAllSelectedText;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFreeSpace;

  @NonNull
  public final TextView tvFunctionBtn;

  @NonNull
  public final TextView tvPhoneCapacity;

  @NonNull
  public final TextView tvSelectedNum;

  @NonNull
  public final TextView tvShowOrHideLesson;

  @NonNull
  public final TextView tvShowOrHideLessonIcon;

  /**
   * Private and fed only by bind, so every argument has been null-checked before it is stored.
   */
  private ActivityCourseCacheBinding(@NonNull LinearLayout rootView, @NonNull ItemCourseTaskBlockEmptyBinding includeLlEmpty, @NonNull TextView ivAllSelected, @NonNull RecyclerView rvHeader, @NonNull RecyclerView rvTasks, @NonNull TextView tvAllSelectedText, @NonNull TextView tvContent, @NonNull TextView tvEdit, @NonNull TextView tvFreeSpace, @NonNull TextView tvFunctionBtn, @NonNull TextView tvPhoneCapacity, @NonNull TextView tvSelectedNum, @NonNull TextView tvShowOrHideLesson, @NonNull TextView tvShowOrHideLessonIcon) {
    this.rootView = rootView;
    this.includeLlEmpty = includeLlEmpty;
    this.ivAllSelected = ivAllSelected;
    this.rvHeader = rvHeader;
    this.rvTasks = rvTasks;
    this.tvAllSelectedText = tvAllSelectedText;
    this.tvContent = tvContent;
    this.tvEdit = tvEdit;
    this.tvFreeSpace = tvFreeSpace;
    this.tvFunctionBtn = tvFunctionBtn;
    this.tvPhoneCapacity = tvPhoneCapacity;
    this.tvSelectedNum = tvSelectedNum;
    this.tvShowOrHideLesson = tvShowOrHideLesson;
    this.tvShowOrHideLessonIcon = tvShowOrHideLessonIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root even when a parent is
    // given. The parent then only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_course_cache, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseCacheBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below; a break leaves id on the failing entry, so that entry is
    // what the exception reports.
    missingId: {
      id = R.id.include_ll_empty;
      // Looked up as a plain View because only its presence is checked here; its typed wrapping
      // happens in the next statement.
      View includeLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeLlEmpty == null) {
        break missingId;
      }
      // Bound right after it is found and before ivAllSelected is looked up, so anything this
      // nested bind throws surfaces ahead of every later check in this method.
      ItemCourseTaskBlockEmptyBinding binding_includeLlEmpty = ItemCourseTaskBlockEmptyBinding.bind(includeLlEmpty);

      id = R.id.iv_all_selected;
      TextView ivAllSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivAllSelected == null) {
        break missingId;
      }

      id = R.id.rv_header;
      RecyclerView rvHeader = ViewBindings.findChildViewById(rootView, id);
      if (rvHeader == null) {
        break missingId;
      }

      id = R.id.rv_tasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.tv_all_selected_text;
      TextView tvAllSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelectedText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      // The id is used exactly as declared in the layout resources, whatever its spelling.
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_free_space;
      TextView tvFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpace == null) {
        break missingId;
      }

      id = R.id.tv_function_btn;
      TextView tvFunctionBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionBtn == null) {
        break missingId;
      }

      id = R.id.tv_phone_capacity;
      TextView tvPhoneCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCapacity == null) {
        break missingId;
      }

      id = R.id.tv_selected_num;
      TextView tvSelectedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNum == null) {
        break missingId;
      }

      id = R.id.tv_show_or_hide_lesson;
      TextView tvShowOrHideLesson = ViewBindings.findChildViewById(rootView, id);
      if (tvShowOrHideLesson == null) {
        break missingId;
      }

      id = R.id.tv_show_or_hide_lesson_icon;
      TextView tvShowOrHideLessonIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvShowOrHideLessonIcon == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw included view, in includeLlEmpty. The cast requires
      // a LinearLayout root.
      return new ActivityCourseCacheBinding((LinearLayout) rootView, binding_includeLlEmpty, ivAllSelected, rvHeader, rvTasks, tvAllSelectedText, tvContent, tvEdit, tvFreeSpace, tvFunctionBtn, tvPhoneCapacity, tvSelectedNum, tvShowOrHideLesson, tvShowOrHideLessonIcon);
    }
    // Reached only through a break; the resolved name has the package:id/entry form, for example
    // ending in id/tv_selected_num when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
