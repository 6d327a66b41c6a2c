/*
 * Same inflate-then-bind flow for the feedback strip: three text choices and a close image, all
 * required. Any missing one makes bind throw NullPointerException naming its id.
 */
package com.weldemex.aiassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.R;

/**
 * Typed handles to the views of R.layout.ai_include_feedback, rooted at a LinearLayout. The
 * message list includes it as include_feedback.
 */
public final class AiIncludeFeedbackBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView feedbackBad;

  @NonNull
  public final AppCompatTextView feedbackGood;

  @NonNull
  public final AppCompatTextView feedbackNormal;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Private: only bind calls it, after all four views are found.
   */
  private AiIncludeFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView feedbackBad, @NonNull AppCompatTextView feedbackGood,
      @NonNull AppCompatTextView feedbackNormal, @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.feedbackBad = feedbackBad;
    this.feedbackGood = feedbackGood;
    this.feedbackNormal = feedbackNormal;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiIncludeFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so layout_* attributes on the root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiIncludeFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the returned view is the layout root. parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.ai_include_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiIncludeFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order bad, good, normal, close, and id keeps the last one tried, so the
    // exception names the first missing view.
    missingId: {
      id = R.id.feedback_bad;
      AppCompatTextView feedbackBad = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBad == null) {
        break missingId;
      }

      id = R.id.feedback_good;
      AppCompatTextView feedbackGood = ViewBindings.findChildViewById(rootView, id);
      if (feedbackGood == null) {
        break missingId;
      }

      id = R.id.feedback_normal;
      AppCompatTextView feedbackNormal = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNormal == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all four
      // children were found.
      return new AiIncludeFeedbackBinding((LinearLayout) rootView, feedbackBad, feedbackGood,
          feedbackNormal, ivClose);
    }
    // getResourceName gives a name such as package:id/feedback_good, or throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
