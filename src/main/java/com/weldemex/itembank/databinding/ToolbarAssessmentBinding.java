/*
 * Connects the layout toolbar_assessment to a close icon and two text views under a LinearLayout
 * root. inflate builds the tree and calls bind. bind looks up the three children in order and
 * either builds the binding or throws NullPointerException naming the first one missing.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.widget.IconView;

public final class ToolbarAssessmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An IconView found by id iv_close; like every field here, it is never null once the binding
   * exists.
   */
  @NonNull
  public final IconView ivClose;

  @NonNull
  public final TextView tvAssessmentAnswerCard;

  @NonNull
  public final TextView tvTitle;

  private ToolbarAssessmentBinding(@NonNull LinearLayout rootView, @NonNull IconView ivClose,
      @NonNull TextView tvAssessmentAnswerCard, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAssessmentAnswerCard = tvAssessmentAnswerCard;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens only through the addView
    // call below.
    View root = inflater.inflate(R.layout.toolbar_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarAssessmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // Checks iv_close, then tv_assessment_answer_card, then tv_title, stopping at the first id
    // that is absent.
    missingId: {
      id = R.id.iv_close;
      IconView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_assessment_answer_card;
      TextView tvAssessmentAnswerCard = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessmentAnswerCard == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout, or the cast throws ClassCastException.
      return new ToolbarAssessmentBinding((LinearLayout) rootView, ivClose, tvAssessmentAnswerCard,
          tvTitle);
    }
    // Reached only through a break; id then holds the first missing child, which names it in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
