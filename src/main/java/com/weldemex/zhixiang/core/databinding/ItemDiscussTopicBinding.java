/*
 * Wraps one inflated discussion-topic row so callers reach its eighteen public fields directly
 * instead of looking each view up again. Both inflate overloads end in bind, which resolves every
 * required id under the root in a fixed order, builds a nested binding for each of the six image
 * slots and passes everything to the private constructor. The first id that is absent stops the
 * lookups and raises a NullPointerException naming that id, so an instance exists only when every
 * field was found. An instance only holds these references and keeps no other state.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemDiscussTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six image slots are exposed as nested bindings rather than raw views, so callers work with
   * each slot through its own binding type.
   */
  @NonNull
  public final ItemThreadAttachmentImageShowBinding image1;

  @NonNull
  public final ItemThreadAttachmentImageShowBinding image2;

  @NonNull
  public final ItemThreadAttachmentImageShowBinding image3;

  @NonNull
  public final ItemThreadAttachmentImageShowBinding image4;

  @NonNull
  public final ItemThreadAttachmentImageShowBinding image5;

  @NonNull
  public final ItemThreadAttachmentImageShowBinding image6;

  @NonNull
  public final RoundedImageView ivUserIcon;

  @NonNull
  public final LinearLayout llComment;

  /**
   * Bound to the id ll_comment, which is a different id from the llComment used by the field
   * above; the suffix 1 only keeps the two field names apart.
   */
  @NonNull
  public final LinearLayout llComment1;

  @NonNull
  public final LinearLayout llStickView;

  @NonNull
  public final LinearLayout llThreadAttachment;

  @NonNull
  public final ESNewIconView tvComment;

  @NonNull
  public final TextView tvCommentNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIsElite;

  @NonNull
  public final TextView tvKind;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind, after every argument has been found in the layout.
   */
  private ItemDiscussTopicBinding(@NonNull LinearLayout rootView,
      @NonNull ItemThreadAttachmentImageShowBinding image1,
      @NonNull ItemThreadAttachmentImageShowBinding image2,
      @NonNull ItemThreadAttachmentImageShowBinding image3,
      @NonNull ItemThreadAttachmentImageShowBinding image4,
      @NonNull ItemThreadAttachmentImageShowBinding image5,
      @NonNull ItemThreadAttachmentImageShowBinding image6, @NonNull RoundedImageView ivUserIcon,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llComment1,
      @NonNull LinearLayout llStickView, @NonNull LinearLayout llThreadAttachment,
      @NonNull ESNewIconView tvComment, @NonNull TextView tvCommentNum,
      @NonNull TextView tvContent, @NonNull TextView tvIsElite, @NonNull TextView tvKind,
      @NonNull TextView tvTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.ivUserIcon = ivUserIcon;
    this.llComment = llComment;
    this.llComment1 = llComment1;
    this.llStickView = llStickView;
    this.llThreadAttachment = llThreadAttachment;
    this.tvComment = tvComment;
    this.tvCommentNum = tvCommentNum;
    this.tvContent = tvContent;
    this.tvIsElite = tvIsElite;
    this.tvKind = tvKind;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the layout root that was given to bind and cast there; no lookup happens here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without layout params from a container and stays
   * detached, so the caller must add it to a hierarchy.
   */
  @NonNull
  public static ItemDiscussTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscussTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets it supply layout params for the root, and
    // makes inflate return the new root itself rather than the parent, which bind needs as its
    // starting point.
    View root = inflater.inflate(R.layout.item_discuss_topic, parent, false);
    // Attachment is done by hand after inflation; when attachToParent is true the parent must not
    // be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of item_discuss_topic; it is cast to LinearLayout once all lookups
   * pass, and another type would throw ClassCastException.
   */
  @NonNull
  public static ItemDiscussTopicBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Ids are checked in the order below, and the first absent one is reported: if every id up to
    // tv_comment_num is present but tv_content is missing, all earlier lookups, including the six
    // nested bindings, have already run and the message names tv_content.
    missingId: {
      id = R.id.image1;
      View image1;
      image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }
      // Each nested binding is built as soon as its view is found, before the next id is looked
      // up, so that work is done even if a later id is missing.
      ItemThreadAttachmentImageShowBinding binding_image1 = ItemThreadAttachmentImageShowBinding.bind(image1);

      id = R.id.image2;
      View image2;
      image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }
      ItemThreadAttachmentImageShowBinding binding_image2 = ItemThreadAttachmentImageShowBinding.bind(image2);

      id = R.id.image3;
      View image3;
      image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }
      ItemThreadAttachmentImageShowBinding binding_image3 = ItemThreadAttachmentImageShowBinding.bind(image3);

      id = R.id.image4;
      View image4;
      image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }
      ItemThreadAttachmentImageShowBinding binding_image4 = ItemThreadAttachmentImageShowBinding.bind(image4);

      id = R.id.image5;
      View image5;
      image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }
      ItemThreadAttachmentImageShowBinding binding_image5 = ItemThreadAttachmentImageShowBinding.bind(image5);

      id = R.id.image6;
      View image6;
      image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }
      ItemThreadAttachmentImageShowBinding binding_image6 = ItemThreadAttachmentImageShowBinding.bind(image6);

      id = R.id.iv_user_icon;
      RoundedImageView ivUserIcon;
      ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment;
      llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment1;
      llComment1 = ViewBindings.findChildViewById(rootView, id);
      if (llComment1 == null) {
        break missingId;
      }

      id = R.id.ll_stick_view;
      LinearLayout llStickView;
      llStickView = ViewBindings.findChildViewById(rootView, id);
      if (llStickView == null) {
        break missingId;
      }

      id = R.id.ll_thread_attachment;
      LinearLayout llThreadAttachment;
      llThreadAttachment = ViewBindings.findChildViewById(rootView, id);
      if (llThreadAttachment == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      ESNewIconView tvComment;
      tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_num;
      TextView tvCommentNum;
      tvCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNum == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent;
      tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_is_elite;
      TextView tvIsElite;
      tvIsElite = ViewBindings.findChildViewById(rootView, id);
      if (tvIsElite == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      TextView tvKind;
      tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime;
      tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName;
      tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The arguments must follow the
      // constructor's parameter order, because several same-typed TextViews stand next to each
      // other and a swapped pair would compile but fill the wrong fields.
      return new ItemDiscussTopicBinding((LinearLayout) rootView, binding_image1, binding_image2,
          binding_image3, binding_image4, binding_image5, binding_image6, ivUserIcon, llComment,
          llComment1, llStickView, llThreadAttachment, tvComment, tvCommentNum, tvContent, tvIsElite,
          tvKind, tvTime, tvUserName);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
