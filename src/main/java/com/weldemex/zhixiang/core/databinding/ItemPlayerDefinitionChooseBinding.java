/*
 * Inflates or wraps the player definition-choice item layout and exposes its five child views as
 * typed fields beside a BLLinearLayout root. Both inflate overloads lead to bind, which looks up
 * each child by id in a fixed order and throws on the first one it cannot find. The binding holds
 * only these view references, and callers read the fields once any entry point returns.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ItemPlayerDefinitionChooseBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ConstraintLayout clVideoRes;

  @NonNull
  public final BLTextView tvContent;

  @NonNull
  public final TextView tvVideoMaxLevel;

  @NonNull
  public final BLTextView tvVideoRes;

  @NonNull
  public final BLTextView tvVideoResHint;

  private ItemPlayerDefinitionChooseBinding(@NonNull BLLinearLayout rootView,
      @NonNull ConstraintLayout clVideoRes, @NonNull BLTextView tvContent,
      @NonNull TextView tvVideoMaxLevel, @NonNull BLTextView tvVideoRes,
      @NonNull BLTextView tvVideoResHint) {
    this.rootView = rootView;
    this.clVideoRes = clVideoRes;
    this.tvContent = tvContent;
    this.tvVideoMaxLevel = tvVideoMaxLevel;
    this.tvVideoRes = tvVideoRes;
    this.tvVideoResHint = tvVideoResHint;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerDefinitionChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerDefinitionChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because inflating with attach true would return the
    // parent instead of this layout's root, which bind casts; any given parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_player_definition_choose, parent, false);
    // attachToParent true needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerDefinitionChooseBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Lookups run in declaration order and stop at the first miss. Example: if cl_video_res and
    // tvContent resolve but tv_video_max_level does not, tv_video_res and tv_video_res_hint are
    // never searched.
    missingId: {
      id = R.id.cl_video_res;
      ConstraintLayout clVideoRes = ViewBindings.findChildViewById(rootView, id);
      if (clVideoRes == null) {
        break missingId;
      }

      id = R.id.tvContent;
      BLTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_video_max_level;
      TextView tvVideoMaxLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMaxLevel == null) {
        break missingId;
      }

      id = R.id.tv_video_res;
      BLTextView tvVideoRes = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoRes == null) {
        break missingId;
      }

      id = R.id.tv_video_res_hint;
      BLTextView tvVideoResHint = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoResHint == null) {
        break missingId;
      }

      return new ItemPlayerDefinitionChooseBinding((BLLinearLayout) rootView, clVideoRes, tvContent,
          tvVideoMaxLevel, tvVideoRes, tvVideoResHint);
    }
    // This line is reached only through a break, and getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
