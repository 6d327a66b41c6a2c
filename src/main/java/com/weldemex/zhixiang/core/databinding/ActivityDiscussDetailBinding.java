/*
 * Gives typed access to the reply list, the input field and the send control of
 * R.layout.activity_discuss_detail. inflate produces the tree and delegates to bind, which finds
 * rv_replies, et_reply and tv_send under the root in that order and builds the binding. The first
 * one missing raises a NullPointerException naming its resource.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_discuss_detail.
 */
public final class ActivityDiscussDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvReplies;

  @NonNull
  public final EditText etReply;

  @NonNull
  public final TextView tvSend;

  private ActivityDiscussDetailBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvReplies, @NonNull EditText etReply, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.rvReplies = rvReplies;
    this.etReply = etReply;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscussDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscussDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params unless attachToParent is set, and in that case it must
    // not be null.
    View root = inflater.inflate(R.layout.activity_discuss_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscussDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_replies;
      // The search covers the root's descendants but not rootView itself, so an id placed on the
      // root element is not found here.
      RecyclerView rvReplies = ViewBindings.findChildViewById(rootView, id);
      if (rvReplies == null) {
        break missingId;
      }

      id = R.id.et_reply;
      EditText etReply = ViewBindings.findChildViewById(rootView, id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDiscussDetailBinding((LinearLayout) rootView, rvReplies, etReply, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
