/*
 * Connects the activity_ai_message_list layout to typed references, so callers reach its views
 * without looking them up by id. Both inflate methods build the view tree and pass it to bind,
 * which is also the entry point for a tree that already exists. bind looks up twelve child ids in
 * a fixed order and wraps the included feedback view in its own binding. It then builds the
 * immutable holder, or throws with the name of the first id it could not find.
 */
package com.weldemex.aiassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.widget.AIAccessibleButton;
import com.weldemex.aiassistant.widget.AIMessageDialogBox;

public final class ActivityAiMessageListBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout after all lookups succeed, so a layout whose outer
   * element is another type fails with a ClassCastException instead of the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AIMessageDialogBox aiMessageBox;

  @NonNull
  public final AIAccessibleButton btnCheckPlan;

  @NonNull
  public final AIAccessibleButton btnGeneratePlan;

  @NonNull
  public final AIAccessibleButton btnRegeneratePlan;

  /**
   * Holds a nested binding rather than a raw view: bind finds the include_feedback view and passes
   * it to AiIncludeFeedbackBinding.bind, and the included layout's children are reached through
   * that object.
   */
  @NonNull
  public final AiIncludeFeedbackBinding includeFeedback;

  @NonNull
  public final AppCompatImageView ivAiAvatar;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llAccessibleLayout;

  @NonNull
  public final RelativeLayout llHeader;

  @NonNull
  public final RecyclerView rvMessageList;

  @NonNull
  public final HorizontalScrollView svAccessibleLayout;

  @NonNull
  public final AppCompatTextView tvNickname;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it only stores the
   * references and does no checking of its own.
   */
  private ActivityAiMessageListBinding(@NonNull RelativeLayout rootView,
      @NonNull AIMessageDialogBox aiMessageBox, @NonNull AIAccessibleButton btnCheckPlan,
      @NonNull AIAccessibleButton btnGeneratePlan, @NonNull AIAccessibleButton btnRegeneratePlan,
      @NonNull AiIncludeFeedbackBinding includeFeedback, @NonNull AppCompatImageView ivAiAvatar,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llAccessibleLayout,
      @NonNull RelativeLayout llHeader, @NonNull RecyclerView rvMessageList,
      @NonNull HorizontalScrollView svAccessibleLayout, @NonNull AppCompatTextView tvNickname) {
    this.rootView = rootView;
    this.aiMessageBox = aiMessageBox;
    this.btnCheckPlan = btnCheckPlan;
    this.btnGeneratePlan = btnGeneratePlan;
    this.btnRegeneratePlan = btnRegeneratePlan;
    this.includeFeedback = includeFeedback;
    this.ivAiAvatar = ivAiAvatar;
    this.ivClose = ivClose;
    this.llAccessibleLayout = llAccessibleLayout;
    this.llHeader = llHeader;
    this.rvMessageList = rvMessageList;
    this.svAccessibleLayout = svAccessibleLayout;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters
    // here and the view is added by hand below. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_ai_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiMessageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are missing: if
      // btn_check_plan and iv_close were both absent, the exception would name btn_check_plan.
      id = R.id.ai_message_box;
      AIMessageDialogBox aiMessageBox = ViewBindings.findChildViewById(rootView, id);
      if (aiMessageBox == null) {
        break missingId;
      }

      id = R.id.btn_check_plan;
      AIAccessibleButton btnCheckPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckPlan == null) {
        break missingId;
      }

      id = R.id.btn_generate_plan;
      AIAccessibleButton btnGeneratePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneratePlan == null) {
        break missingId;
      }

      id = R.id.btn_regenerate_plan;
      AIAccessibleButton btnRegeneratePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnRegeneratePlan == null) {
        break missingId;
      }

      id = R.id.include_feedback;
      // Taken as a plain View because it is wrapped in its own binding just after the null check.
      View includeFeedback = ViewBindings.findChildViewById(rootView, id);
      if (includeFeedback == null) {
        break missingId;
      }
      AiIncludeFeedbackBinding binding_includeFeedback = AiIncludeFeedbackBinding.bind(includeFeedback);

      id = R.id.iv_ai_avatar;
      AppCompatImageView ivAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAvatar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_accessible_layout;
      LinearLayout llAccessibleLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAccessibleLayout == null) {
        break missingId;
      }

      id = R.id.ll_header;
      RelativeLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rv_message_list;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      id = R.id.sv_accessible_layout;
      HorizontalScrollView svAccessibleLayout = ViewBindings.findChildViewById(rootView, id);
      if (svAccessibleLayout == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AppCompatTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new ActivityAiMessageListBinding((RelativeLayout) rootView, aiMessageBox, btnCheckPlan,
          btnGeneratePlan, btnRegeneratePlan, binding_includeFeedback, ivAiAvatar, ivClose,
          llAccessibleLayout, llHeader, rvMessageList, svAccessibleLayout, tvNickname);
    }
    // getResourceName gives the full resource name, such as
    // com.weldemex.aiassistant:id/rv_message_list, so the message shows exactly which id was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
