/*
 * Binds fragment_course_review, a LinearLayout root with a text field, a back image, a RatingBar
 * and a publish TextView. inflate builds the tree and calls bind, which resolves et_content,
 * iv_back, review_star and tvPublish in that order and passes them to the private constructor. An
 * absent view stops the sequence and is reported by its resource name.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_course_review.
 */
public final class FragmentCourseReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView rather than EditText, so the lookup accepts any TextView subclass under
   * et_content and the field exposes only TextView methods.
   */
  @NonNull
  public final TextView etContent;

  @NonNull
  public final ImageView ivBack;

  /**
   * Exposed as a RatingBar so callers can read or set the rating directly; the binding itself sets
   * nothing on it.
   */
  @NonNull
  public final RatingBar reviewStar;

  @NonNull
  public final TextView tvPublish;

  private FragmentCourseReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView etContent, @NonNull ImageView ivBack, @NonNull RatingBar reviewStar, @NonNull TextView tvPublish) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivBack = ivBack;
    this.reviewStar = reviewStar;
    this.tvPublish = tvPublish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; the view is attached only by the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_course_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseReviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_content;
      TextView etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.review_star;
      RatingBar reviewStar = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar == null) {
        break missingId;
      }

      // This is the last check. If only tvPublish is absent, the three earlier lookups succeed and
      // the exception names tvPublish.
      id = R.id.tvPublish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      return new FragmentCourseReviewBinding((LinearLayout) rootView, etContent, ivBack, reviewStar, tvPublish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
