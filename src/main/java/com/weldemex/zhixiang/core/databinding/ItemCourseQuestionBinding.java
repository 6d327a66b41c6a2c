/*
 * Holds typed references to the views of the item_course_question layout so a caller can fill one
 * question item without repeated id lookups. Either inflate overload inflates that layout and
 * hands the new root to bind. bind finds each required child by id, wraps each of the six image
 * slots in its own nested ItemThreadAttachmentImageShowBinding, and builds the instance through
 * the private constructor. Every field is final, so a binding stays tied to the one view tree it
 * was made from. A child missing from the tree stops binding with a NullPointerException that
 * names that child's resource id.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLTextView;

public final class ItemCourseQuestionBinding implements ViewBinding {
  /**
   * The root of the bound tree, which bind requires to be a LinearLayout; getRoot returns this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the view with id image1, made by
   * ItemThreadAttachmentImageShowBinding.bind; image2 to image6 follow the same pattern in order.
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
  public final RoundedImageView ivHead;

  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final LinearLayout llThreadAttachment;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final BLTextView tvFine;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BLTextView tvTop;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument reaching here
   * is null.
   */
  private ItemCourseQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull ItemThreadAttachmentImageShowBinding image1,
      @NonNull ItemThreadAttachmentImageShowBinding image2,
      @NonNull ItemThreadAttachmentImageShowBinding image3,
      @NonNull ItemThreadAttachmentImageShowBinding image4,
      @NonNull ItemThreadAttachmentImageShowBinding image5,
      @NonNull ItemThreadAttachmentImageShowBinding image6, @NonNull RoundedImageView ivHead,
      @NonNull LinearLayout llReplay, @NonNull LinearLayout llThreadAttachment,
      @NonNull LinearLayout llTitle, @NonNull TextView tvContent, @NonNull BLTextView tvFine,
      @NonNull TextView tvName, @NonNull TextView tvNum, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull BLTextView tvTop) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.ivHead = ivHead;
    this.llReplay = llReplay;
    this.llThreadAttachment = llThreadAttachment;
    this.llTitle = llTitle;
    this.tvContent = tvContent;
    this.tvFine = tvFine;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until a caller adds it somewhere.
   */
  @NonNull
  public static ItemCourseQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, so the returned view is the layout root rather than the
   * parent, which is what bind needs. The parent is still used to build layout params, and the
   * view is added by hand only when attachToParent is true. In that case parent must be non-null,
   * since addView is called on it.
   */
  @NonNull
  public static ItemCourseQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing view tree. rootView must be a LinearLayout that holds every id below, or a
   * NullPointerException or ClassCastException follows.
   */
  @NonNull
  public static ItemCourseQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image1;
      View image1;
      image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }
      // The nested bind resolves the views inside this slot and can throw on its own if one of
      // them is missing.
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

      // Lookups run in a fixed order, so when several views are missing the error names the first
      // one reached. For example, if ll_replay and tvTitle are both absent, the message names
      // ll_replay, and the six image bindings already made are dropped.
      id = R.id.ivHead;
      RoundedImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_replay;
      LinearLayout llReplay = ViewBindings.findChildViewById(rootView, id);
      if (llReplay == null) {
        break missingId;
      }

      id = R.id.ll_thread_attachment;
      LinearLayout llThreadAttachment = ViewBindings.findChildViewById(rootView, id);
      if (llThreadAttachment == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFine;
      BLTextView tvFine = ViewBindings.findChildViewById(rootView, id);
      if (tvFine == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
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

      id = R.id.tvTop;
      BLTextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Reaching this line means all seventeen children were found; the cast still needs the root
      // itself to be a LinearLayout.
      return new ItemCourseQuestionBinding((LinearLayout) rootView, binding_image1, binding_image2,
          binding_image3, binding_image4, binding_image5, binding_image6, ivHead, llReplay,
          llThreadAttachment, llTitle, tvContent, tvFine, tvName, tvNum, tvTime, tvTitle, tvTop);
    }
    // Only reached through a break, so id holds the first lookup that returned null;
    // getResourceName turns it into a full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
