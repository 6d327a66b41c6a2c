/*
 * Wraps an inflated course thread detail layout with a LinearLayout root and exposes each required
 * descendant as a typed final field. As in the other binding, both inflate overloads feed a root
 * view into bind, which looks up every required id in order and constructs the binding only if all
 * are found. The first absent id stops the search and is reported by resource name in a
 * NullPointerException. Views are assigned once in the private constructor and read directly by
 * callers.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.webview.widget.ESWebView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLEditText;

/**
 * A binding exists only after bind has found every view, so no public field is null.
 */
public final class FragmentCourseThreadDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as LinearLayout; bind casts the given root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clContent;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final BLEditText etReplay;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvThreadTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ESWebView webView;

  /**
   * Assignment only; validation already happened in bind, which is the sole caller.
   */
  private FragmentCourseThreadDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clContent, @NonNull ConstraintLayout clTop,
      @NonNull View dividerTop, @NonNull BLEditText etReplay, @NonNull FrameLayout flTitle,
      @NonNull ImageView ivBack, @NonNull RoundedImageView ivHead,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvImages, @NonNull TextView tvName,
      @NonNull TextView tvThreadTitle, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull ESWebView webView) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clTop = clTop;
    this.dividerTop = dividerTop;
    this.etReplay = etReplay;
    this.flTitle = flTitle;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.recyclerView = recyclerView;
    this.rvImages = rvImages;
    this.tvName = tvName;
    this.tvThreadTitle = tvThreadTitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving layout params and attachment to the caller.
   */
  @NonNull
  public static FragmentCourseThreadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root is added to it right after
   * inflation.
   */
  @NonNull
  public static FragmentCourseThreadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment disabled so the parent only contributes layout params and the
    // attach step below stays explicit.
    View root = inflater.inflate(R.layout.fragment_course_thread_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be this layout's LinearLayout root; another root type fails at the cast
   * once all lookups succeed.
   */
  @NonNull
  public static FragmentCourseThreadDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.clContent;
      LinearLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clTop;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.etReplay;
      BLEditText etReplay = ViewBindings.findChildViewById(rootView, id);
      if (etReplay == null) {
        break missingId;
      }

      id = R.id.flTitle;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHead;
      RoundedImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      // Two separate RecyclerView ids are checked, so the layout must contain both recyclerView
      // and rv_images or binding fails on the first one absent.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvThreadTitle;
      TextView tvThreadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      ESWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups above returned a view.
      return new FragmentCourseThreadDetailBinding((LinearLayout) rootView, clContent, clTop,
          dividerTop, etReplay, flTitle, ivBack, ivHead, recyclerView, rvImages, tvName,
          tvThreadTitle, tvTime, tvTitle, webView);
    }
    // id still holds the first id that failed, for example R.id.tvTime if every earlier lookup
    // succeeded, and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
