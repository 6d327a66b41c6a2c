/*
 * Turns the thread_discuss_head_layout layout into a holder of typed references to a LinearLayout
 * root, a RecyclerView, a RoundedImageView and seven TextViews. inflate builds the tree and hands
 * its root to bind. bind resolves the nine children one by one in field order and returns the
 * holder only if every lookup succeeds. Otherwise it throws NullPointerException with the name of
 * the first missing ID. A wrong root or child type fails with ClassCastException instead.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ThreadDiscussHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RecyclerView reference only; the holder sets no adapter or layout manager on it, so the
   * caller must.
   */
  @NonNull
  public final RecyclerView rvImages;

  /**
   * RoundedImageView comes from the makeramen library, and the layout must use that class for the
   * implicit cast in bind to succeed.
   */
  @NonNull
  public final RoundedImageView tdhAvatar;

  @NonNull
  public final TextView tdhContent;

  @NonNull
  public final TextView tdhElite;

  @NonNull
  public final TextView tdhFromCourse;

  @NonNull
  public final TextView tdhLabel;

  @NonNull
  public final TextView tdhNickname;

  @NonNull
  public final TextView tdhTime;

  @NonNull
  public final TextView tdhTitle;

  private ThreadDiscussHeadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvImages, @NonNull RoundedImageView tdhAvatar,
      @NonNull TextView tdhContent, @NonNull TextView tdhElite, @NonNull TextView tdhFromCourse,
      @NonNull TextView tdhLabel, @NonNull TextView tdhNickname, @NonNull TextView tdhTime,
      @NonNull TextView tdhTitle) {
    this.rootView = rootView;
    this.rvImages = rvImages;
    this.tdhAvatar = tdhAvatar;
    this.tdhContent = tdhContent;
    this.tdhElite = tdhElite;
    this.tdhFromCourse = tdhFromCourse;
    this.tdhLabel = tdhLabel;
    this.tdhNickname = tdhNickname;
    this.tdhTime = tdhTime;
    this.tdhTitle = tdhTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadDiscussHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given the parent only to derive layout params, and attachment happens via
   * addView. attachToParent true therefore requires a non-null parent, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ThreadDiscussHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thread_discuss_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadDiscussHeadLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Each of the nine lookups first writes its ID into id and then breaks if the search
      // returned null. The reported ID is the first absent one in this order: with tdh_content and
      // tdh_title both missing, tdh_content is named.
      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tdh_avatar;
      RoundedImageView tdhAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdhAvatar == null) {
        break missingId;
      }

      id = R.id.tdh_content;
      TextView tdhContent = ViewBindings.findChildViewById(rootView, id);
      if (tdhContent == null) {
        break missingId;
      }

      id = R.id.tdh_elite;
      TextView tdhElite = ViewBindings.findChildViewById(rootView, id);
      if (tdhElite == null) {
        break missingId;
      }

      id = R.id.tdh_from_course;
      TextView tdhFromCourse = ViewBindings.findChildViewById(rootView, id);
      if (tdhFromCourse == null) {
        break missingId;
      }

      id = R.id.tdh_label;
      TextView tdhLabel = ViewBindings.findChildViewById(rootView, id);
      if (tdhLabel == null) {
        break missingId;
      }

      id = R.id.tdh_nickname;
      TextView tdhNickname = ViewBindings.findChildViewById(rootView, id);
      if (tdhNickname == null) {
        break missingId;
      }

      id = R.id.tdh_time;
      TextView tdhTime = ViewBindings.findChildViewById(rootView, id);
      if (tdhTime == null) {
        break missingId;
      }

      // This is the final required view. Passing this check means every field handed to the
      // constructor is non-null.
      id = R.id.tdh_title;
      TextView tdhTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdhTitle == null) {
        break missingId;
      }

      return new ThreadDiscussHeadLayoutBinding((LinearLayout) rootView, rvImages, tdhAvatar,
          tdhContent, tdhElite, tdhFromCourse, tdhLabel, tdhNickname, tdhTime, tdhTitle);
    }
    // getResourceName gives the package:type/entry form of the failing ID, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
