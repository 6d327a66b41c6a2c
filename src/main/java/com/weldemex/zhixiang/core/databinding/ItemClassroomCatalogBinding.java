/*
 * Holds typed references to the views of the item_classroom_catalog layout. Callers inflate the
 * layout or bind an existing root. bind checks ten child IDs in a fixed order and throws on the
 * first one it cannot find, using the ID it kept in id to name the resource. The root is stored
 * twice: as the binding root and as rlayoutItem. Once built, the object's eleven public view
 * references never change.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLLinearLayout;

public final class ItemClassroomCatalogBinding implements ViewBinding {
  /**
   * Same object as rlayoutItem, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView ivPic;

  @NonNull
  public final LinearLayout layoutLive;

  @NonNull
  public final BLLinearLayout llLastLearnTask;

  /**
   * Filled from the root by a cast, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout rlayoutItem;

  @NonNull
  public final TextView tvCourseSetName;

  @NonNull
  public final TextView tvLastLearnTask;

  /**
   * Declared as ESNewIconView, so the view found under tv_live_icon must be of that class or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ESNewIconView tvLiveIcon;

  @NonNull
  public final TextView tvStatusLive;

  @NonNull
  public final TextView tvStudyState;

  @NonNull
  public final TextView tvTitle;

  /**
   * Last field checked by bind, so its ID appears in a failure message only when every other child
   * was found.
   */
  @NonNull
  public final TextView tvVideoMaxLevel;

  private ItemClassroomCatalogBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView ivPic, @NonNull LinearLayout layoutLive,
      @NonNull BLLinearLayout llLastLearnTask, @NonNull RelativeLayout rlayoutItem,
      @NonNull TextView tvCourseSetName, @NonNull TextView tvLastLearnTask,
      @NonNull ESNewIconView tvLiveIcon, @NonNull TextView tvStatusLive,
      @NonNull TextView tvStudyState, @NonNull TextView tvTitle,
      @NonNull TextView tvVideoMaxLevel) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.layoutLive = layoutLive;
    this.llLastLearnTask = llLastLearnTask;
    this.rlayoutItem = rlayoutItem;
    this.tvCourseSetName = tvCourseSetName;
    this.tvLastLearnTask = tvLastLearnTask;
    this.tvLiveIcon = tvLiveIcon;
    this.tvStatusLive = tvStatusLive;
    this.tvStudyState = tvStudyState;
    this.tvTitle = tvTitle;
    this.tvVideoMaxLevel = tvVideoMaxLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassroomCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassroomCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView call that follows attaches on request,
    // and with attachToParent true a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_classroom_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassroomCatalogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups search below the root in this order and stop at the first null. The later IDs are
      // not checked.
      id = R.id.iv_pic;
      RoundedImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.layout_live;
      LinearLayout layoutLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutLive == null) {
        break missingId;
      }

      id = R.id.ll_last_learn_task;
      // The found view is cast to BLLinearLayout, so a view of another class under this ID throws
      // ClassCastException instead of taking the missing-ID path.
      BLLinearLayout llLastLearnTask = ViewBindings.findChildViewById(rootView, id);
      if (llLastLearnTask == null) {
        break missingId;
      }

      // Cast only after the first three lookups succeed. A non-RelativeLayout root with a missing
      // iv_pic therefore reports iv_pic, while one with all three present throws
      // ClassCastException here.
      RelativeLayout rlayoutItem = (RelativeLayout) rootView;

      id = R.id.tv_course_set_name;
      TextView tvCourseSetName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseSetName == null) {
        break missingId;
      }

      id = R.id.tv_last_learn_task;
      TextView tvLastLearnTask = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLearnTask == null) {
        break missingId;
      }

      // Only reached after tv_course_set_name and tv_last_learn_task are found. If this lookup
      // fails, the message names tv_live_icon.
      id = R.id.tv_live_icon;
      ESNewIconView tvLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveIcon == null) {
        break missingId;
      }

      id = R.id.tv_status_live;
      TextView tvStatusLive = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLive == null) {
        break missingId;
      }

      id = R.id.tv_study_state;
      TextView tvStudyState = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_max_level;
      TextView tvVideoMaxLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMaxLevel == null) {
        break missingId;
      }

      // rootView fills both the root and the rlayoutItem argument.
      return new ItemClassroomCatalogBinding((RelativeLayout) rootView, ivPic, layoutLive,
          llLastLearnTask, rlayoutItem, tvCourseSetName, tvLastLearnTask, tvLiveIcon,
          tvStatusLive, tvStudyState, tvTitle, tvVideoMaxLevel);
    }
    // id holds the lookup that broke out. For example, if the first eight views are found but
    // tv_title is not, the message ends with tv_title's resource name and tv_video_max_level is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
