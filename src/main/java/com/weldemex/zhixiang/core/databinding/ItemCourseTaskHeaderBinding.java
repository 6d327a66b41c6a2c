/*
 * Holds typed references to the views of the item_course_task_header layout, whose LinearLayout
 * root is also exposed as llCourseTaskHeader. Inflation hands the new root to bind. bind resolves
 * five children by id in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class ItemCourseTaskHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ESNewIconView esivNoChapter;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout llCourseTaskHeader;

  @NonNull
  public final LinearLayout llNoChapter;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvNoChapter;

  private ItemCourseTaskHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ESNewIconView esivNoChapter, @NonNull LinearLayout llCourseTaskHeader,
      @NonNull LinearLayout llNoChapter, @NonNull TextView tvContent, @NonNull TextView tvHeader,
      @NonNull TextView tvNoChapter) {
    this.rootView = rootView;
    this.esivNoChapter = esivNoChapter;
    this.llCourseTaskHeader = llCourseTaskHeader;
    this.llNoChapter = llNoChapter;
    this.tvContent = tvContent;
    this.tvHeader = tvHeader;
    this.tvNoChapter = tvNoChapter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseTaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the result is the layout root, then adds it to parent only
   * when asked; parent must be non-null in that case.
   */
  @NonNull
  public static ItemCourseTaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_task_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseTaskHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.esiv_no_chapter;
      ESNewIconView esivNoChapter = ViewBindings.findChildViewById(rootView, id);
      if (esivNoChapter == null) {
        break missingId;
      }

      // The cast does no search even though it sits between lookups, so a root that is not a
      // LinearLayout throws ClassCastException here, after esiv_no_chapter has already been found.
      LinearLayout llCourseTaskHeader = (LinearLayout) rootView;

      id = R.id.ll_no_chapter;
      LinearLayout llNoChapter = ViewBindings.findChildViewById(rootView, id);
      if (llNoChapter == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_no_chapter;
      TextView tvNoChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvNoChapter == null) {
        break missingId;
      }

      return new ItemCourseTaskHeaderBinding((LinearLayout) rootView, esivNoChapter,
          llCourseTaskHeader, llNoChapter, tvContent, tvHeader, tvNoChapter);
    }
    // id holds the lookup that failed; for example, it is R.id.tv_header when that view alone is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
