/*
 * Resolves the eight child views of fragment_course_note_detail under its LinearLayout root: a
 * container, two images, four TextViews and an android.webkit.WebView. inflate builds the tree and
 * hands it to bind, which checks each id in a fixed order. The private constructor runs only after
 * all eight are present. The first absent id ends the lookup with a NullPointerException carrying
 * that id's resource name, so an object never exists half-bound.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_course_note_detail.
 */
public final class FragmentCourseNoteDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so the binding makes no demand on the container's class. Callers must
   * cast it themselves to use anything beyond View methods.
   */
  @NonNull
  public final View clContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoteTitle;

  @NonNull
  public final TextView tvPraise;

  @NonNull
  public final TextView tvTime;

  /**
   * This is the platform android.webkit.WebView. A layout that declares another view class under
   * webView makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final WebView webView;

  private FragmentCourseNoteDetailBinding(@NonNull LinearLayout rootView, @NonNull View clContent, @NonNull ImageView ivBack, @NonNull ImageView ivHead, @NonNull TextView tvName, @NonNull TextView tvNoteTitle, @NonNull TextView tvPraise, @NonNull TextView tvTime, @NonNull WebView webView) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvNoteTitle = tvNoteTitle;
    this.tvPraise = tvPraise;
    this.tvTime = tvTime;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseNoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseNoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_note_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseNoteDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is clContent, iv_back, ivHead, tvName, tv_note_title, tv_praise, tv_time,
    // webView. With ivHead and tv_time both absent, the break at ivHead comes first, so the
    // message names ivHead and tv_time is never looked up.
    missingId: {
      id = R.id.clContent;
      View clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_note_title;
      TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      id = R.id.tv_praise;
      TextView tvPraise = ViewBindings.findChildViewById(rootView, id);
      if (tvPraise == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Four of them are TextViews, so
      // swapping two of those still compiles but binds the wrong fields.
      return new FragmentCourseNoteDetailBinding((LinearLayout) rootView, clContent, ivBack, ivHead, tvName, tvNoteTitle, tvPraise, tvTime, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
