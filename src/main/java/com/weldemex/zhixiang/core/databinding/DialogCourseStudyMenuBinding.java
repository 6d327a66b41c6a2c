/*
 * Inflates or wraps the dialog_course_study_menu layout, whose root is a BLLinearLayout, and keeps
 * typed references to its playback, speed, download, share and exit controls. Both inflate
 * overloads produce the layout root and pass it to bind. bind finds each child under that root in
 * a fixed order, and the private constructor runs only after all of them are found. A missing
 * child ends bind with a NullPointerException naming the id that failed.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.ESShareView;
import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLLinearLayout;

public final class DialogCourseStudyMenuBinding implements ViewBinding {
  /**
   * Typed BLLinearLayout because bind casts the root to that class. A root of any other class
   * makes bind throw ClassCastException.
   */
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final CheckBox cbContinuousPlay;

  @NonNull
  public final ESNewIconView esivDownloadMore;

  @NonNull
  public final FrameLayout flSpeed;

  @NonNull
  public final RelativeLayout rlDownload;

  /**
   * The layout's view under the shareView id must be an ESShareView. The cast in bind happens at
   * assignment, so another class throws ClassCastException.
   */
  @NonNull
  public final ESShareView shareView;

  @NonNull
  public final TabLayout tabSpeed;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvExit;

  /**
   * Private, so fields are never null: only bind calls it, after every lookup has succeeded.
   */
  private DialogCourseStudyMenuBinding(@NonNull BLLinearLayout rootView,
      @NonNull CheckBox cbContinuousPlay, @NonNull ESNewIconView esivDownloadMore,
      @NonNull FrameLayout flSpeed, @NonNull RelativeLayout rlDownload,
      @NonNull ESShareView shareView, @NonNull TabLayout tabSpeed, @NonNull TextView tvCancel,
      @NonNull TextView tvExit) {
    this.rootView = rootView;
    this.cbContinuousPlay = cbContinuousPlay;
    this.esivDownloadMore = esivDownloadMore;
    this.flSpeed = flSpeed;
    this.rlDownload = rlDownload;
    this.shareView = shareView;
    this.tabSpeed = tabSpeed;
    this.tvCancel = tvCancel;
    this.tvExit = tvExit;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCourseStudyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No container: the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCourseStudyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent. Attaching
    // follows only when requested.
    View root = inflater.inflate(R.layout.dialog_course_study_menu, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. A null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCourseStudyMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block before the return, leaving id at the view that was
    // missing.
    missingId: {
      // The ids are referenced by their exact constant names, some camelCase and some snake_case.
      // Renaming an id in the layout requires the same change here.
      id = R.id.cbContinuousPlay;
      CheckBox cbContinuousPlay = ViewBindings.findChildViewById(rootView, id);
      if (cbContinuousPlay == null) {
        break missingId;
      }

      id = R.id.esiv_download_more;
      ESNewIconView esivDownloadMore = ViewBindings.findChildViewById(rootView, id);
      if (esivDownloadMore == null) {
        break missingId;
      }

      id = R.id.fl_speed;
      FrameLayout flSpeed = ViewBindings.findChildViewById(rootView, id);
      if (flSpeed == null) {
        break missingId;
      }

      id = R.id.rl_download;
      RelativeLayout rlDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlDownload == null) {
        break missingId;
      }

      id = R.id.shareView;
      ESShareView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.tabSpeed;
      TabLayout tabSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tabSpeed == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups. A wrong root type therefore surfaces
      // only when every child exists.
      return new DialogCourseStudyMenuBinding((BLLinearLayout) rootView, cbContinuousPlay,
          esivDownloadMore, flSpeed, rlDownload, shareView, tabSpeed, tvCancel, tvExit);
    }
    // For example, if tabSpeed is missing but the earlier views exist, id is R.id.tabSpeed and its
    // full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
